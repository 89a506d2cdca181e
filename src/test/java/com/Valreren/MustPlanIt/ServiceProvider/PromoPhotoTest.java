/*
 * Tests of the promo photo page, which holds one text and three photo slots. Data is seeded
 * through the Promo service with base64 PNGs and checked through GetPromoDetail. The tests pick
 * photos from the gallery and the camera, each of which is followed by a crop request, then tap
 * next. This saves the page and moves to TimeSheetFragment, and reopening the page shows what was
 * saved. Storage and camera permissions are granted up front, so the screen's permission checks
 * pass.
 */
package com.Valreren.MustPlanIt.ServiceProvider;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.Valreren.MustPlanIt.ServiceProvider.fragment.PromoPhotoFragment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.TimeSheetFragment;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Files;
import java.util.Base64;

import static com.Valreren.MustPlanIt.ServiceProvider.Marketing.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PromoPhotoTest {

    /**
     * Id of the signed-in provider made for each test.
     */
    int provider;

    @Before
    public void setUp() {
        Backend.start();
        provider = account();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    JSONArray stored() {
        // The provider's stored promo row as the server holds it now; field values are read from
        // row 0.
        return post(call("GetPromoDetail", "ServiceProvider_ID", provider));
    }

    static String base64(int width, int height) throws Exception {
        // The PNG file's bytes in standard base64, the form the Promo service is given for photos.
        return Base64.getEncoder().encodeToString(Files.readAllBytes(picture(width, height).toPath()));
    }

    WorksheetModule promoPage() {
        WorksheetModule m = Marketing.open("Promo photo");
        // Waits for both the fragment and its text field, because the drawer tap adds the fragment
        // asynchronously.
        Backend.idleUntil(() -> screen(m) instanceof PromoPhotoFragment && m.findViewById(R.id.promotext) != null);
        return m;
    }

    static boolean shown(ImageView v) {
        // A slot counts as filled only when it holds a bitmap exactly as wide as the display. An
        // empty slot, such as photo 2 seeded with "", fails the check.
        return v.getDrawable() instanceof BitmapDrawable && v.getDrawable().getIntrinsicWidth() == v.getResources().getDisplayMetrics().widthPixels;
    }

    @Test
    public void storedTextAndPhotosShow() throws Exception {
        call("Promo", "PromoPhoto1Text", "Fresh cuts", "ServiceProvider_ID", provider, "PromoPhoto1", base64(400, 300),
                "PromoPhoto2", "", "PromoPhoto3", base64(400, 300));
        WorksheetModule m = promoPage();
        Backend.idleUntil(() -> shown(m.findViewById(R.id.addphoto1)) && shown(m.findViewById(R.id.addphoto3)));
        assertEquals("Fresh cuts", ((EditText) m.findViewById(R.id.promotext)).getText().toString());
        assertTrue(!shown(m.findViewById(R.id.addphoto2)));
    }

    /** Taps a photo slot and picks "Camera" (0) or "Gallery" (1) in the chooser. */
    static void choose(WorksheetModule m, int slot, int item) {
        m.findViewById(slot).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(item);
    }

    @Test
    public void replacedPhotosAreCroppedSavedAndShownAgain() throws Exception {
        call("Promo", "PromoPhoto1Text", "Old text", "ServiceProvider_ID", provider, "PromoPhoto1", base64(400, 300),
                "PromoPhoto2", "", "PromoPhoto3", base64(400, 300));
        // Kept so that the test can check, after saving, that slot 3 was left as it was.
        String photo3 = get(stored(), 0, "PromoPhoto3");
        WorksheetModule m = promoPage();
        Backend.idleUntil(() -> shown(m.findViewById(R.id.addphoto1)));

        choose(m, R.id.addphoto1, 1);
        answer(m, picked(picture(1000, 800)));
        // The gallery pick is followed by a crop request. The crop is answered with a cropped
        // file, and its intent must ask for a 4:3 aspect.
        Intent crop = answer(m, new Intent().putExtra("image-path", picture(400, 300).getPath()));
        assertEquals(4, crop.getIntExtra("aspectX", 0));
        assertEquals(3, crop.getIntExtra("aspectY", 0));

        choose(m, R.id.addphoto2, 0);
        // peek rather than pop, so the answer() below still consumes this request. The test writes
        // a picture where the camera would have saved it.
        Intent camera = shadowOf(m).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(picture(1200, 900).toPath(), new java.io.File(output.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        answer(m, new Intent());
        crop = answer(m, new Intent().putExtra("image-path", picture(400, 300).getPath()));
        // The crop is given the file the camera wrote.
        assertEquals(output.getPath(), crop.getStringExtra("image-path"));

        ((EditText) m.findViewById(R.id.promotext)).setText("New text");
        // Next saves the page and then moves to the time sheet.
        m.findViewById(R.id.next).performClick();
        Backend.idleUntil(() -> screen(m) instanceof TimeSheetFragment);
        assertEquals("New text", get(stored(), 0, "PromoText"));
        assertNotEquals("", get(stored(), 0, "PromoPhoto2"));
        assertEquals(photo3, get(stored(), 0, "PromoPhoto3"));

        WorksheetModule again = promoPage();
        // A reopened page must load the saved text and both replaced photos from the server.
        Backend.idleUntil(() -> shown(again.findViewById(R.id.addphoto1)) && shown(again.findViewById(R.id.addphoto2)));
        assertEquals("New text", ((EditText) again.findViewById(R.id.promotext)).getText().toString());
    }
}
