/*
 * Saves a file's name, uploads the file over FTP in binary mode to a host and port read from
 * system properties, and returns the name, or null when any FTP step fails.
 */
package com.telrinia.clubmahindramobecollect.fileupload;

import java.io.File;
import java.io.IOException;

public class FtpImageUpload {
	/**
	 * Shared static client, replaced on every call.
	 */
	static SimpleFTP ftp;
	public static String getCompressedImagePath(File imgFile) {
		 ftp = new SimpleFTP();
		String imagPath = imgFile.getName();
		  // Connect to an FTP server on port 21.
	     try {
			ftp.connect(System.getProperty("mobecollect.ftp.host", "uploads.example"), Integer.getInteger("mobecollect.ftp.port", 21), "FTP_USER", "FTP_PASSWORD");
			 
			ftp.bin();
			ftp.stor(imgFile);
			ftp.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
			imagPath = null;
		}
	     return imagPath;
	}
	

}
