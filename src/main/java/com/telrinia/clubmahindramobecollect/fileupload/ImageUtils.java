/*
 * Prepares one image for upload and sends it over FTP. The image is decoded downsampled,
 * compressed in memory to JPEG at quality 30, decoded again and written as a JPEG copy into an
 * "uploads" folder on external storage, and that copy is uploaded with a new FTP connection. The
 * result is a status string: "0" followed by ",path" when the upload succeeded, plain "0" when
 * decoding or uploading failed, null for a null path, and "please delete files" followed by the
 * path when an exception escapes the outer block.
 */
package com.telrinia.clubmahindramobecollect.fileupload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageUtils {

	// Returns "0" followed by the uploaded paths, or a "please delete files"
	// list when an unexpected error aborts the upload.
	public static String getCompressedImagePath(String orgImagePath) {
		// Each successful upload appends ",path", so one success gives for example
		// "0,/sdcard/a.jpg".
		String successImages = "0";
		SimpleFTP ftp = null;
		// Fixed at 1, so the loop and the error list below each run once for the single path.
		int total = 1;
		Log.e("Image Total Passed", String.valueOf(total));
		try {
			ByteArrayOutputStream bmpPic = new ByteArrayOutputStream();
			byte[] bmpPicByteArray = null;
			bmpPic.reset();

			File file = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "uploads" + File.separator);
			// The folder must exist before the copy is created in it; the result of mkdirs is not
			// checked.
			file.mkdirs();
			// A null path returns null rather than "0", after the folder has already been made.
			if (orgImagePath == null) {
				return null;
			}
			for (int filesCount = 0; filesCount < total; filesCount++) {

				// A blank or whitespace-only path skips all work and returns "0".
				if ((orgImagePath != null)
						&& (!orgImagePath.trim().equalsIgnoreCase(""))) {
					bmpPic = new ByteArrayOutputStream();
					bmpPic.reset();
					Log.e("image Path ", orgImagePath);
					Bitmap bitmap = decodeSampledBitmapFromResource(
							orgImagePath, 1366, 768);
					// The same quality is used for the in-memory compression and again for the
					// file copy.
					int newQuality = 30;
					boolean flag = false;
					try {
						bmpPic = new ByteArrayOutputStream();
						bmpPic.reset();
						if (bitmap != null) {
							bitmap.compress(Bitmap.CompressFormat.JPEG, newQuality,
									bmpPic);
							bmpPicByteArray = bmpPic.toByteArray();
						} else {
							// Marks a failed decode so the FTP step is skipped and the path is not
							// appended.
							flag = true;
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					if (bitmap != null) {
						// The bitmap is recycled once its bytes are captured; only the byte array
						// is used after this.
						bitmap.recycle();
					}
					if (!flag) {
						try {
							ftp = new SimpleFTP();
							ftp.connect(System.getProperty("mobecollect.ftp.host", "ftp://uploads.example/"), Integer.getInteger("mobecollect.ftp.port", 21), "FTP_USER",
									"FTP_PASSWORD");
							ftp.bin();
							String fileName = file + File.separator + new File(orgImagePath).getName();
							Log.e("Total", orgImagePath);
							File imagePath = new File(fileName);
							if (!imagePath.exists())
								imagePath.createNewFile();
							Log.e("Copied Path ", imagePath.toString());
							// The copy is written from the already compressed bytes, so the file
							// holds the quality 30 image compressed a second time.
							Bitmap prev = BitmapFactory.decodeByteArray(
									bmpPicByteArray, 0, bmpPicByteArray.length);
							FileOutputStream fos = new FileOutputStream(
									imagePath);
							prev.compress(Bitmap.CompressFormat.JPEG, newQuality, fos);
							fos.flush();
							fos.close();

							ftp.stor(imagePath);
							ftp.disconnect();
							prev.recycle();
							bmpPicByteArray = null;
							bmpPic.reset();
							bmpPic = null;
							// The path is appended only after stor and disconnect both return.
							successImages += "," + orgImagePath;
							Thread.sleep(1000);
						} catch (Exception e) {

							e.printStackTrace();
							// A failure anywhere in the upload block leaves the path out of the
							// result, which then stays "0".
							ftp.disconnect();
							ftp = null;
							bmpPicByteArray = null;
							bmpPic.reset();
						}

					} else {
						bmpPicByteArray = null;
						bmpPic.reset();
					}
				}

			}

			return successImages;
		} catch (Exception ex) {
			ex.printStackTrace();
			// Builds "please delete files" plus ",path" once for each of total entries.
			String images = "please delete files";
			for (int i = 0; i < total; i++) {
				images += "," + orgImagePath;
			}
			return images;
		}

	}

	/**
	 * Sets inSampleSize from calculateInSampleSize using the out sizes already present in options,
	 * then decodes the whole file; BitmapFactory returns null when the file cannot be decoded.
	 */
	public static Bitmap decodeSampledBitmapFromResource(String orgImagePath,
			int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(orgImagePath, options);
	}

	/**
	 * Starts at 2. When either side exceeds the request, the shorter side's ratio to its limit is
	 * rounded and doubled: for 4000x3000 with 1366x768, 3000/768 = 3.91 rounds to 4, giving 8.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 2;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			if (width > height) {
				final int heightRatio = Math.round((float) height
						/ (float) reqHeight);

				inSampleSize = heightRatio * 2;
			} else {
				final int widthRatio = Math.round((float) width
						/ (float) reqWidth);

				inSampleSize = widthRatio * 2;
			}
		}
		return inSampleSize;
	}

}
