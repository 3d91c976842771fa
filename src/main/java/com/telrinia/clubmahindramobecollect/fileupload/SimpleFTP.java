/*
 * Talks FTP over one control socket. connect reads the greeting and signs in, bin switches to
 * binary, stor sends one file over a fresh passive data socket, and disconnect sends QUIT and
 * drops the socket. A null socket means no session, and sendLine and readResponse refuse to work
 * then, so connect must come first. Each public method is synchronized, so one caller's command
 * and its reply are never interleaved with another's.
 */
package com.telrinia.clubmahindramobecollect.fileupload;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

/**
 * A small FTP client: sign in, binary mode, and passive STOR of one file at a time. Every refusal
 * by the server is an IOException.
 */
public class SimpleFTP
{
	/**
	 * The three fields are set together by connect and cleared together by disconnect.
	 */
	private Socket socket = null;
	private BufferedReader reader = null;
	private BufferedWriter writer = null;

	public SimpleFTP()
	{
	}

	/**
	 * Connects and signs in. The host may also be given as "ftp://host/".
	 */
	public synchronized void connect(String host, int port, String user, String pass) throws IOException
	{
		if (socket != null)
		{
			throw new IOException("FTP: a session is already open");
		}
		if (host.startsWith("ftp://"))
		{
			host = host.substring(6);
		}
		if (host.indexOf('/') >= 0)
		{
			host = host.substring(0, host.indexOf('/'));
		}
		socket = new Socket(host, port);
		reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		writer = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));

		String response = readResponse();
		if (!response.startsWith("220"))
		{
			disconnect();
			throw new IOException("FTP: no greeting from the host: " + response);
		}

		sendLine("USER " + user);
		response = readResponse();
		// 331 asks for a password; a 230 straight after USER means none is needed, and PASS is
		// skipped.
		if (response.startsWith("331"))
		{
			sendLine("PASS " + pass);
			response = readResponse();
		}
		if (!response.startsWith("230"))
		{
			disconnect();
			throw new IOException("FTP: login refused: " + response);
		}
	}

	public synchronized void disconnect() throws IOException
	{
		if (socket == null)
		{
			return;
		}
		try
		{
			sendLine("QUIT");
			readResponse();
		}
		catch (IOException e)
		{
			// The connection is closed below whatever the server answered.
		}
		finally
		{
			socket.close();
			socket = null;
			reader = null;
			writer = null;
		}
	}

	// Image files go in binary mode.
	public synchronized void bin() throws IOException
	{
		sendLine("TYPE I");
		String response = readResponse();
		if (!response.startsWith("200"))
		{
			throw new IOException("FTP: binary mode refused: " + response);
		}
	}

	// Stores the file under its own name in the server's current directory.
	public synchronized void stor(File file) throws IOException
	{
		if (file.isDirectory())
		{
			throw new IOException("FTP: only a file can be uploaded, not a folder");
		}
		BufferedInputStream input = new BufferedInputStream(new FileInputStream(file));
		try
		{
			// The data socket is connected before STOR is sent, as passive mode needs.
			Socket dataSocket = openPassive();
			sendLine("STOR " + file.getName());
			String response = readResponse();
			// 125 means the data connection is already open, 150 that it is about to be.
			if (!response.startsWith("125") && !response.startsWith("150"))
			{
				dataSocket.close();
				throw new IOException("FTP: upload refused: " + response);
			}

			BufferedOutputStream output = new BufferedOutputStream(dataSocket.getOutputStream());
			byte[] buffer = new byte[4096];
			int bytesRead;
			while ((bytesRead = input.read(buffer)) != -1)
			{
				output.write(buffer, 0, bytesRead);
			}
			output.flush();
			// Closing the data socket marks the end of the file; the server sends its final reply
			// only after that, so the close must come before the read below.
			output.close();
			dataSocket.close();

			response = readResponse();
			if (!response.startsWith("226") && !response.startsWith("250"))
			{
				throw new IOException("FTP: upload not completed: " + response);
			}
		}
		finally
		{
			input.close();
		}
	}

	// PASV answers "227 Entering Passive Mode (h1,h2,h3,h4,p1,p2)".
	private Socket openPassive() throws IOException
	{
		sendLine("PASV");
		String response = readResponse();
		if (!response.startsWith("227"))
		{
			throw new IOException("FTP: passive mode refused: " + response);
		}
		int opening = response.indexOf('(');
		// Searching from after the '(' keeps a ')' earlier in the text from being used.
		int closing = response.indexOf(')', opening + 1);
		if (opening < 0 || closing < 0)
		{
			throw new IOException("FTP: passive reply unreadable: " + response);
		}
		String[] parts = response.substring(opening + 1, closing).split(",");
		if (parts.length != 6)
		{
			throw new IOException("FTP: passive reply unreadable: " + response);
		}
		try
		{
			String ip = parts[0].trim() + "." + parts[1].trim() + "." + parts[2].trim() + "." + parts[3].trim();
			// The port is p1 * 256 + p2, e.g. 19,137 gives 19 * 256 + 137 = 5001.
			int port = Integer.parseInt(parts[4].trim()) * 256 + Integer.parseInt(parts[5].trim());
			return new Socket(ip, port);
		}
		catch (NumberFormatException e)
		{
			throw new IOException("FTP: passive reply unreadable: " + response);
		}
	}

	private void sendLine(String line) throws IOException
	{
		if (socket == null)
		{
			throw new IOException("FTP: no session open");
		}
		// FTP commands end in CR LF; flushing sends each one at once, since the reply is read
		// next.
		writer.write(line + "\r\n");
		writer.flush();
	}

	// Returns the last line of a reply; a reply of several lines ends with "nnn " after "nnn-".
	private String readResponse() throws IOException
	{
		if (socket == null)
		{
			throw new IOException("FTP: no session open");
		}
		String line = reader.readLine();
		if (line == null)
		{
			throw new IOException("FTP: connection to the host lost");
		}
		// E.g. "230-Welcome" starts a multi-line reply, and lines are skipped until one starts
		// with "230 ", which is returned.
		if (line.length() > 3 && line.charAt(3) == '-')
		{
			String end = line.substring(0, 3) + " ";
			while (!line.startsWith(end))
			{
				line = reader.readLine();
				if (line == null)
				{
					throw new IOException("FTP: connection to the host lost");
				}
			}
		}
		return line;
	}
}
