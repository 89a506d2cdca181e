/*
 * Tests of the promotions list, its add and edit dialog, deletion, and the preview reached from
 * the campaign screen. create() follows the screen's own path: it opens the dialog, picks a
 * gallery picture, names the promotion and sends it. It then waits until the list has one more row
 * whose id is positive, which the test treats as the sign that the server stored it. Checks read
 * both the screen and getAllPromotion on the server, and reopening the screen confirms what was
 * stored. pictureShown accepts a Glide bitmap either set directly or faded in over a placeholder.
 */
package com.Valreren.MustPlanIt.ServiceProvider;

import android.Manifest;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.model.PromotionModel;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.Valreren.MustPlanIt.ServiceProvider.Marketing.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

    /**
     * Id of the signed-in provider made for each test.
     */
    int provider;

    @Before
    public void setUp() {
        Backend.start();
        provider = account();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    JSONArray stored() {
        // All of the provider's promotions, in the server's order; tests index rows 0, 1 and so
        // on.
        return post(call("getAllPromotion", "ServiceProvider_ID", provider));
    }

    /** Creates a promotion as the screen does (add, name, gallery picture, send); waits for the stored id. */
    void create(WorksheetModule m, String name) {
        // rows() answers -1 until the list and adapter exist, so this waits for the list to be
        // ready, even if it is empty.
        Backend.idleUntil(() -> rows(m, R.id.promotionList) >= 0);
        ListView list = m.findViewById(R.id.promotionList);
        int n = list.getAdapter().getCount();
        m.findViewById(R.id.leftaddbtn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.img_promotoion).performClick();
        answer(m, picked(picture(720, 1080)));
        ((EditText) d.findViewById(R.id.promotion_name)).setText(name);
        d.findViewById(R.id.sent).performClick();
        // The row count alone could rise before the server answers, so the new row must also carry
        // a positive id.
        Backend.idleUntil(() -> list.getAdapter().getCount() == n + 1 && ((PromotionModel) list.getAdapter().getItem(n)).getPromotionId() > 0);
    }

    /** A picture Glide loaded (directly, or faded in over the placeholder). */
    static boolean pictureShown(ImageView v) {
        Drawable d = v.getDrawable();
        // A fade is a TransitionDrawable whose layer 1 holds the loaded image.
        return (d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d) instanceof GlideBitmapDrawable;
    }

    @Test
    public void storedPromotionsListWithTheFirstShownWithItsPicture() throws Exception {
        WorksheetModule m = open("Promotions");
        Backend.idleUntil(() -> rows(m, R.id.promotionList) == 0);
        // An empty list shows the error message view.
        assertTrue(m.findViewById(R.id.txt_error_msg).isShown());
        create(m, "Spring sale");
        assertFalse(get(stored(), 0, "PromotionImage").isEmpty());

        WorksheetModule again = open("Promotions");
        Backend.idleUntil(() -> rows(again, R.id.promotionList) == 1);
        assertEquals("Spring sale", ((TextView) again.findViewById(R.id.promotion_name)).getText().toString());
        Backend.idleUntil(() -> pictureShown(again.findViewById(R.id.img_promotoion)));
    }

    @Test
    public void createRefusesAnEmptyNameAndASmallPicture() throws Exception {
        WorksheetModule m = open("Promotions");
        Backend.idleUntil(() -> rows(m, R.id.promotionList) == 0);
        m.findViewById(R.id.leftaddbtn).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        EditText name = d.findViewById(R.id.promotion_name);
        // Spaces alone count as an empty name, so the dialog stays open with the error.
        name.setText("  ");
        d.findViewById(R.id.sent).performClick();
        assertEquals(m.getString(R.string.enterPrmotionName), name.getError().toString());
        assertTrue(d.isShowing());

        d.findViewById(R.id.img_promotoion).performClick();
        answer(m, picked(picture(720, 1000)));
        // A 720 x 1000 picture is refused with a toast. The promotion is still sent, and it is
        // stored with an empty PromotionImage.
        assertEquals(m.getString(R.string.imageSizeVlaidation), ShadowToast.getTextOfLatestToast());
        name.setText("Too small");
        d.findViewById(R.id.sent).performClick();
        Backend.idleUntil(() -> stored().length() == 1);
        assertEquals("", get(stored(), 0, "PromotionImage"));
        // findViewById returns the first promotion_name view in the screen, which the test expects
        // to hold the new promotion.
        assertEquals("Too small", ((TextView) m.findViewById(R.id.promotion_name)).getText().toString());
    }

    @Test
    public void editRenamesAndReplacesThePictureAndDeleteRemoves() throws Exception {
        WorksheetModule m = open("Promotions");
        for (String name : new String[] {"A", "B", "C"}) create(m, name);
        String before = get(stored(), 1, "PromotionImage");
        ListView list = m.findViewById(R.id.promotionList);
        // Tapping the name of row 1 opens the edit dialog, filled with that promotion's name.
        row(list, 1).findViewById(R.id.servicename).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("B", ((EditText) d.findViewById(R.id.promotion_name)).getText().toString());
        ((EditText) d.findViewById(R.id.promotion_name)).setText("B2");
        d.findViewById(R.id.img_promotoion).performClick();
        answer(m, picked(picture(800, 1200)));
        d.findViewById(R.id.sent).performClick();
        Backend.idleUntil(() -> get(stored(), 1, "PromotionName").equals("B2"));
        // A new picture must replace the stored one.
        assertNotEquals(before, get(stored(), 1, "PromotionImage"));

        row(list, 0).findViewById(R.id.deletebtn).performClick();
        // btnRight confirms the delete. The adapter drops the row at once, before the server is
        // checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        assertEquals(2, list.getAdapter().getCount());
        // With A gone, B2 is now the first promotion shown.
        assertEquals("B2", ((TextView) m.findViewById(R.id.promotion_name)).getText().toString());
        Backend.idleUntil(() -> stored().length() == 2);

        WorksheetModule again = open("Promotions");
        Backend.idleUntil(() -> rows(again, R.id.promotionList) == 2);
        ListView shown = again.findViewById(R.id.promotionList);
        // Reopening keeps the server's order: B2, then C.
        assertEquals("B2", ((TextView) row(shown, 0).findViewById(R.id.servicename)).getText().toString());
        assertEquals("C", ((TextView) row(shown, 1).findViewById(R.id.servicename)).getText().toString());
    }

    @Test
    public void previewShowsThePromotionAsCustomersSeeIt() throws Exception {
        WorksheetModule m = open("Promotions");
        create(m, "Winter deal");
        drawer(m, "Campaigns");
        Backend.idleUntil(() -> m.findViewById(R.id.add) != null);
        m.findViewById(R.id.add).performClick();
        Backend.idleUntil(() -> m.findViewById(R.id.btn_preview) != null);
        m.findViewById(R.id.btn_preview).performClick();
        // Preview with no promotion selected is refused with a toast.
        assertEquals(m.getString(R.string.error_selectPromotion), ShadowToast.getTextOfLatestToast());

        m.findViewById(R.id.selectePromotion).performClick();
        // The promotion picker is a dialog holding a servicelist. The wait covers the time it
        // takes to load.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.servicelist) != null);
        ListView promotions = ShadowDialog.getLatestDialog().findViewById(R.id.servicelist);
        row(promotions, 0).findViewById(R.id.servicename).performClick();
        assertEquals("Winter deal", ((TextView) m.findViewById(R.id.selectePromotion)).getText().toString());
        m.findViewById(R.id.btn_preview).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertEquals(m.getString(R.string.promotionPreviewTitle), ((TextView) preview.findViewById(R.id.title)).getText().toString());
        EditText name = preview.findViewById(R.id.promotion_name);
        assertEquals("Winter deal", name.getText().toString());
        // In the preview the name cannot be edited, and tapping sent only closes the dialog.
        assertFalse(name.isEnabled());
        Backend.idleUntil(() -> pictureShown(preview.findViewById(R.id.img_promotoion)));
        preview.findViewById(R.id.sent).performClick();
        assertFalse(preview.isShowing());
    }
}
