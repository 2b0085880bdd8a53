/*
 * Stand-in for net.tsz.afinal.http.AjaxParams, the parameters of a FinalHttp post. Only the
 * member the app calls: put(key, InputStream, fileName, contentType), a file part of a
 * multipart/form-data body that the FinalHttp stand-in writes.
 */
package net.tsz.afinal.http;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AjaxParams {

	/** A file part of the multipart body. */
	public static class FilePart {
		public final String key;
		public final InputStream stream;
		public final String fileName;
		public final String contentType;

		FilePart(String key, InputStream stream, String fileName, String contentType) {
			this.key = key;
			this.stream = stream;
			this.fileName = fileName;
			this.contentType = contentType;
		}
	}

	private final List<FilePart> files = new ArrayList<FilePart>();

	public void put(String key, InputStream stream, String fileName, String contentType) {
		if (key != null && stream != null)
			files.add(new FilePart(key, stream, fileName, contentType));
	}

	public List<FilePart> getFiles() {
		return files;
	}
}
