package com.Valreren.MustPlanIt.ServiceProvider.simplecropimage;

import android.content.Intent;
import android.graphics.Bitmap;

import com.Valreren.MustPlanIt.ServiceProvider.widget.cropimage.CropImageActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the picture file named by the "image-path" extra to "aspectX":"aspectY", or to
 * "outputX" x "outputY" when those are given, and answers RESULT_OK with the cropped file's path in
 * "image-path". The picked file itself is left as it was.
 */
public class CropImage extends CropImageActivity {

    static final String IMAGE_PATH = "image-path";

    @Override
    protected void readRequest(Intent request) {
        aspectX = request.getIntExtra("aspectX", 0);
        aspectY = request.getIntExtra("aspectY", 0);
        outputX = request.getIntExtra("outputX", 0);
        outputY = request.getIntExtra("outputY", 0);
    }

    @Override
    protected InputStream openSource() throws Exception {
        return new FileInputStream(getIntent().getStringExtra(IMAGE_PATH));
    }

    @Override
    protected Intent save(Bitmap cropped) throws Exception {
        File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new Intent().putExtra(IMAGE_PATH, file.getPath());
    }
}
