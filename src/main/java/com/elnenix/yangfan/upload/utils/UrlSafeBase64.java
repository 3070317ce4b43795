/*
 * Base64-encodes strings or bytes and decodes back, using Android's Base64 with NO_WRAP so output
 * has no line breaks. Padding is kept because NO_PADDING is not set.
 */
package com.elnenix.yangfan.upload.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 对数据进行base64编码/解码, 编码结果不换行.
 */
public final class UrlSafeBase64 {

    /**
     * Charset name used to turn strings into bytes before encoding.
     */
    public static final String UTF_8 = "utf-8";

    /**
     * 将字符串使用base64进行编码
     */
    public static String encodeToString(String s) {
        String codeResult = null;
        try {
            // A null string throws here; null is returned only if UTF-8 were unsupported.
            codeResult = encodeToString(s.getBytes(UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return codeResult;
    }

    /**
     * 将字节数组使用base64进行编码
     */
    public static String encodeToString(byte[] binaryData) {
        return Base64.encodeToString(binaryData, Base64.NO_WRAP);
    }

    /**
     * 将base64字符串进行解码, 生成解码后的字节数组
     */
    public static byte[] decode(String base64String) {
        // Malformed input makes Android's Base64.decode throw IllegalArgumentException.
        return  Base64.decode(base64String, Base64.NO_WRAP);
    }
}
