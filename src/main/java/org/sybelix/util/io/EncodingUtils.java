/*
 * Gathers charset name constants and factory methods that turn an OutputStream or File into a
 * Writer, either with a default charset or with a named one, plus shortcuts that create an
 * EncodedWriter. The file-based writerFor overloads open the file through java.nio.file.Files,
 * which creates it or truncates any existing content.
 */
package org.sybelix.util.io;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.file.Files;

public class EncodingUtils {

	/**
	 * Read once, when the class loads, from the file.encoding property. It is null if that
	 * property is unset.
	 */
	public static final String DEFAULT_ENCODING = System.getProperty("file.encoding");

	public static final String US_ASCII = "US-ASCII";

	public static final String UTF_16 = "UTF-16";

	public static final String UTF_16BE = "UTF-16BE";

	public static final String UTF_16LE = "UTF-16LE";

	public static final String UTF_8 = "UTF-8";

	public static final String ISO_8859_1 = "ISO-8859-1";

	public static org.sybelix.util.io.writer.EncodedWriter encodedWriterFor(final OutputStream outputStream) {
		return new org.sybelix.util.io.writer.EncodedWriter(outputStream);
	}

	public static org.sybelix.util.io.writer.EncodedWriter encodedWriterFor(final File f) throws IOException {
		return new org.sybelix.util.io.writer.EncodedWriter(f);
	}

	public static Writer writerFor(final OutputStream outputStream) {
		return new OutputStreamWriter(outputStream);

	}

	public static Writer writerFor(final File f) throws IOException {
		// Files.newBufferedWriter without a charset writes UTF-8, unlike writerFor(OutputStream),
		// which uses the platform default charset.
		return Files.newBufferedWriter(f.toPath());
	}

	public static Writer writerFor(final OutputStream outputStream, final String encoding)
			throws UnsupportedEncodingException {
		return new OutputStreamWriter(outputStream, encoding);
	}

	/**
	 * An unknown encoding name closes the stream that was already opened before the exception is
	 * rethrown. By then the file has still been created or truncated.
	 */
	public static Writer writerFor(final File f, final String encoding) throws IOException {
		final OutputStream outputStream = Files.newOutputStream(f.toPath());
		try {
			return writerFor(outputStream, encoding);
		} catch (UnsupportedEncodingException e) {
			outputStream.close();
			throw e;
		}
	}

}
