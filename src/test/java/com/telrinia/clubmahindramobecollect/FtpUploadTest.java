/*
 * Starts an Apache FtpServer on a free loopback port with one user who can write and whose home is
 * a temporary directory. It points the app at that server through two system properties and
 * uploads a small JPEG through both FtpImageUpload and ImageUtils. Setup writes a fresh blue 400
 * by 200 photo before each test. Teardown stops the server and clears both properties, so a later
 * test never reads a stale port. The tests compare the bytes that land in the FTP home with the
 * photo on disk and with the copy kept under external storage.
 */
package com.telrinia.clubmahindramobecollect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.telrinia.clubmahindramobecollect.fileupload.FtpImageUpload;
import com.telrinia.clubmahindramobecollect.fileupload.ImageUtils;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;

/** The photo uploads against Apache FtpServer, signed in with the app's user and password. */
@RunWith(RobolectricTestRunner.class)
public class FtpUploadTest {
	private FtpServerFactory factory;
	private FtpServer server;
	private File home;
	private File photo;

	@Before
	public void start() throws Exception {
		home = Files.createTempDirectory("ftp").toFile();
		factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// Port 0 leaves the choice of a free port to the system; the real port is read back from
		// the started listener below.
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("FTP_USER");
		user.setPassword("FTP_PASSWORD");
		user.setHomeDirectory(home.getPath());
		// WritePermission lets this user store files in its home directory, which is where the
		// assertions look for the upload.
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		factory.getUserManager().save(user);
		server = factory.createServer();
		server.start();
		System.setProperty("mobecollect.ftp.host", "127.0.0.1");
		// The listener's port is read only after start, once port 0 has been bound to an actual
		// port.
		System.setProperty("mobecollect.ftp.port", String.valueOf(((DefaultFtpServer) server).getListener("default").getPort()));

		photo = File.createTempFile("cheque", ".jpg");
		Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	@After
	public void stop() {
		server.stop();
		System.clearProperty("mobecollect.ftp.host");
		System.clearProperty("mobecollect.ftp.port");
	}

	@Test
	public void ftpImageUploadStoresTheWholePhotoAndReturnsItsName() throws Exception {
		// FtpImageUpload is expected to return only the file name and to store the JPEG unchanged,
		// byte for byte.
		assertEquals(photo.getName(), FtpImageUpload.getCompressedImagePath(photo));
		assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(home, photo.getName()).toPath()));
	}

	@Test
	public void imageUtilsStoresThePhotoCompressedOnceAndListsItsPath() throws Exception {
		byte[] original = Files.readAllBytes(photo.toPath());
		// On success ImageUtils returns "0," followed by the local path. The local photo must stay
		// untouched, while a processed copy goes both to the server and to uploads under external
		// storage.
		assertEquals("0," + photo.getPath(), ImageUtils.getCompressedImagePath(photo.getPath()));
		byte[] stored = Files.readAllBytes(new File(home, photo.getName()).toPath());
		assertArrayEquals(original, Files.readAllBytes(photo.toPath()));
		assertArrayEquals(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "uploads/" + photo.getName()).toPath()), stored);
		// The stored copy is 200 pixels wide, half of the 400-pixel original, so it was scaled
		// down before the upload.
		assertEquals(200, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());
	}

	@Test
	public void aRefusedLoginOrADownServerStoresNothing() throws Exception {
		// Deleting the user makes the login fail while the server is still running. Stopping the
		// server afterwards covers a refused connection.
		factory.getUserManager().delete("FTP_USER");
		assertNull(FtpImageUpload.getCompressedImagePath(photo));
		// On either failure ImageUtils returns "0" alone and FtpImageUpload returns null. A null
		// path gives null.
		assertEquals("0", ImageUtils.getCompressedImagePath(photo.getPath()));
		server.stop();
		assertNull(FtpImageUpload.getCompressedImagePath(photo));
		assertEquals("0", ImageUtils.getCompressedImagePath(photo.getPath()));
		assertNull(ImageUtils.getCompressedImagePath(null));
		assertEquals(0, home.list().length);
	}
}
