/*
 * Tests the io helpers: EncodingUtils writers must produce UTF-8 for both a stream and a file,
 * ReaderInputStream must replay a string through mark and reset and end with -1, and
 * StringCaptureOutputStream must join the written bytes into text.
 */
package org.sybelix.util.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EncodingUtilsTest {

    @Test
    void encodedWritersWriteUtf8ToStreamAndFile(@TempDir File dir) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the writer flushes it, so the bytes are in out before the comparison.
        try (Writer w = EncodingUtils.encodedWriterFor(out)) {
            w.write("Glory é");
        }
        assertArrayEquals("Glory é".getBytes(StandardCharsets.UTF_8), out.toByteArray());

        File f = new File(dir, "out.txt");
        try (Writer w = EncodingUtils.encodedWriterFor(f)) {
            w.write("ä");
        }
        // Files.readString decodes as UTF-8, so this matches only if the writer wrote UTF-8.
        assertEquals("ä", Files.readString(f.toPath()));
    }

    @Test
    void readerStreamAndCaptureStreamCarryText() throws Exception {
        ReaderInputStream in = new ReaderInputStream("ab");
        in.mark(2);
        assertEquals('a', in.read());
        in.reset();
        assertEquals('a', in.read());
        assertEquals('b', in.read());
        assertEquals(-1, in.read());

        StringCaptureOutputStream capture = new StringCaptureOutputStream();
        capture.write("xy".getBytes());
        capture.write('z');
        assertEquals("xyz", capture.toString());
    }
}
