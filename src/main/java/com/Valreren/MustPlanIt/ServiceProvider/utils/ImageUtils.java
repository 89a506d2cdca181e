package com.Valreren.MustPlanIt.ServiceProvider.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class ImageUtils {

    /**
     * Decodes the picture, halving its size while both sides stay at least requiredSize. A size of
     * 0 or less (a view not yet measured) decodes it whole. Returns null when the file is no picture.
     */
    public static Bitmap decodeFile(File f, int requiredSize) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (requiredSize > 0 && bounds.outWidth / options.inSampleSize / 2 >= requiredSize
                && bounds.outHeight / options.inSampleSize / 2 >= requiredSize) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(f.getPath(), options);
    }
}
