/*
 * Compresses a bitmap to JPEG at full quality and returns the bytes as Base64 text. Base64.DEFAULT
 * wraps the output with line breaks.
 */
package com.talmetix.school.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Turns pictures into the Base64 text that the server's photo fields take.
 */
public class FileBaseUitl {

    /** The bitmap as a JPEG, Base64-encoded. */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
