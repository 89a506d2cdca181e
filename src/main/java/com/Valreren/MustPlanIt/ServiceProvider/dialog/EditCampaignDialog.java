/*
 * Edits an existing campaign's name, text, promotion and end date in a popup and returns the
 * changed campaign to the fragment that opened it. The fields are prefilled from the
 * CampaignModel. The promotion is picked through PromotionCampaignDialog, which reports back
 * through setPromotion. The end date is picked through DialogDatePicker, whose listener writes the
 * formatted date into the tapped field. promotionModel holds the current promotion choice and is
 * shared by the chooser, the preview and the update path. On update, validation must pass; the
 * same model object is then overwritten and handed back with its list position through
 * SetCampaignDetail.
 */
package com.Valreren.MustPlanIt.ServiceProvider.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.adpter.SelectPromotionAdater;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.CampaignFragment;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.SetCampaignDetail;
import com.Valreren.MustPlanIt.ServiceProvider.model.CampaignModel;
import com.Valreren.MustPlanIt.ServiceProvider.model.PromotionModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

public class EditCampaignDialog extends Dialog implements android.view.View.OnClickListener, SelectPromotionAdater.setPromotionCampaign {
    ImageButton closebtn;
    Context context;
    CampaignFragment fragment;
    EditText camp_name;
    EditText camp_text;
    EditText selectePromotion;
    EditText enddate;
    Calendar calander;
    long currentTime;
    TextView btnUpdate;
    Button btn_preview;
    /**
     * pos_campaign is the campaign's list position and is returned unchanged with the update;
     * pos_promotion records the last index chosen in setPromotion.
     */
    int pos_campaign = 0, pos_promotion = 0;
    LinearLayout ll;
    CampaignModel model;
    ArrayList<PromotionModel> promoarr = new ArrayList<PromotionModel>();

    /**
     * The fragment must implement SetCampaignDetail, or the cast throws ClassCastException. The
     * calendar starts at the current time and is moved to the campaign's end date in init.
     */
    public EditCampaignDialog(Context context, CampaignFragment fragment, int pos_campaign, CampaignModel model, ArrayList<PromotionModel> promoarr) {
        super(context);
        this.context = context;
        this.fragment = fragment;
        this.model = model;
        this.pos_campaign = pos_campaign;
        this.promoarr = promoarr;
        calander = Calendar.getInstance();
        this.setCampaign = (SetCampaignDetail) fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_campaign_update);

        init();
    }

    private void init() {
        camp_name = (EditText) findViewById(R.id.camp_name);
        camp_text = (EditText) findViewById(R.id.camp_text);
        selectePromotion = (EditText) findViewById(R.id.selectePromotion);
        enddate = (EditText) findViewById(R.id.enddate);
        btnUpdate = (TextView) findViewById(R.id.btnUpdate);
        btn_preview = (Button) findViewById(R.id.btn_preview);
        closebtn = (ImageButton) findViewById(R.id.closebtn);
        ll = (LinearLayout) findViewById(R.id.ll);
        LinearLayout.LayoutParams linerparam;
        // The form is 45% of device width on tablets and 90% otherwise.
        if (ConstantsMethod.isDeviceTablet(context)) {
            linerparam = new LinearLayout.LayoutParams((int) (ConstantsMethod.getDeviceWidth(context) * 0.45), LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(linerparam);
        } else {
            linerparam = new LinearLayout.LayoutParams((int) (ConstantsMethod.getDeviceWidth(context) * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
            ll.setLayoutParams(linerparam);
        }

        // Nothing is prefilled when no model is given, and promotionModel then stays unset.
        if (model != null) {
            camp_name.setText(model.getCampaignName());
            camp_text.setText(model.getCampaignText());
            enddate.setText(ConstantsMethod.FormateDatetoSystem(context, model.getEndDate()));
            selectePromotion.setText(model.getPromotionName());

            // A new PromotionModel mirrors the campaign's current promotion, so update and preview
            // have a selection before the user picks another one.
            promotionModel = new PromotionModel();
            promotionModel.setPromotionId(model.getPromotionId());
            promotionModel.setPromotionName(model.getPromotionName());
            promotionModel.setPromotionImage(model.getPromotionImage());
            try {
                // Sets the picker's start date to the stored end date; if parsing fails, the
                // calendar keeps the current time.
                calander.setTime(Constant.format.parse(model.getEndDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }


        selectePromotion.setOnClickListener(this);
        enddate.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        btn_preview.setOnClickListener(this);
        closebtn.setOnClickListener(this);
    }


    /**
     * Every field is checked without stopping early, so all empty fields show their errors at once
     * and filled fields have old errors cleared. Text made only of spaces counts as empty.
     */
    public boolean validation() {
        boolean result = true;
        if (camp_name.getText().toString().trim().equalsIgnoreCase("")) {
            result = false;
            camp_name.setError(context.getResources().getString(R.string.enter_campainname));
        } else {
            camp_name.setError(null);
        }
        if (camp_text.getText().toString().trim().equalsIgnoreCase("")) {
            result = false;
            camp_text.setError(context.getResources().getString(R.string.enter_campaintext));
        } else {
            camp_text.setError(null);
        }

        if (selectePromotion.getText().toString().trim().equalsIgnoreCase("")) {
            result = false;
            selectePromotion.setError(context.getResources().getString(R.string.error_selectPromotion));
        } else {
            selectePromotion.setError(null);
        }

        if (enddate.getText().toString().trim().equalsIgnoreCase("")) {
            result = false;
            enddate.setError(context.getResources().getString(R.string.enter_enddate));
        } else {
            enddate.setError(null);
        }
        return result;
    }

    /**
     * Holds the field that was tapped to open the date picker; the enddate click stores it before
     * the picker opens, and updateDisplay writes the date into it.
     */
    View v = null;

    //FOR ENDDATE DATE PICKER
    private int pYear;
    private int pMonth;
    private int pDay;

    /**
     * Stores the picked date and displays it. calander is not changed, so the picker reopens at
     * the campaign's saved end date.
     */
    private DatePickerDialog.OnDateSetListener pDateSetListener =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    pYear = year;
                    pMonth = monthOfYear;
                    pDay = dayOfMonth;
                    updateDisplay();
                }
            };

    private void updateDisplay() {
        // DatePicker months count from 0, so 1 is added and both month and day are zero-padded;
        // month 0 and day 5 become 01 and 05. The result is then converted to the display format,
        // and the update path converts it back with FormateDatetoRegular.
        String currentD = String.format("%d-%02d-%02d", pYear, (pMonth + 1), pDay);
        Log.d("Current Date", "" + currentD);
        String date = ConstantsMethod.FormateDatetoSystem(context, currentD);
        ((TextView) v).setText(date);
        ((TextView) v).setError(null);
    }


    PromotionModel promotionModel;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closebtn:
                dismiss();
                break;
            case R.id.selectePromotion:
                // Finds the list index of the current promotion by id; if no id matches, pos ends
                // up equal to the list size.
                int pos = 0;


                for (PromotionModel p : promoarr) {
                    if (p.getPromotionId() == promotionModel.getPromotionId())
                        break;
                    pos++;
                }


                // The chooser opens only when promotions exist, and this dialog is passed as its
                // callback for setPromotion.
                if (promoarr.size() > 0) {
                    new PromotionCampaignDialog(context, pos, promoarr, fragment, this).show();
                }
                break;

            case R.id.btn_preview:

                // Uses the same id lookup as above; an id that is not in the list leaves pos_promo
                // equal to the size, which leads to the toast instead of the preview.
                int pos_promo = 0;

                for (PromotionModel p : promoarr) {
                    if (p.getPromotionId() == promotionModel.getPromotionId())
                        break;
                    pos_promo++;
                }
                if (pos_promo >= 0 && pos_promo < promoarr.size()) {
                    new PromotionPreviewDialog(context, fragment, promoarr.get(pos_promo)).show();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.error_selectPromotion), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.enddate:
                this.v = v;
                // elapsedRealtime counts from boot and is not changed by clock edits, so the
                // one-second gap does not depend on the wall clock. The last tap time is kept in
                // Constant, not in this dialog.
                currentTime = SystemClock.elapsedRealtime();
                // ignore repeated taps within one second
                if (currentTime - Constant.lastClickTime > 1000) {
                    Constant.lastClickTime = currentTime;
                    // The picker starts at calander's date, which DialogDatePicker treats as the
                    // earliest date it allows. context must be a FragmentActivity for the fragment
                    // manager cast to work.
                    new DialogDatePicker(pDateSetListener, calander.get(Calendar.YEAR), calander.get(Calendar.MONTH), calander.get(Calendar.DAY_OF_MONTH)).show((((FragmentActivity) (context)).getSupportFragmentManager()), "");
                }
                break;
            case R.id.btnUpdate:
                // On valid input, the caller's model is updated in place: the displayed date is
                // turned back into the stored format and the chosen promotion is copied in. On
                // invalid input, the dialog stays open with its errors shown.
                if (validation()) {

                    model.setCampaignName(camp_name.getText().toString());
                    model.setCampaignText(camp_text.getText().toString());
                    model.setEndDate(ConstantsMethod.FormateDatetoRegular(context, enddate.getText().toString().trim()));

                    model.setPromotionId(promotionModel.getPromotionId());
                    model.setPromotionName(promotionModel.getPromotionName());
                    model.setPromotionImage(promotionModel.getPromotionImage());
                    setCampaign.returnCamapignDetail(model, pos_campaign);
                    dismiss();
                }
                break;

            default:
                break;
        }

    }

    SetCampaignDetail setCampaign;

    /**
     * Called by the promotion chooser with an index into promoarr; the chosen entry becomes the
     * selection that preview and update use.
     */
    @Override
    public void setPromotion(int pos_promotion) {
        promotionModel = promoarr.get(pos_promotion);
        this.pos_promotion = pos_promotion;
        Log.d("SelectedId", "" + pos_promotion);
        selectePromotion.setText(promotionModel.getPromotionName());
    }
}
