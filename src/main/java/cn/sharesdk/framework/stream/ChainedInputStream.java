/*
 * Reads several input streams one after another as if they were a single stream. index points at
 * the current stream and moves forward only when that stream reports end of data, so the streams
 * are used strictly in the order they were added. Construction is package-private, and skip is not
 * supported.
 */
package cn.sharesdk.framework.stream;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/** 连接式输入流 */
public class ChainedInputStream extends InputStream {

	private ArrayList<InputStream> streams;
	private int index;

	ChainedInputStream() {
		streams = new ArrayList<InputStream>();
	}

	private boolean isEmpty() {
		// True once every added stream has been used up, or when none were added.
		return streams == null || index >= streams.size();
	}

	public void addStream(InputStream in) {
		streams.add(in);
	}

	@Override
	public int available() throws IOException {
		if (isEmpty()) {
			return 0;
		}
		// Reports only the current stream, not the total of the remaining ones.
		return streams.get(index).available();
	}

	@Override
	public void close() throws IOException {
		// Closes every stream, including those already read to the end.
		for (InputStream in : streams) {
			in.close();
		}
	}

	@Override
	public int read() throws IOException {
		if (isEmpty()) {
			return -1;
		}

		int n;
		do {
			// On -1 the loop moves to the next stream and tries again; -1 is returned only after
			// the last stream is exhausted. With streams [A, B], the end of A leads straight to
			// B's first byte.
			n = streams.get(index).read();
		} while (n < 0 && ++index < streams.size());
		return n;
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		if (isEmpty()) {
			return -1;
		}

		int n;
		do {
			// A short read is returned as it is, so one call never spans two streams.
			n = streams.get(index).read(buffer, offset, length);
		} while (n < 0 && ++index < streams.size());
		return n;
	}

	@Override
	public long skip(long n) throws IOException {
		throw new IOException();
	}

}
