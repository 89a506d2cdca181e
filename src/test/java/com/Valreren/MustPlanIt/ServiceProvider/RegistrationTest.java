package com.Valreren.MustPlanIt.ServiceProvider;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.dialog.CongratulationsDialog;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.MapFragmentActivity;
import com.Valreren.MustPlanIt.ServiceProvider.widget.cropimage.CropImageActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-up, from Login's register button, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegistrationTest {

    private Registration reg;

    @Before
    public void setUp() {
        Backend.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        GeocoderShadow.set("Damrak 1", "1012 LG", "Amsterdam", "Noord-Holland", "Netherlands", 52.3745, 4.8979);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.register).performClick();
        reg = Robolectric.buildActivity(Registration.class, shadowOf(login).getNextStartedActivity()).setup().get();
        Backend.idleUntil(() -> reg.Str != null);
    }

    private String text(int id) {
        return ((TextView) reg.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) reg.findViewById(id)).setText(value);
    }

    private void pick(int item) {
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    /** Opens the map over the form and answers its (stand-in) GoogleMap once it is ready. */
    private GoogleMap openMap(MapFragmentActivity[] holder) {
        reg.findViewById(R.id.country_Location).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        holder[0] = (MapFragmentActivity) reg.getSupportFragmentManager().findFragmentByTag(MapFragmentActivity.class.getName());
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) holder[0].getChildFragmentManager().findFragmentById(R.id.googleMap)).getMapAsync(m -> map[0] = m);
        Backend.idleUntil(() -> map[0] != null);
        return map[0];
    }

    /** Lets the background work queued so far (AsyncTask) finish and its answers reach the screen. */
    private static void settle() throws InterruptedException {
        CountDownLatch ran = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(ran::countDown);
        ran.await(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void fillValidForm(String email) {
        reg.findViewById(R.id.cat).performClick();
        pick(0);
        type(R.id.email, email);
        type(R.id.ServiceName, "Salon Damrak");
        type(R.id.password, "secret77");
        type(R.id.repass, "secret77");
        MapFragmentActivity[] fragment = new MapFragmentActivity[1];
        openMap(fragment).click(new LatLng(52.3745, 4.8979));
        fragment[0].getView().findViewById(R.id.next).performClick();
    }

    @Test
    public void categoryIsPickedFromTheBackendList() throws Exception {
        JSONObject second = Backend.call(Backend.REGISTRATION_URL, "CategoryInfoAll", "Language", "English")
                .getJSONArray("post").getJSONObject(1);
        reg.findViewById(R.id.cat).performClick();
        pick(1);
        assertEquals(second.getString("Category_Name"), text(R.id.cat));
        assertEquals(1, (int) reg.CategoryId);
    }

    @Test
    public void galleryLogoIsCroppedSquare() throws Exception {
        File picked = new File(reg.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        reg.findViewById(R.id.addphoto1).performClick();
        pick(1);
        Intent gallery = shadowOf(reg).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        shadowOf(reg).receiveResult(gallery, Registration.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        Intent crop = shadowOf(reg).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.findViewById(R.id.crop_done).performClick();
        shadowOf(reg).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        Bitmap logo = ((BitmapDrawable) ((ImageView) reg.findViewById(R.id.addphoto1)).getDrawable()).getBitmap();
        assertEquals(200, logo.getWidth());
        assertEquals(200, logo.getHeight());
    }

    @Test
    public void mapTapDragAndSearchFillTheAddress() throws Exception {
        MapFragmentActivity[] fragment = new MapFragmentActivity[1];
        GoogleMap map = openMap(fragment);
        map.click(new LatLng(52.3745, 4.8979));
        map.drag(new LatLng(-23.55, -46.63));
        fragment[0].getView().findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Damrak 1", text(R.id.street));
        assertEquals("Amsterdam", text(R.id.city));
        assertEquals("Noord-Holland", text(R.id.state));
        assertEquals("1012 LG", text(R.id.zip));
        assertEquals("Netherlands", text(R.id.country));
        assertEquals(-23.55, reg.latitude, 1e-9);
        assertNull(reg.getSupportFragmentManager().findFragmentByTag(MapFragmentActivity.class.getName()));

        GeocoderShadow.set("Avenida Paulista 1000", "01310-100", "São Paulo", "SP", "Brazil", -23.56, -46.65);
        map = openMap(fragment);
        ((EditText) fragment[0].getView().findViewById(R.id.edit_searchAddress)).setText("Avenida Paulista 1000");
        fragment[0].getView().findViewById(R.id.search).performClick();
        settle();
        fragment[0].getView().findViewById(R.id.next).performClick();
        assertEquals("Avenida Paulista 1000", text(R.id.street));
        assertEquals("Brazil", text(R.id.country));
        assertEquals(-23.56, reg.latitude, 1e-9);
    }

    @Test
    public void submitShowsEachErrorThenCreatesTheAccount() {
        ((TextView) reg.findViewById(R.id.country)).setText("");
        type(R.id.email, "not-an-email");
        type(R.id.password, "secret77");
        type(R.id.repass, "secret78");
        reg.findViewById(R.id.next).performClick();
        assertEquals(reg.getString(R.string.error_emailidnot_valid), ((EditText) reg.findViewById(R.id.email)).getError().toString());
        assertEquals(reg.getString(R.string.pass_mismatch), ((EditText) reg.findViewById(R.id.repass)).getError().toString());
        assertEquals(reg.getString(R.string.enter_sp_name), ((EditText) reg.findViewById(R.id.ServiceName)).getError().toString());
        assertEquals(reg.getString(R.string.select_category), ((TextView) reg.findViewById(R.id.astriek)).getError().toString());
        assertEquals(reg.getString(R.string.err_msg_update_Country), ShadowToast.getTextOfLatestToast());

        String email = Backend.newEmail();
        fillValidForm(email);
        reg.findViewById(R.id.next).performClick();
        Backend.idleUntil(() -> shadowOf(reg).peekNextStartedActivity() != null);
        Intent main = shadowOf(reg).getNextStartedActivity();
        assertEquals("1", main.getStringExtra("Registration"));
        int id = RuntimeEnvironment.getApplication().getSharedPreferences("APPOINTAPP", Context.MODE_PRIVATE).getInt("ServiceProvider_ID", 0);
        assertTrue(id > 0);
        Robolectric.buildActivity(WorksheetModule.class, main).setup();
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CongratulationsDialog));

        RuntimeEnvironment.getApplication().getSharedPreferences("APPOINTAPP", Context.MODE_PRIVATE).edit().clear().commit();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.Email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText("secret77");
        login.findViewById(R.id.signin).performClick();
        Backend.idleUntil(login::isFinishing);
        assertEquals(id, RuntimeEnvironment.getApplication().getSharedPreferences("APPOINTAPP", Context.MODE_PRIVATE).getInt("ServiceProvider_ID", 0));
    }

    @Test
    public void aKnownEmailIsRefused() {
        String email = Backend.newEmail();
        Backend.signUp(email, "secret77");
        fillValidForm(email);
        reg.findViewById(R.id.next).performClick();
        Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(reg.getString(R.string.email_already_exist), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reg).getNextStartedActivity());
    }
}
