/*
 * Lets a service provider fill up to three promo photo slots and a caption, then send them to a
 * web service. Tapping a slot records its number in selectedImage and opens a camera-or-gallery
 * chooser, gated by runtime permission checks. userChoosenTask carries the pending action across
 * permission callbacks. A cropped image comes back through onActivityResult, is decoded into
 * bitmap1..3 and shown in its slot. Arguments holding "PromomoUpdate" trigger a fetch of the saved
 * caption and photos, which getResponse loads through Glide. Pressing next posts everything, and a
 * call-id-3 reply makes the host WorksheetModule switch fragments.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.WorksheetModule;
import com.Valreren.MustPlanIt.ServiceProvider.imageloader.ImageLoader;
import com.Valreren.MustPlanIt.ServiceProvider.simplecropimage.CropImage;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.CallbackCallId;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WSServiceRegistration;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoPhotoFragment extends Fragment implements View.OnClickListener, Webservices.webserviceAsync {

    private static final String TAG = PromoPhotoFragment.class.getSimpleName();
    View rootView;
    Bundle bundle;
    /**
     * Slot being filled, 1 to 3, set in onClick before the chooser opens and read when the crop
     * result arrives so the image lands in the matching ImageView.
     */
    int selectedImage;

    ImageButton drawerbtn;
    Header headerfragment = null;
    ImageLoader imageloader;
    ImageView addphoto1, addphoto2, addphoto3;
    TextView next;
    EditText promotext;
    /**
     * Request code for the gallery pick; it is started on the hosting activity, so its result goes
     * to the activity, not to this fragment.
     */
    private static int RESULT_LOAD_IMAGE = 10088;
    private static int RESULT_LOAD_CAM_PROMO = 10091;
    /**
     * Full path of the file the camera writes to; set by the chooser's camera branch before
     * cameraIntent reads it.
     */
    public String SD_CARD_TEMP_DIR;
    /**
     * The only request code this fragment's onActivityResult handles, because the crop activity is
     * started from the fragment itself.
     */
    private static int RESULT_CROP_IMAGE = 10080;
    /**
     * tp holds the chooser labels from R.array.Choose_Photo; index 0 is handled as camera and
     * index 1 as gallery.
     */
    String picturePath, tp[];
    WSServiceRegistration Wservice;
    /**
     * Each stays null until a crop for its slot decodes successfully; next sends whatever they
     * hold, null included, to convertBitmapToBase64.
     */
    Bitmap bitmap1 = null, bitmap2 = null, bitmap3 = null;
    /**
     * Pending action for the permission callbacks: "Storage", "Camera", "Gallery" or
     * "CameraStorage".
     */
    String userChoosenTask = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_promo_photo, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inti();
        // Set before the check so that, if a storage request is raised here, its result falls into
        // the "Storage" branch, which starts nothing.
        userChoosenTask = "Storage";
        if (checkStoragePermission()) {

        }
    }

    /**
     * Does nothing until the view exists, since the reply handler writes into the views; with the
     * "PromomoUpdate" key it requests the saved promo data, and getResponse handles the reply.
     */
    public void Update(Bundle bundlem) {
        if (rootView != null) {
            bundle = bundlem;
            if (bundle != null) {
                if (bundle.containsKey("PromomoUpdate")) {
                    Wservice.wsr_GetPromotxt(getActivity(), this);
                }
            }
        }
    }

    /**
     * Binds views and listeners and creates Wservice before calling Update with the arguments,
     * because Update uses Wservice; it needs rootView, so it runs from onViewCreated.
     */
    public void inti() {
        drawerbtn = (ImageButton) rootView.findViewById(R.id.drawerbtn);
        drawerbtn.setOnClickListener(this);
        imageloader = new ImageLoader(getActivity());
        tp = getResources().getStringArray(R.array.Choose_Photo);
        Wservice = new WSServiceRegistration();
        addphoto1 = (ImageView) rootView.findViewById(R.id.addphoto1);
        addphoto2 = (ImageView) rootView.findViewById(R.id.addphoto2);
        addphoto3 = (ImageView) rootView.findViewById(R.id.addphoto3);
        next = (TextView) rootView.findViewById(R.id.next);
        next.setOnClickListener(this);
        promotext = (EditText) rootView.findViewById(R.id.promotext);
        addphoto1.setOnClickListener(this);
        addphoto2.setOnClickListener(this);
        addphoto3.setOnClickListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            Update(bundle);
        }
    }

    /**
     * Single-choice dialog with no preselected item (-1); any tap closes it, and indexes other
     * than 0 and 1 start nothing.
     */
    public void selectActionsheet(final String tp[]) {
        android.app.AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("Select").setSingleChoiceItems(tp, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int num) {

                switch (num) {
                    case 0:
                        // Used to get date to show it in image name when store
                        // to SD card

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

                        // get current date
                        String currentDateandTime = sdf.format(new Date());
                        // The name uses only the day, in the form yyyyMMdd_image.jpg, placed at
                        // the root of external storage.
                        String str = currentDateandTime + "_image.jpg";

                        SD_CARD_TEMP_DIR = Environment.getExternalStorageDirectory()
                                + File.separator + str;
                        Log.d("SDCARD", "" + SD_CARD_TEMP_DIR);
                        userChoosenTask = "Camera";
                        // Returns false while a camera permission request is pending; the camera
                        // is then started from onRequestPermissionsResult case 122.
                        if (checkCameraPermission()) {
                            cameraIntent();
                        }
                        break;
                    case 1:
                        userChoosenTask = "Gallery";
                        if (checkStoragePermission()) {
                            galleryIntent();
                        }
                        break;
                }
                dialog.cancel();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();

    }

    /**
     * EXTRA_OUTPUT tells the camera app to write the full image to SD_CARD_TEMP_DIR, so that path
     * must be set first; the result is delivered to the activity under RESULT_LOAD_CAM_PROMO.
     */
    private void cameraIntent() {
        Intent CameraIntent = new Intent(
                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // create a file to save the image
        CameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(SD_CARD_TEMP_DIR)));


        getActivity()
                .startActivityForResult(CameraIntent, RESULT_LOAD_CAM_PROMO);


    }

    /**
     * Opens the system picker on external images; the chosen item's Uri arrives in the activity's
     * result under RESULT_LOAD_IMAGE.
     */
    private void galleryIntent() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getActivity().startActivityForResult(galleryIntent, RESULT_LOAD_IMAGE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == RESULT_CROP_IMAGE) {

            // A null data intent throws here and is swallowed by the catch, leaving the slots
            // unchanged.
            try {
                // After cropping the image get the cropped image path
                String path = data.getStringExtra("image-path");

                // if nothing received
                if (path == null) {

                    // No cropped path means the slot keeps its previous image and bitmap.
                    return;
                }

                // show the cropped image at a 4:3 ratio of the first photo's width
                int width = addphoto1.getWidth();
                // All three slots are sized from addphoto1's current width; for example, width 400
                // gives height 300, matching the 4:3 crop.
                int height = (int) (width * 0.75);


                switch (selectedImage) {
                    case 1:
                        bitmap1 = BitmapFactory.decodeFile(path);
                        if (bitmap1 != null) {
                            addphoto1.getLayoutParams().height = height;
                            addphoto1.getLayoutParams().width = width;
                            addphoto1.setImageBitmap(bitmap1);
                            // The tag is set to the slot number only once a decoded image is
                            // shown.
                            addphoto1.setTag(1);
                        }
                        break;
                    case 2:
                        bitmap2 = BitmapFactory.decodeFile(path);
                        if (bitmap2 != null) {
                            addphoto2.getLayoutParams().height = height;
                            addphoto2.getLayoutParams().width = width;
                            addphoto2.setImageBitmap(bitmap2);
                            addphoto2.setTag(2);
                        }
                        break;
                    case 3:
                        bitmap3 = BitmapFactory.decodeFile(path);
                        if (bitmap3 != null) {
                            addphoto3.getLayoutParams().height = height;
                            addphoto3.getLayoutParams().width = width;
                            addphoto3.setImageBitmap(bitmap3);
                            addphoto3.setTag(3);
                        }
                        break;
                    default:
                        break;
                }


            } catch (Exception e) {
            }

        }

    }

    /**
     * Launches CropImage on the given file with scaling on and a 4:3 ratio (aspectX 4, aspectY 3);
     * a null path starts nothing. The cropped file's path comes back as "image-path" under
     * RESULT_CROP_IMAGE.
     */
    public void startCropImage(String picpath) {
        picturePath = picpath;
        if (picturePath != null) {
            Intent intent = new Intent(getActivity(), CropImage.class);
            intent.putExtra("image-path", picturePath);

            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 4);
            intent.putExtra("aspectY", 3);

            startActivityForResult(intent, RESULT_CROP_IMAGE);
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Hides the keyboard before the drawer opens; the cast requires the host activity to
            // be a WorksheetModule.
            case R.id.drawerbtn:
                ConstantsMethod.disablekeyboard(getActivity());
                ((WorksheetModule) getActivity()).opendrawer();


                break;

            case R.id.addphoto1:
                selectedImage = 1;
                selectActionsheet(tp);
                break;
            case R.id.next:
                // The 2 is only an initial capacity; the list ends up with five pairs, and the
                // server reply is handled by getResponse.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("PromoPhoto1Text", promotext.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("ServiceProvider_ID", ConstantsMethod.getServiceProvider_ID(getActivity()).toString()));
                nameValuePairs.add(new BasicNameValuePair("PromoPhoto1", ConstantsMethod.convertBitmapToBase64(bitmap1)));
                nameValuePairs.add(new BasicNameValuePair("PromoPhoto2", ConstantsMethod.convertBitmapToBase64(bitmap2)));
                nameValuePairs.add(new BasicNameValuePair("PromoPhoto3", ConstantsMethod.convertBitmapToBase64(bitmap3)));
                Wservice.wsr_Promotxt(getActivity(), this, nameValuePairs);

                break;
            case R.id.addphoto2:
                selectedImage = 2;
                selectActionsheet(tp);
                break;
            case R.id.addphoto3:
                selectedImage = 3;
                selectActionsheet(tp);
                break;
        }
    }

    @Override
    public void getResponse(Boolean status, JSONArray response, int callId) {
        switch (callId) {

            // Reads only the first object of the array; an empty array throws JSONException, which
            // is printed, and fields set before the failure keep their values.
            case 14:
                try {
                    JSONObject promoobj = response.getJSONObject(0);

                    promotext.setText(BaseView.validateString(promoobj.optString("PromoText", "")));
                    String pm1 = BaseView.validateString(promoobj.optString("PromoPhoto1", ""));
                    // Each stored photo name is appended to a fixed image base URL inside
                    // loadPromoPhoto.
                    loadPromoPhoto(pm1, addphoto1);
                    Log.e(TAG, "photo 1 : " + pm1);
                    pm1 = BaseView.validateString(promoobj.optString("PromoPhoto2", ""));
                    loadPromoPhoto(pm1, addphoto2);
                    Log.e(TAG, "photo 2 : " + pm1);
                    pm1 = BaseView.validateString(promoobj.optString("PromoPhoto3", ""));
                    loadPromoPhoto(pm1, addphoto3);
                    Log.e(TAG, "photo 3 : " + pm1);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // After the save reply, asks the host to show the fragment for the WorksheetModule
            // type code; if that throws, it falls back to the fixed value 6.
            case 3:
                try {
                    ((WorksheetModule) getActivity()).setFragment(CallbackCallId.CallbackId.WorksheetModule.getTypeCode());
                } catch (Exception e) {

                    ((WorksheetModule) getActivity()).setFragment(6);
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void getError(String response, String message, int callId) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // 122 is the camera request code from checkCameraPermission; an empty grantResults
            // means the request was cancelled.
            case 122:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Camera")) {
                        // The camera flow also needs storage, so the state becomes
                        // "CameraStorage"; if storage must be requested, case 123 starts the
                        // camera later.
                        userChoosenTask = "CameraStorage";

                        if (checkStoragePermission()) {
                            cameraIntent();
                        }
                    } else {
                        // Camera permission was granted, but the pending task was not "Camera", so
                        // only the rationale toast is shown.
                        Toast.makeText(getActivity(), getResources().getString(R.string.permission_camera_rationale), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ConstantsMethod.showToast(getActivity(), getResources().getString(R.string.permission_camera_rationale));
                }
                break;
            // 123 is the storage request code; on grant it resumes whichever flow was waiting, and
            // "Storage" resumes nothing.
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (userChoosenTask.equals("Storage")) {


                }
                if (userChoosenTask.equals("Gallery")) {
                    galleryIntent();
                }
                if (userChoosenTask.equals("CameraStorage")) {
                    cameraIntent();
                }
            } else {
                ConstantsMethod.showToast(getActivity(), getResources().getString(R.string.permission_storage_rationale));
            }
        }
    }

    /**
     * Below API 23, or when already granted, returns true at once; otherwise it raises request 123
     * and returns false. The rationale and no-rationale branches make the same request.
     */
    public boolean checkStoragePermission() {
        boolean isGranted = false;
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                } else {

                    // No explanation needed, we can request the permission.

                    requestPermissions(
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            123);
                }
            } else {
                isGranted = true;
            }
        } else {
            isGranted = true;
        }
        return isGranted;
    }

    /**
     * Same pattern as checkStoragePermission, for CAMERA with request code 122.
     */
    public boolean checkCameraPermission() {
        boolean isGranted = false;
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {

                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.CAMERA)) {

                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 122);
                } else {
                    // No explanation needed, we can request the permission.

                    requestPermissions(
                            new String[]{android.Manifest.permission.CAMERA},
                            122);
                }
            } else {
                isGranted = true;
            }
        } else {
            isGranted = true;
        }
        return isGranted;
    }

    /**
     * Loads the image as a Bitmap into a SimpleTarget, so Glide hands over the bitmap instead of
     * setting the view itself, then scales it to the device width.
     */
    public void loadPromoPhoto(String imgUrl, final ImageView view) {
        Glide.with(getActivity())
                .load("http://images.example/replay_v1.1/PromoImage/" + imgUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitma, GlideAnimation anim) {
                        float bw = bitma.getWidth();
                        float bh = bitma.getHeight();
                        float dw = ConstantsMethod.getDeviceWidthFloat(getActivity());
                        // Float math keeps the aspect ratio; for example, an 800x600 image on a
                        // 1080-wide screen gives 1080 x (600/800 x 1080) = 1080 x 810.
                        float dh = ((bh / bw) * dw);

                        Log.e("Tag : ", dw + "   " + dh);
                        // createScaledBitmap takes ints, so the casts drop any fraction of the
                        // computed size.
                        Bitmap res = Bitmap.createScaledBitmap(bitma, (int) dw, (int) dh, true);
                        Log.e("Bitmap TAG :: ", res.getWidth() + "   " + res.getHeight());
                        view.setImageBitmap(res);
                    }
                });
    }
}
