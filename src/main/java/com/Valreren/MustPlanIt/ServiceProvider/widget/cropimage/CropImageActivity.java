package com.Valreren.MustPlanIt.ServiceProvider.widget.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.Valreren.MustPlanIt.ServiceProvider.R;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the picture of the intent's data Uri and, on "done", crops its largest centred part of the
 * asked aspect (ASPECT_X:ASPECT_Y), scaled to OUTPUT_X x OUTPUT_Y when those are given, writes it as
 * JPEG to the EXTRA_OUTPUT Uri and answers RESULT_OK with that Uri. "Cancel", or a source that is no
 * picture, answers RESULT_CANCELED.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

    public static final String ASPECT_X = "aspect_x", ASPECT_Y = "aspect_y";

    Bitmap picture;
    protected int aspectX, aspectY, outputX, outputY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.crop_image);
        readRequest(getIntent());
        try (InputStream in = openSource()) {
            picture = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            picture = null;
        }
        if (picture == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(picture);
        findViewById(R.id.crop_done).setOnClickListener(this);
        findViewById(R.id.crop_cancel).setOnClickListener(this);
    }

    protected void readRequest(Intent request) {
        aspectX = request.getIntExtra(ASPECT_X, 0);
        aspectY = request.getIntExtra(ASPECT_Y, 0);
    }

    protected InputStream openSource() throws Exception {
        return getContentResolver().openInputStream(getIntent().getData());
    }

    /** Writes the cropped picture; answers the result to hand back. */
    protected Intent save(Bitmap cropped) throws Exception {
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.crop_done) {
            int w = picture.getWidth(), h = picture.getHeight();
            int ax = aspectX > 0 ? aspectX : outputX, ay = aspectY > 0 ? aspectY : outputY;
            if (ax > 0 && ay > 0) {
                if ((long) w * ay > (long) h * ax) w = h * ax / ay;
                else h = w * ay / ax;
            }
            Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - w) / 2, (picture.getHeight() - h) / 2, w, h);
            if (outputX > 0 && outputY > 0) cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
            try {
                setResult(RESULT_OK, save(cropped));
            } catch (Exception e) {
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
