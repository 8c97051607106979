/*
 * Wraps Android Base64 with DEFAULT flags, so encoded text has line breaks and padding.
 */
package com.telvevel.utils;

import android.util.Base64;

public class Base64Utils {
    public static String encodeBase64(byte[] message)
    {
        return Base64.encodeToString(message, Base64.DEFAULT);
    }
    public static byte[] decodeBase64(String message)
    {
        return Base64.decode(message, Base64.DEFAULT);
    }
}
