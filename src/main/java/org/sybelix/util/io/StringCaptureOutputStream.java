/*
 * Collects every written byte into a StringBuffer, decoding each write call on its own with the
 * platform default charset. toString returns everything written so far.
 */
package org.sybelix.util.io;

import java.io.OutputStream;

@Deprecated
public class StringCaptureOutputStream extends OutputStream {

	private StringBuffer buffer;

	public StringCaptureOutputStream() {
		this.buffer = new StringBuffer();
		 }

	public void write(byte[] b) {
		this.buffer.append(new String(b));
		 }

	public void write(byte[] b, int off, int len) {
		this.buffer.append(new String(b, off, len));
		 }

	/**
	 * Only the low 8 bits of i are kept, as the OutputStream contract requires.
	 */
	public void write(int i) {
		byte[] b = new byte[1];
		b[0] = (byte) i;
		this.buffer.append(new String(b));
	}

	public String toString() {
		return this.buffer.toString();
	}
}
