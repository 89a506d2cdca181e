package com.Valreren.MustPlanIt.ServiceProvider.widget.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Asks CropImageActivity to crop a picture: new Crop(source).output(target).asSquare().start(activity).
 * The result comes back to the activity under REQUEST_CROP, with the target in getOutput(result).
 */
public class Crop {

    public static final int REQUEST_CROP = 6709;

    private final Intent intent = new Intent();

    public Crop(Uri source) {
        intent.setData(source);
    }

    public Crop output(Uri output) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return this;
    }

    public Crop asSquare() {
        intent.putExtra(CropImageActivity.ASPECT_X, 1).putExtra(CropImageActivity.ASPECT_Y, 1);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(intent.setClass(activity, CropImageActivity.class), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }
}
