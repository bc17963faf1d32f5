/*
 * Loads images from content URIs as memory-bounded bitmaps and rescales them. loadScaledBitmap
 * reads the whole stream into bytes with getBuf and passes them to decodeSampled, which
 * downsamples when the longer side reaches 2048 pixels.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    public static Bitmap loadScaledBitmap(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();

        Bitmap bitmap = null;

        // try to load scaled bitmap
        try {
            // Any failure, such as a URI that cannot be opened, a read error or undecodable data,
            // leaves bitmap null, and the caller gets null.
            bitmap = decodeSampled(getBuf(resolver.openInputStream(Uri.parse(uri.toString()))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The width becomes 320 and the height scales by the same ratio: 1280x960 gives ratio 0.25, so
     * the result is 320x240; narrower images are enlarged.
     */
    public static Bitmap scaleToWidth320(Bitmap b) {
        int width = b.getWidth(), height = b.getHeight();
        float ratio = 320.f / width;

        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);

        return Bitmap.createBitmap(b, 0, 0, width, height, matrix, true);
    }

    public static Bitmap scaleToFit(Bitmap b, int width, int height) {
        int oldWidth = b.getWidth(), oldHeight = b.getHeight();
        float ratioW = (width + 0.f) / oldWidth;
        float ratioH = (height + 0.f) / oldHeight;
        // The smaller ratio wins, so the whole image fits inside the box with its aspect kept:
        // 2000x1000 into 500x500 gives ratioW 0.25 and ratioH 0.5, so 0.25 is used and the result
        // is 500x250.
        float ratio = ratioW > ratioH ? ratioH : ratioW;
        DebugLog.error("sad", ratio + "  " + ratioW + "   " + ratioH);
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);

        return Bitmap.createBitmap(b, 0, 0, oldWidth, oldHeight, matrix, true);
    }

    public static Bitmap decodeSampled(byte[] buffer) {
        Bitmap bitmap = null;
        int samplingRate = 1;
        if (buffer != null) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only reads the dimensions; the second decode uses a fresh Options
            // object so the real pixels are produced.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
            if (options.outWidth >= options.outHeight) {
                if (options.outWidth >= 2048) {
                    // Rate is longer side / 2048, rounded: 4000x3000 gives round(1.95) = 2, so the
                    // decoder keeps every 2nd pixel (2000x1500), while 3000 rounds to 1 and is not
                    // reduced.
                    samplingRate = Math.round(options.outWidth / 2048.0F);
                }
            } else {
                if (options.outHeight >= 2048) {
                    samplingRate = Math.round(options.outHeight / 2048.0F);
                }
            }

            final BitmapFactory.Options o = new BitmapFactory.Options();
            o.inSampleSize = samplingRate;
            bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, o);
        }
        return bitmap;
    }

    /**
     * This is an in-place ascending selection sort keyed on the three characters just before the
     * last four, so "page_007.jpg" is keyed by "007"; a string shorter than 7 characters throws.
     */
    public static void sortByTrailingName(String[] strings) {

        for (int i = 0; i < strings.length - 1; i++) {
            int minPos = i;
            String minString = strings[i];
            for (int j = i + 1; j < strings.length; j++) {
                String minKey = minString.substring(minString.length() - 7,
                        minString.length() - 4);
                String candidateKey = strings[j].substring(strings[j].length() - 7,
                        strings[j].length() - 4);
                if (minKey.compareTo(candidateKey) > 0) {
                    minPos = j;

                    minString = strings[j];
                }
            }
            // Swaps the smallest key found into position i; when i itself was smallest, both
            // writes put the same string back.
            strings[minPos] = strings[i];
            strings[i] = minString;
        }
    }

    @SuppressWarnings("resource")
    public static byte[] getBuf(InputStream stream) throws IOException {
        byte[] mbuffer = new byte[63];

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int l = 0;
        try {
            while ((l = stream.read(mbuffer)) != -1) {
                baos.write(mbuffer, 0, l);
            }
        } finally {
            stream.close();
        }
        byte[] buffer = baos.toByteArray();
        baos.close();
        return buffer;
    }
}
