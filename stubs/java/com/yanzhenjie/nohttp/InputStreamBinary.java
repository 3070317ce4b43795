// Stand-in for NoHttp's InputStreamBinary (NoHttp is served by no registry).
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A stream sent as a multipart part under the given file name. The stream is read once and closed.
 */
public class InputStreamBinary implements Binary {
    private final InputStream inputStream;
    private final String fileName;

    public InputStreamBinary(InputStream inputStream, String fileName) {
        this.inputStream = inputStream;
        this.fileName = fileName;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        try (InputStream in = inputStream) {
            copy(in, out);
        }
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
    }
}
