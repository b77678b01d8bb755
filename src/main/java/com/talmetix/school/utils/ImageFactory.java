/*
 * Shrinks a photo in two steps: getimage reads only the bounds, picks a power-of-two sample factor
 * and decodes at that size. compressImage then lowers JPEG quality until the data fits the byte
 * limit.
 */
package com.talmetix.school.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Prepares a photo for upload: decodes it at a reduced size and compresses it.
 */
public class ImageFactory {

    private static final int MAX_WIDTH = 480;

    private static final int MAX_HEIGHT = 800;

    private static final int MAX_BYTES = 100 * 1024;

    /** The image at this path, sampled down to fit 480 x 800 and compressed to about 100 KB. */
    public Bitmap getimage(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With this set, decodeFile returns no bitmap and only fills outWidth and outHeight.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sampleSize = 1;
        // Doubles until both sides fit. A 1920 x 1080 photo goes 1, 2, 4 and stops, since 480 x
        // 270 fits within 480 x 800.
        while (options.outWidth / sampleSize > MAX_WIDTH || options.outHeight / sampleSize > MAX_HEIGHT) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return compressImage(BitmapFactory.decodeFile(srcPath, options));
    }

    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Lowers quality by 10 while over 100 KB, stopping at 10 whatever the size.
        while (out.size() > MAX_BYTES && quality > 10) {
            out.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
    }
}
