package com.Valreren.MustPlanIt.ServiceProvider;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/** Steps the sign-up and profile tests share: the map of a map screen, picking and cropping a picture. */
final class AccountSteps {

    private AccountSteps() {
    }

    /** The (stand-in) GoogleMap of a screen holding the layout_map, once it is ready. */
    static GoogleMap mapOf(Fragment mapScreen) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) mapScreen.getChildFragmentManager().findFragmentById(R.id.googleMap)).getMapAsync(m -> map[0] = m);
        Backend.idleUntil(() -> map[0] != null);
        return map[0];
    }

    /** Answers the host's gallery request with a 300x200 picture, then confirms the crop screen the host opens. */
    static void pickAndCrop(Activity host, Class<? extends Activity> cropScreen) throws IOException {
        File picked = new File(host.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(cropScreen, crop).setup().get();
        cropper.findViewById(R.id.crop_done).performClick();
        shadowOf(host).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }
}
