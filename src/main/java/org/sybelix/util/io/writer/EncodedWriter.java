package org.sybelix.util.io.writer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.sybelix.util.io.EncodingUtils;

/**
 * Writes text encoded as UTF-8 into a stream, or into a file that it creates or truncates.
 */
public class EncodedWriter extends OutputStreamWriter {

	public EncodedWriter(final OutputStream outputStream) {
		super(outputStream, java.nio.charset.Charset.forName(EncodingUtils.UTF_8));
	}

	public EncodedWriter(final File f) throws IOException {
		this(new FileOutputStream(f));
	}
}
