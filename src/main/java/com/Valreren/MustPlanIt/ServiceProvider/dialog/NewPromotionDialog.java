/*
 * Shows a non-cancelable dialog for creating or editing a promotion, made of a name field and an
 * image taken from the gallery or camera. Picking runs through the hosting fragment's activity
 * with startActivityForResult. For that reason the constructor registers this dialog as the image
 * callback, and the result comes back later through getImage or getBitmap, which record
 * promotionImagePath. On send, the name and path are written into the model and handed to the
 * fragment through SetPromotion, together with the edit flag and the list position.
 */
package com.Valreren.MustPlanIt.ServiceProvider.dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.WorksheetModule;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.PomotionFragment;
import com.Valreren.MustPlanIt.ServiceProvider.imageloader.ImageLoader;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.SetPromotion;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.getPromotionImage;
import com.Valreren.MustPlanIt.ServiceProvider.model.PromotionModel;
import com.Valreren.MustPlanIt.ServiceProvider.simplecropimage.CropImage;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NewPromotionDialog extends Dialog implements View.OnClickListener, getPromotionImage {

	private static final String TAG = NewPromotionDialog.class.getSimpleName();
	Context context;
	PromotionModel pModel;
	PomotionFragment frgment = null;
	EditText promotion_name;
	int postion;
	boolean IsEditable;
	ImageView img_promotoion;
	View v = null;
	TextView sent;
	ImageButton closebtn;
	private ProgressBar progressBar;
	String[] tp;
	LinearLayout ll;
	/**
	 * Request codes passed with startActivityForResult; getImage only decodes a file when its
	 * resultCode equals RESULT_LOAD_IMAGE.
	 */
	public int RESULT_LOAD_IMAGE = 10191;
	public int RESULT_LOAD_CAM_IMAGE = 10192;
	public int RESULT_CROP_IMAGE = 10193;
	// date and time
	private int pYear;
	/**
	 * Date chosen in pDateSetListener; pMonth keeps the picker's zero-based month.
	 */
	private int pMonth;
	private int pDay;
	Calendar calander;
	SetPromotion setPromotion;
	ImageLoader imageloader;
	long currentTime;
	String picturePath;
	/**
	 * Path of the chosen image. It stays null until getImage accepts an image or getBitmap is
	 * called, and it is copied into the model on send.
	 */
	String promotionImagePath;

	public NewPromotionDialog(Context context, PomotionFragment fragment, boolean isEditable, int position, PromotionModel model) {
		super(context);

		this.context = context;
		this.pModel = model;
		this.postion = position;
		this.IsEditable = isEditable;
		this.frgment = fragment;
		tp = context.getResources().getStringArray(R.array.Choose_Photo);
		((WorksheetModule) fragment.getActivity()).getPromotionImage_interface = this;
		// Along with the activity field set just above (the cast needs a WorksheetModule host, or
		// it throws), this static field points at the dialog so image results can be passed back
		// to getImage or getBitmap; the fragment also receives the finished model as SetPromotion.
		Constant.PromotionImage_interface = this;
		Log.d("PromotionImage", "" + ((WorksheetModule) fragment.getActivity()).getPromotionImage_interface);

		imageloader = new ImageLoader(context);
		setPromotion = fragment;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		setContentView(R.layout.dialog_new_promotion);
		init();

	}

	private void init() {

		calander = Calendar.getInstance();
		promotion_name = (EditText) findViewById(R.id.promotion_name);
		img_promotoion = (ImageView) findViewById(R.id.img_promotoion);
		progressBar = (ProgressBar) findViewById(R.id.pd);
		// When IsEditable is false the spinner is hidden at once; otherwise it stays until the
		// Glide listener below hides it on success or failure.
		if (!IsEditable) {
			if (progressBar != null)
				progressBar.setVisibility(View.GONE);
		}
		sent = (TextView) findViewById(R.id.sent);
		closebtn = (ImageButton) findViewById(R.id.closebtn);

		img_promotoion.setOnClickListener(this);
		sent.setOnClickListener(this);
		closebtn.setOnClickListener(this);

		if (pModel != null) {

			promotion_name.setText(pModel.getPromotionName());
			// The stored image name is appended to a fixed server path, and both Glide caches are
			// skipped so a changed image is fetched again; the 720x1080 override matches the
			// minimum size getImage accepts.
			Glide.with(context).load("http://promo.example/replay_v1.1/PromoImage/" + pModel.getPromotionImage()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.drawable.dashed_square)
					.error(R.drawable.dashed_square).override(720, 1080).listener(new RequestListener<String, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
							if (progressBar != null)
								progressBar.setVisibility(View.GONE);
							// Returning false lets Glide go on to show the error drawable; the
							// listener only hides the spinner.
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
							if (progressBar != null)
								progressBar.setVisibility(View.GONE);
							return false;
						}
					}).into(img_promotoion);

		} else {
			// A fresh model lets the send handler fill it in without a null check.
			pModel = new PromotionModel();
		}
		ll = (LinearLayout) findViewById(R.id.ll);
		// The card is 45% of screen width on tablets and 90% on phones, and a quarter of screen
		// height in both cases.
		if (context.getResources().getBoolean(R.bool.isTablet)) {
			FrameLayout.LayoutParams linerparam = new FrameLayout.LayoutParams((int) (ConstantsMethod.getDeviceWidth(context) * 0.45), (int) (ConstantsMethod.getDeviceHeight(context) * 0.25));
			ll.setLayoutParams(linerparam);
		} else {
			FrameLayout.LayoutParams linerparam = new FrameLayout.LayoutParams((int) (ConstantsMethod.getDeviceWidth(context) * 0.9), (int) (ConstantsMethod.getDeviceHeight(context) * 0.25));
			ll.setLayoutParams(linerparam);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closebtn:
			dismiss();
			break;
		case R.id.sent:

			// The dialog is dismissed before the model is filled and returned. If no image was
			// picked, promotionImagePath is still null and null is stored.
			if (validation()) {
				dismiss();
				pModel.setPromotionName(promotion_name.getText().toString());

				pModel.setimagePath(promotionImagePath);

				setPromotion.ReturnPromotionModel(pModel, IsEditable, postion);
			}

			break;

		case R.id.img_promotoion:

			// Without storage read permission, the click only asks the fragment to request it
			// (request code 4) and opens no picker.
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				frgment.requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 4);
			} else {

				// The gallery pick is started from the activity, so its result arrives there
				// rather than in this dialog.
				Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				frgment.getActivity().startActivityForResult(i, RESULT_LOAD_IMAGE);
			}

			break;

		}

	}

	/**
	 * Offers camera (item 0) or gallery (item 1) as a single-choice list built from tp; any choice
	 * closes the list.
	 */
	public void selectActionsheet(String[] tp) {
		new AlertDialog.Builder(context).setTitle("Select").setSingleChoiceItems(tp, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					// The capture file is named from a yyyyMMdd stamp plus _image.jpg, so two
					// captures on one day share a path. The path is kept on the fragment so the
					// captured file can be found after the result returns.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					String currentDateandTime = sdf.format(new Date());
					String fileName = currentDateandTime + "_image.jpg";
					frgment.SD_CARD_TEMP_DIR = Environment.getExternalStorageDirectory() + File.separator + fileName;
					Intent cameraintent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					cameraintent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(frgment.SD_CARD_TEMP_DIR)));
					frgment.getActivity().startActivityForResult(cameraintent, RESULT_LOAD_CAM_IMAGE);

					break;

				case 1:
					Uri uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					Intent i = new Intent(Intent.ACTION_PICK, uri);
					frgment.getActivity().startActivityForResult(i, RESULT_LOAD_IMAGE);
					break;
				}
				dialog.cancel();
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
			}
		}).show();
	}



	public boolean validation() {
		boolean check = true;
		// Whitespace-only names count as empty; the error hint is cleared again once a name is
		// present.
		if (promotion_name.getText().toString().trim().equalsIgnoreCase("")) {
			check = false;
			promotion_name.setError(context.getResources().getString(R.string.enterPrmotionName));
		} else {
			promotion_name.setError(null);
		}

		return check;
	}

	/**
	 * Register DatePickerDialog listener
	 */
	private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
		// the callback received when the user "sets" the Date in the
		// DatePickerDialog
		public void onDateSet(DatePicker view, int yearSelected, int monthOfYear, int dayOfMonth) {
			// Stores the chosen date and refreshes the text view held in v.
			pYear = yearSelected;
			pMonth = monthOfYear;
			pDay = dayOfMonth;
			// Just update the UI
			updateDisplay();
		}
	};

	/**
	 * Update the UI with selected date and time
	 */
	private void updateDisplay() {
		// Calendar months are zero-based, so 1 is added: pMonth 0 with pDay 5 gives -01-05 before
		// conversion to the system date format.
		String currentD = String.format("%d-%02d-%02d", pYear, (pMonth + 1), pDay);
		Log.d("Current Date", "" + currentD);
		String date = ConstantsMethod.FormateDatetoSystem(context, currentD);
		((TextView) v).setText(date);
		((TextView) v).setError(null);
	}

	@Override
	public void getImage(String bitmapStr, int resultCode, String imagePath) {
		Log.e("Dialog", imagePath + "  " + resultCode);
		// Only gallery results that carry a file path are handled; other result codes are ignored.
		if (resultCode == RESULT_LOAD_IMAGE && bitmapStr != null) {

			BitmapFactory.Options bmOptions = new BitmapFactory.Options();

			// This first pass reads only the dimensions, so no pixel memory is allocated yet.
			bmOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(bitmapStr, bmOptions);
			int width = bmOptions.outWidth;
			int height = bmOptions.outHeight;

			Log.d("Bitmap Resolution", "" + width + "*" + height);

			// Images under 720 wide or 1080 tall are rejected with a toast, and the current image
			// and path stay unchanged.
			if (width >= 720 && height >= 1080) {

				bmOptions.inJustDecodeBounds = false;
				bmOptions.inSampleSize = 1;
				// Doubles the sample size while the halved longest side would still reach 1080.
				// For a 4000x3000 photo, 4000/2=2000 is at least 1080, so the size becomes 2; then
				// 4000/4=1000 stops the loop, and the file decodes at about 2000x1500.
				while (Math.max(width, height) / (bmOptions.inSampleSize * 2) >= 1080) {
					bmOptions.inSampleSize *= 2;
				}
				Bitmap bit = BitmapFactory.decodeFile(bitmapStr, bmOptions);
				if (bit != null) {
					// Fits the decoded bitmap to 1080 on its longest side, so about 2000x1500
					// becomes 1080x810.
					bit = scaleDown(bit, 1080, true);
					promotionImagePath = imagePath;
					img_promotoion.setImageBitmap(bit);
				}
			} else {
				Toast.makeText(context, context.getResources().getString(R.string.imageSizeVlaidation), Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Opens the crop screen on the given path with a 4:3 aspect ratio; a null path does nothing.
	 * The result goes to the activity under RESULT_CROP_IMAGE.
	 */
	public void startCropImage(String picturePath2) {
		this.picturePath = picturePath2;
		if (picturePath != null) {
			Intent intent = new Intent(frgment.getActivity(), CropImage.class);
			intent.putExtra("image-path", picturePath);
			intent.putExtra("scale", true);

			intent.putExtra("aspectX", 4);
			intent.putExtra("aspectY", 3);

			frgment.getActivity().startActivityForResult(intent, RESULT_CROP_IMAGE);
		}
	}

	/**
	 * Takes the smaller of the two ratios so both sides fit within maxImageSize with the aspect
	 * ratio kept; smaller images are enlarged as well. For 2000x1500 and 1080, min(0.54,
	 * 0.72)=0.54 gives 1080x810.
	 */
	public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
		float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
		int width = Math.round(ratio * realImage.getWidth());
		int height = Math.round(ratio * realImage.getHeight());

		Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width, height, filter);
		return newBitmap;
	}

	/**
	 * Unlike getImage, this takes the bitmap as given with no size check and replaces the stored
	 * path.
	 */
	@Override
	public void getBitmap(Bitmap bitmapStr, int requestCode, String iamgePath) {
		Log.e("getBitmap", "" + requestCode);
		img_promotoion.setImageBitmap(bitmapStr);
		promotionImagePath = iamgePath;

	}

}
