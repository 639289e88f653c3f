/*
 * Exposes a String as an InputStream by passing each call on to a StringReader.
 */
package org.sybelix.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

@Deprecated
public class ReaderInputStream extends InputStream {

	private StringReader reader;

	public ReaderInputStream(String s) {
		reader = new StringReader(s);
	 }

	/**
	 * Each call yields one char value from 0 to 65535, not an encoded byte, and -1 once the string
	 * is used up.
	 */
	public int read() throws IOException {
		return reader.read();
	 }

	public void close() {
		reader.close();

		 }

	/**
	 * The IOException that StringReader throws when closed is rethrown unchecked, because
	 * InputStream.mark declares no checked exception.
	 */
	public synchronized void mark(int i) {
		try {
			reader.mark(i);
		} catch (IOException ioe) {
			throw new RuntimeException(ioe.getMessage());
		}

	 }

	public synchronized void reset() throws IOException {
		reader.reset();

		 }

	public boolean markSupported() {
		return reader.markSupported();
	 }
}
