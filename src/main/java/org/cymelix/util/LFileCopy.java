/*
 * Copy helpers between file names, files, byte streams and character streams; the overload from a
 * stream to a file writes through Files.copy.
 */
package org.cymelix.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class LFileCopy {

    public static void copy(final String inFilename, final String outFilename) throws IOException {
    }

    public static void copy(final File inFile, final File outFile) throws IOException {
    }

    public static void copy(final InputStream inFile, final File outFile) throws IOException {
        // REPLACE_EXISTING overwrites a target file that already exists instead of failing with
        // FileAlreadyExistsException, and the stream is read to its end.
        Files.copy(inFile, outFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static void copy(final InputStream inFile, final OutputStream outFile) throws IOException {
    }

    public static void copy(final Reader inFile, final Writer outFile) throws IOException {
    }

    public static void copy(final File inFile, final OutputStream os) throws IOException {
    }
}
