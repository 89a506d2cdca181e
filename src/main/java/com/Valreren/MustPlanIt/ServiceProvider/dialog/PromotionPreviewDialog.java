/*
 * Shows a read-only preview of one promotion in a borderless dialog with no title bar. The
 * promotion's name goes into a disabled text field, and Glide fetches its image from a remote
 * folder by the model's image file name. The progress bar is hidden once loading ends, whether it
 * succeeded or failed. With no model, a camera drawable is shown instead, and both the close
 * button and the bottom text button only dismiss the dialog.
 */
package com.Valreren.MustPlanIt.ServiceProvider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.imageloader.ImageLoader;
import com.Valreren.MustPlanIt.ServiceProvider.model.PromotionModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class PromotionPreviewDialog extends Dialog implements View.OnClickListener {

    Context context;
    EditText promotion_name;
    ImageButton closebtn;
    TextView title, sent;
    View v = null;
    ImageView img_promotoion;
    /**
     * Promotion to preview; when null, init leaves the name empty and shows the camera drawable
     * instead of loading an image.
     */
    PromotionModel pModel;
    Fragment frgment;
    ImageLoader imageloader;
    private ProgressBar progressBar;

    public PromotionPreviewDialog(Context context, Fragment f, PromotionModel ppModel) {
        super(context);
        this.context = context;
        pModel = ppModel;
        frgment = f;
        imageloader = new ImageLoader(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android rejects window feature requests once content
        // is set; the transparent background lets the layout's own shape show without the default
        // dialog frame.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // Pans the window rather than resizing it when a keyboard appears.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.dialog_new_promotion);
        // Runs after setContentView, because findViewById finds nothing before the layout is
        // inflated.
        init();
    }

    private void init() {
        promotion_name = (EditText) findViewById(R.id.promotion_name);
        img_promotoion = (ImageView) findViewById(R.id.img_promotoion);
        progressBar = (ProgressBar) findViewById(R.id.pd);
        sent = (TextView) findViewById(R.id.sent);
        closebtn = (ImageButton) findViewById(R.id.closebtn);
        title = (TextView) findViewById(R.id.title);
        // Title and the sent button's label are overwritten with preview wording, so the sent
        // button acts as a second close control.
        title.setText(context.getResources().getString(R.string.promotionPreviewTitle));
        sent.setText(context.getResources().getString(R.string.close));
        // Disabled so the shown name cannot be edited.
        promotion_name.setEnabled(false);
        sent.setEnabled(true);
        img_promotoion.setOnClickListener(this);
        sent.setOnClickListener(this);
        closebtn.setOnClickListener(this);
        if (pModel != null) {
            promotion_name.setText(pModel.getPromotionName());
            // Both caches are turned off, so the image is fetched from the network each time the
            // dialog opens; the dashed square shows while loading and on failure, and override
            // asks Glide to size the image to 720 by 1080 pixels.
            Glide.with(context)
                    .load("http://promo-host.example/must_it_replay_v1.1/PromoImage/" + pModel.getPromotionImage())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.dashed_square)
                    .error(R.drawable.dashed_square)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            // Returning false lets Glide go on to set the error drawable into the
                            // view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            // Returning false lets Glide set the loaded drawable into the image
                            // view itself.
                            return false;
                        }
                    })

                    .override(720, 1080)

                    .into(img_promotoion);
        } else {
            img_promotoion.setImageResource(R.drawable.camera_image);
        }


    }


    @Override
    public void onClick(View v) {

        // Clicks on the image view match no case and do nothing.
        switch (v.getId()) {

            case R.id.closebtn:
                dismiss();
                break;

            case R.id.sent:
                dismiss();
                break;
        }
    }

}
