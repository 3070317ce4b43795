// Stand-in for NoHttp's Binary (NoHttp is served by no registry).
package com.yanzhenjie.nohttp;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A file part of a multipart request body.
 */
public interface Binary {
    /** The file name sent in the part's Content-Disposition. */
    String getFileName();

    /** Writes the bytes of the part. */
    void writeTo(OutputStream out) throws IOException;
}
