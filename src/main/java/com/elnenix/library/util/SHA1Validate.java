package com.elnenix.library.util;

import com.galnefen.android.log.KLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checks a downloaded file against the SHA-1 the server names for it.
 */
public final class SHA1Validate {

    private SHA1Validate() {
    }

    /**
     * Whether the file's SHA-1, as hex, equals the expected one (case ignored). False when the
     * file cannot be read or nothing is expected.
     */
    public static boolean validationSHA1(String filePath, String expectedSha1) {
        if (filePath == null || expectedSha1 == null || expectedSha1.trim().isEmpty()) {
            return false;
        }
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            boolean same = hex.toString().equalsIgnoreCase(expectedSha1.trim());
            KLog.d("sha1 of " + filePath + ": " + hex + ", expected " + expectedSha1 + ", same " + same);
            return same;
        } catch (IOException | NoSuchAlgorithmException e) {
            KLog.e(e);
            return false;
        }
    }
}
