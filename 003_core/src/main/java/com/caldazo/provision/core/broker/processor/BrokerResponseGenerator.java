/*
 * Writes an XML response file. The caller first writes a header, then any error blocks, then the
 * footer, and finally calls close. That call releases the writer and deletes a "search" folder
 * next to the file. Every IOException is rethrown wrapped in an Error.
 */
package com.caldazo.provision.core.broker.processor;

import com.caldazo.provision.core.ProvisionException;
import com.caldazo.provision.core.broker.BrokerErrorResolver;
import com.caldazo.provision.core.format.ErrorCodeResponse;
import com.caldazo.provision.core.util.FileManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Date;

public class BrokerResponseGenerator {
	
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
	
	private static final String RESPONSE_USER = "user";
	private static final String RESPONSE_DATE = "date";
	
	private FileWriter writer = null;
	private File responseFile = null;
	private ErrorCodeResponse errorResponse = null;
	
	public BrokerResponseGenerator (String folder, String responseId) {

		errorResponse = new ErrorCodeResponse();
		FileManager manager = FileManager.getFileManager();
		
		// "_response.xml" is appended to the name derived from the request identifier.
		String filename = manager.extractFileName(responseId) + "_response.xml";
		
		responseFile = manager.makeFile(folder, filename);
		writer = manager.makeFileWriter(responseFile);
	}
	
	/**
	 * Writes to the given file directly, without building a folder or name.
	 */
	public BrokerResponseGenerator (File responseFile) {
		
		errorResponse = new ErrorCodeResponse();
		FileManager manager = FileManager.getFileManager();
		
		this.responseFile = responseFile;
		writer = manager.makeFileWriter(this.responseFile);
		
	}
	
	public File getResponseFile () {
		return responseFile;
	}
	
	public void writeResponseHeader (Date date, String user) {
		
		try {
			
			StringBuffer buffer = new StringBuffer();
			
			buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
			buffer.append(LINE_SEPARATOR);
			
			buffer.append("<");buffer.append("responses");buffer.append(" ");
			// The date is written with its default string form and is not escaped.
			buffer.append(RESPONSE_DATE);buffer.append("=\"");buffer.append(date);buffer.append("\" ");
			buffer.append(RESPONSE_USER);buffer.append("=\"");buffer.append(escapeAttribute(user));buffer.append("\">");
			buffer.append(LINE_SEPARATOR);
			
			writer.write(buffer.toString());
			writer.flush();

		}
		catch (IOException ioe) {
			throw new Error(ioe);
		}
		
	}
	
	// Escapes characters that would break out of a double-quoted XML attribute
	public static String escapeAttribute (String value) {
		if (value == null) return null;
		// Ampersands are replaced first so the entities added afterwards are not escaped again,
		// e.g. a"&b becomes a&quot;&amp;b; null returns null.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	
	public void writeResponseFooter () {

		try {
			
			writer.write("</"); writer.write("responses"); writer.write(">");
			writer.write(LINE_SEPARATOR);

			writer.flush();
			
		}
		catch (IOException ioe) {
			throw new Error(ioe);
		}
		
	}
	
	
	public void writeServicesError (String[] exception) {
		if (exception == null) return;
		
		try {
			
			// Each failing service gets its own error block, with the localised message's
			// placeholder filled by that service name.
			String category = BrokerErrorResolver.resolve(4);
			String errorMessage = BrokerErrorResolver.resolve(2);
			
			String msg = null;
			ProvisionException pe = null;
			Object[] param = new Object[1];
			String error = null;
			
			for (int i = 0; i < exception.length; i++) {
				
				param[0] = exception[i];
				msg = MessageFormat.format(errorMessage, param);
				pe = new ProvisionException(msg);
				
				error = errorResponse.formatErrorCode (category, pe, "    ");
				writer.write(error);
				
			}
			
			writer.flush();
			
		}
		catch (IOException ioe) {
			throw new Error(ioe);
		}
		
	}	
	
	/**
	 * A null exception writes nothing.
	 */
	public void writeException (Exception e) {

		if (e == null) return;
				
		try {
			
			String category = BrokerErrorResolver.resolve(3);
			String error = errorResponse.formatErrorCode (category, e, "    ");
			
			writer.write(error);
			writer.flush();
			
		}
		catch (IOException ioe) {
			throw new Error(ioe);
		}
		
	}
	
	
	/**
	 * Flush and close are both tried, and the first failure is kept. The writer is nulled so a
	 * second close returns at once. Cleanup runs before any failure is rethrown.
	 */
	public void close () {
		if (writer == null) return;
		
		IOException failure = null;
		try {
			writer.flush();
		}
		catch (IOException ioe) { failure = ioe; }
		try {
			writer.close();
		}
		catch (IOException ioe) { if (failure == null) failure = ioe; }

		writer = null;
		
		cleanupTemporaryFiles();
		
		if (failure != null) throw new Error(failure);
	}

	
	/**
	 * For a response at /data/123/r_response.xml, the folder removed is /data/123/search, and only
	 * when it exists.
	 */
	private void cleanupTemporaryFiles () {

		// Try to detect the folder where the request and response files
		// are located, from the location of the response file
		String absolutePath = responseFile.getAbsolutePath();
		int start = absolutePath.lastIndexOf(File.separator);
				

		StringBuffer buffer = new StringBuffer();
		buffer.append(absolutePath.substring(0, start));
		buffer.append(File.separator);buffer.append("search");
		
		String searchDir = buffer.toString().trim();
		
		File searchFile = new File(searchDir);
		if (searchFile.exists()) {
			FileManager manager = FileManager.getFileManager();
			manager.deleteDir(searchFile);
		}
	}
	
}
