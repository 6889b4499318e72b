/*
 * Hex-encodes an MD5 digest: each of its 16 bytes becomes two lowercase digits through %02x.
 */
package com.gamesdk.baselibs.utils;

import java.security.MessageDigest;

public class CommonUtils {

    // 32 lowercase hex digits of the MD5 of the UTF-8 bytes.
    public static String getMd5EncryptionStr(String str) {
        try {
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"))) {
                md5.append(String.format("%02x", b));
            }
            return md5.toString();
        } catch (Exception e) {
            // A null input or a missing algorithm surfaces unchecked, wrapped in
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
