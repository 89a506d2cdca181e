/*
 * Shows a form for creating or editing a service entry. The entry is either a parent that carries
 * only a name, or a child with a description, duration, price, validity dates and booking toggles.
 * The constructor stores the incoming model and the fragment that receives the result, and init
 * binds the views, attaches the input watchers and, for a non-parent model, fills the form from
 * it. Tapping an info button opens a pointer popup, while tapping a date field opens a picker
 * whose listener writes back through updateDisplay into the field tapped last. Submit validates,
 * builds a fresh ServiceModel and hands it to the fragment with the edit flag and list position,
 * then dismisses.
 */
package com.Valreren.MustPlanIt.ServiceProvider.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.SetServiceModel;
import com.Valreren.MustPlanIt.ServiceProvider.model.ServiceModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.utils.DateUtil;
import com.syteria.ppw.PointerPopupWindow;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;

public class SubCategoryDialog extends Dialog implements View.OnClickListener {

    EditText ser_name, dec, duration, Price;
    TextView ValidFrom, ValidTo,submit, xbtn;
    ToggleButton AllowOverbook, AllowDirectBooking, AllowShowEndTime, ServicePProviderOnly, BlockAgenda, allowResource;
    ImageButton closebtn, dec_txt, blockagenda_txt, duration_txt, price_txt, AllowDirectBooking_txt, from_txt, to_txt, serviceprovider_txt, resource_txt, allowoverbook_txt;
    /**
     * Holds the info popup shown most recently; each info click replaces it with a new one.
     */
    PointerPopupWindow p;
    LinearLayout ll;
    Context _mcontext;
    ServiceModel model;
    /**
     * Set to the current date in init and used as the starting day of the ValidFrom picker.
     */
    Calendar calander;
    boolean Isparent;
    SetServiceModel SetServiceModelInf;
    /**
     * Time of the current date-field tap, in elapsed milliseconds since boot, compared against the
     * shared Constant.lastClickTime so taps less than 1000 ms apart are ignored.
     */
    long currentTime;
    /**
     * Returned unchanged to the fragment on submit, together with IsEditable, so the receiver can
     * tell a new entry from an edit and locate the item.
     */
    int postion;
    /**
     * The date TextView (ValidFrom or ValidTo) tapped last; updateDisplay writes the picked date
     * into it, so it must be assigned before a picker is shown.
     */
    View v = null;
    boolean IsEditable;
    private static final String TAG = SubCategoryDialog.class.getSimpleName();
    String countryCode;
    NumberFormat formatter;
    TextWatcher textWatcher;
    /* Initialize DatePicker */
    private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The picker reports a zero-based month; it is stored as is and shifted by one in
            // updateDisplay.
            pYear = year;
            pMonth = monthOfYear;
            pDay = dayOfMonth;
            updateDisplay();

        }
    };
    /**
     * Last date chosen in the picker; only pDateSetListener writes these three fields.
     */
    private int pYear;
    private int pMonth;
    private int pDay;

    /**
     * The fragment must implement SetServiceModel, or the cast below throws ClassCastException. A
     * null model leaves the form empty, and submit then gives the new entry a CId of -1.
     */
    public SubCategoryDialog(Context context, Fragment frgment, Boolean Isparent, ServiceModel model, boolean IsEditable, int postion) {
        super(context);
        _mcontext = context;
        this.Isparent = Isparent;
        this.model = model;
        SetServiceModelInf = (SetServiceModel) frgment;
        this.postion = postion;
        this.IsEditable = IsEditable;
        // Keeps the soft keyboard hidden when the dialog first appears, even though the form opens
        // on text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.dialog_subcategory_detail);
        // init finds views by id, so it can only run after the layout has been set.
        init();

    }

    public void init() {
        calander = Calendar.getInstance();
        closebtn = (ImageButton) findViewById(R.id.closebtn);
        //set buttons
        dec_txt = (ImageButton) findViewById(R.id.dec_txt);
        duration_txt = (ImageButton) findViewById(R.id.duration_txt);
        price_txt = (ImageButton) findViewById(R.id.price_txt);
        AllowDirectBooking_txt = (ImageButton) findViewById(R.id.AllowDirectBooking_txt);
        allowResource = (ToggleButton) findViewById(R.id.allowResource);
        from_txt = (ImageButton) findViewById(R.id.from_txt);
        to_txt = (ImageButton) findViewById(R.id.to_txt);
        serviceprovider_txt = (ImageButton) findViewById(R.id.serviceprovider_txt);
        serviceprovider_txt.setOnClickListener(this);
        resource_txt = (ImageButton) findViewById(R.id.resource_txt);
        allowoverbook_txt = (ImageButton) findViewById(R.id.allowoverbook_txt);
        blockagenda_txt = (ImageButton) findViewById(R.id.blockagenda_txt);
        blockagenda_txt.setOnClickListener(this);
        allowoverbook_txt.setOnClickListener(this);
        resource_txt.setOnClickListener(this);
        dec_txt.setOnClickListener(this);
        duration_txt.setOnClickListener(this);
        from_txt.setOnClickListener(this);
        AllowDirectBooking_txt.setOnClickListener(this);
        price_txt.setOnClickListener(this);
        to_txt.setOnClickListener(this);
        //set text
        ser_name = (EditText) findViewById(R.id.ser_name);
        dec = (EditText) findViewById(R.id.dec);
        duration = (EditText) findViewById(R.id.duration);
        // Caps the duration at 1440: typing 2000 parses above the limit, and the text is replaced
        // with "1440". The replacement fires this watcher again, but 1440 is not above the limit,
        // so the loop ends there. Empty or non-numeric text throws NumberFormatException, which is
        // ignored, leaving the text unchanged.
        duration.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (Double.parseDouble(s.toString()) > 1440)
                        duration.setText("1440");
                } catch (NumberFormatException e) {

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        Price = (EditText) findViewById(R.id.Price);
        ValidFrom = (TextView) findViewById(R.id.ValidFrom);
        ValidFrom.setOnClickListener(this);
        ValidTo = (TextView) findViewById(R.id.ValidTo);
        //set toggale button
        AllowOverbook = (ToggleButton) findViewById(R.id.AllowOverbook);
        AllowDirectBooking = (ToggleButton) findViewById(R.id.AllowDirectBooking);
        AllowShowEndTime = (ToggleButton) findViewById(R.id.AllowShowEndTime);
        ServicePProviderOnly = (ToggleButton) findViewById(R.id.ServicePProviderOnly);
        BlockAgenda = (ToggleButton) findViewById(R.id.BlockAgenda);

        ValidTo.setOnClickListener(this);
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        ll = (LinearLayout) findViewById(R.id.ll);
        FrameLayout.LayoutParams linerparam;
        // The form is 45 percent of the screen width on tablets and 90 percent elsewhere; on a
        // 1000-pixel-wide screen that is 450 or 900 pixels.
        if (_mcontext.getResources().getBoolean(R.bool.isTablet)) {
            linerparam = new FrameLayout.LayoutParams((int) (ConstantsMethod.getDeviceWidth(_mcontext) * 0.45), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            linerparam = new FrameLayout.LayoutParams((int) (ConstantsMethod.getDeviceWidth(_mcontext) * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ll.setLayoutParams(linerparam);
        closebtn.setOnClickListener(this);

        // Read once here; the price watcher below uses it to decide whether to swap the decimal
        // mark.
        countryCode = _mcontext.getResources().getConfiguration().locale.getCountry();
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // For the NL locale only, any dot in the price becomes a comma: "12.5" turns into
            // "12,5", and the cursor moves to the end. The watcher removes itself before setText
            // and adds itself back afterwards so its own edit does not call it again.
            @Override
            public void afterTextChanged(Editable s) {
                if (countryCode.equalsIgnoreCase("NL")) {
                    Price.removeTextChangedListener(this);
                    if (s.toString().contains(".")) {
                        Price.setText(s.toString().replace(".", ","));
                        Price.setSelection(s.length());
                    }
                    Price.addTextChangedListener(this);
                }
            }
        };

        Price.addTextChangedListener(textWatcher);

        // Parent entries carry only a name, so the remaining fields are filled only for non-parent
        // models.
        if (model != null) {
            ser_name.setText(model.getServicename());
            if (!model.isIsparent()) {
                dec.setText(model.getDescription());
                Log.e(TAG, "Service Duration : " + model.getDuration().toString());
                duration.setText(model.getDuration().toString());
                try {
                    // The default-locale formatter shows exactly two decimals with no grouping, so
                    // 1234.5 becomes "1234.50", or "1234,50" where the decimal mark is a comma. If
                    // formatting throws, String.format produces the same two-decimal text.
                    NumberFormat formatter = DecimalFormat.getInstance();
                    formatter.setMaximumFractionDigits(2);
                    formatter.setMinimumFractionDigits(2);
                    formatter.setGroupingUsed(false);
                    Price.setText(formatter.format(model.getPrice()));
                } catch (Exception e) {
                    Price.setText(String.format("%.2f", model.getPrice()));
                    e.printStackTrace();
                }
                // Stored dates are converted into the system display format here; submit converts
                // them back with FormateDatetoRegular.
                ValidFrom.setText(ConstantsMethod.FormateDatetoSystem(_mcontext, model.getValiddatefrom()));
                ValidTo.setText(ConstantsMethod.FormateDatetoSystem(_mcontext, model.getValiddateto()));
                BlockAgenda.setChecked(ConstantsMethod.getboolInt(model.getBlockAgenda()));
                //if Block Agenda is selected so at that time Allow overbook is auto false.
                AllowOverbook.setChecked(ConstantsMethod.getboolInt(BlockAgenda.isChecked() ? 0 : model.getAllowOverbook()));
                // Resource use is also shown unchecked whenever the agenda is blocked, whatever
                // the model holds.
                allowResource.setChecked(ConstantsMethod.getboolInt(!BlockAgenda.isChecked() ? model.getAllowResource() : 0));
                AllowDirectBooking.setChecked(ConstantsMethod.getboolInt(model.getAllowDirectBooking()));
                AllowShowEndTime.setChecked(ConstantsMethod.getboolInt(model.getAllowShowEndTime()));
                ServicePProviderOnly.setChecked(ConstantsMethod.getboolInt(model.getServicePProviderOnly()));
            }
        }
    }

    /**
     * Checks every field without stopping at the first failure, so all invalid fields show their
     * errors at once, and returns true only if none failed. The two dates are compared only when
     * both are filled in, and the To-date must be strictly later, so equal dates fail.
     */
    public boolean validation() {
        boolean result = true;
        if (ValidFrom.getText().toString().trim().equalsIgnoreCase("")) {
            result = false;
            ValidFrom.setError(_mcontext.getResources().getString(R.string.from_date));
        } else {
            ValidFrom.setError(null);
        }

        if (ValidTo.getText().toString().trim().equalsIgnoreCase("")) {
            result = false;
            ValidTo.setError(_mcontext.getResources().getString(R.string.to_date));
        } else {
            ValidTo.setError(null);
        }

        if (result) {
            Calendar valid_to_data = DateUtil.getCalanderBySystemFormate(_mcontext, ValidTo.getText().toString());
            Calendar valid_from_data = DateUtil.getCalanderBySystemFormate(_mcontext, ValidFrom.getText().toString());
            if (valid_to_data.after(valid_from_data)) {
                ValidTo.setError(null);
            } else {
                result = false;
                ValidTo.setError("Make sure To-date must be higher than From-date");
            }
        }


        if (ser_name.getText().toString().trim().equalsIgnoreCase("")) {
            result = false;
            ser_name.setError(_mcontext.getResources().getString(R.string.service_name));
        } else {
            ser_name.setError(null);
        }

        if (Price.getText().toString().trim().equalsIgnoreCase("")) {
            result = false;
            Price.setError(_mcontext.getResources().getString(R.string.price_enter));
        } else {
            Price.setError(null);
        }

        if (duration.getText().toString().trim().equalsIgnoreCase("")) {
            result = false;
            duration.setError(_mcontext.getResources().getString(R.string.duration));
        } else if (Integer.parseInt(duration.getText().toString().trim()) <= 0) {
            result = false;
            duration.setError(_mcontext.getResources().getString(R.string.duration_zero));
        } else {
            duration.setError(null);
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closebtn:
                dismiss();
                break;

            case R.id.resource_txt:
                p = ConstantsMethod.create(_mcontext, _mcontext.getResources().getString(R.string.info_fixedDuration_sr));
                p.setAlignMode(PointerPopupWindow.AlignMode.AUTO_OFFSET);
                p.showAsPointer(v);
                break;
            case R.id.submit:
                // The name is checked first for both kinds of entry, because a parent entry needs
                // nothing else.
                if (ser_name.getText().toString().equalsIgnoreCase("")) {
                    ser_name.setError(_mcontext.getResources().getString(R.string.service_name));
                } else {
                    // The parent path replaces the model field with a new name-only model, so no
                    // other data from an edited entry is carried over.
                    if (Isparent) {
                        model = new ServiceModel();
                        model.setServicename(ser_name.getText().toString());
                        model.setIsparent(Isparent);
                        SetServiceModelInf.ReturnServiceModel(model, IsEditable, postion);
                        dismiss();
                    } else if (validation()) {
                        // This local model shadows the field, so this.model below still refers to
                        // the entry being edited.
                        ServiceModel model = new ServiceModel();
                        model.setServicename(ser_name.getText().toString());
                        model.setAllowDirectBooking(ConstantsMethod.getIntbool(AllowDirectBooking.isChecked()));
                        // Overbooking is saved as off whenever the agenda is blocked, matching how
                        // init displays it.
                        model.setAllowOverbook(BlockAgenda.isChecked() ? 0 : ConstantsMethod.getIntbool(AllowOverbook.isChecked()));
                        model.setBlockAgenda(ConstantsMethod.getIntbool(BlockAgenda.isChecked()));
                        model.setAllowShowEndTime(ConstantsMethod.getIntbool(AllowShowEndTime.isChecked()));
                        model.setDescription(dec.getText().toString());
                        model.setValiddatefrom(ConstantsMethod.FormateDatetoRegular(_mcontext, ValidFrom.getText().toString()));
                        model.setValiddateto(ConstantsMethod.FormateDatetoRegular(_mcontext, ValidTo.getText().toString()));
                        model.setAllowResource(allowResource.isChecked());
                        model.setDuration(Integer.parseInt(duration.getText().toString()));
                        Log.e(TAG, "SetDuration : " + model.getDuration());
                        // An edited entry keeps its CId, while a new one gets -1.
                        model.setCId(this.model == null ? -1 : this.model.getCId());
                        String price = Price.getText().toString().trim();
                        // Accepts either decimal mark: "12,50" becomes "12.50" and parses to 12.5.
                        if (price.contains(","))
                            price = price.replace(",", ".");
                        model.setPrice(Double.parseDouble(price));
                        model.setServicePProviderOnly(ConstantsMethod.getIntbool(ServicePProviderOnly.isChecked()));
                        model.setIsparent(Isparent);
                        SetServiceModelInf.ReturnServiceModel(model, IsEditable, postion);
                        dismiss();
                    }

                }
                break;
            case R.id.dec_txt:
                p = ConstantsMethod.create(_mcontext, _mcontext.getResources().getString(R.string.Description));
                p.setAlignMode(PointerPopupWindow.AlignMode.AUTO_OFFSET);
                p.showAsPointer(v);
                break;
            case R.id.duration_txt:
                p = ConstantsMethod.create(_mcontext, _mcontext.getResources().getString(R.string.info_duration_sr));
                p.setAlignMode(PointerPopupWindow.AlignMode.AUTO_OFFSET);
                p.showAsPointer(v);
                break;
            case R.id.price_txt:
                p = ConstantsMethod.create(_mcontext, _mcontext.getResources().getString(R.string.info_price_sr));
                p.setAlignMode(PointerPopupWindow.AlignMode.AUTO_OFFSET);
                p.showAsPointer(v);
                break;
            case R.id.ValidFrom:
                this.v = v;
                // The debounce time is shared through Constant, so a tap on any date field within
                // the last second blocks this one too.
                currentTime = SystemClock.elapsedRealtime();
                if (currentTime - Constant.lastClickTime > 1000) {
                    Constant.lastClickTime = currentTime;
                    DialogFragment newFragment = new DialogPicker(pDateSetListener, calander
                            .get(Calendar.YEAR), calander
                            .get(Calendar.MONTH), calander
                            .get(Calendar.DAY_OF_MONTH));
                    // Showing the picker needs _mcontext to be a FragmentActivity, because the
                    // cast here requires it.
                    newFragment.show(((FragmentActivity) _mcontext).getSupportFragmentManager(), "");
                }
                break;
            case R.id.from_txt:
                p = ConstantsMethod.create(_mcontext, _mcontext.getResources().getString(R.string.from_date));
                p.setAlignMode(PointerPopupWindow.AlignMode.AUTO_OFFSET);
                p.showAsPointer(v);
                break;
            case R.id.ValidTo:
                this.v = v;
                currentTime = SystemClock.elapsedRealtime();
                if (currentTime - Constant.lastClickTime > 1000) {
                    Constant.lastClickTime = currentTime;
                    // The To picker needs a From date; without one a toast asks for it. Otherwise
                    // the picker opens on the From date rather than on today.
                    if (ValidFrom.getText().toString().equalsIgnoreCase("")) {
                        ConstantsMethod.showToast(_mcontext, _mcontext.getResources().getString(R.string.from_date));
                    } else {
                        Calendar CurrentDate = DateUtil.getCalanderBySystemFormate(_mcontext, ValidFrom.getText().toString());
                        DialogFragment newFragment = new DialogPicker(pDateSetListener, CurrentDate
                                .get(Calendar.YEAR), CurrentDate
                                .get(Calendar.MONTH), CurrentDate
                                .get(Calendar.DAY_OF_MONTH));
                        newFragment.show(((FragmentActivity) _mcontext).getSupportFragmentManager(), "");
                    }
                }
                break;
            case R.id.to_txt:
                p = ConstantsMethod.create(_mcontext, _mcontext.getResources().getString(R.string.to_date));
                p.setAlignMode(PointerPopupWindow.AlignMode.DEFAULT);
                p.showAsPointer(v);
                break;

            case R.id.allowoverbook_txt:
                p = ConstantsMethod.create(_mcontext, _mcontext.getResources().getString(R.string.info_overbook_sr));
                p.setAlignMode(PointerPopupWindow.AlignMode.AUTO_OFFSET);
                p.showAsPointer(v);
                break;
            case R.id.serviceprovider_txt:
                p = ConstantsMethod.create(_mcontext, _mcontext.getResources().getString(R.string.info_serviceProviderOnly_sr));
                p.setAlignMode(PointerPopupWindow.AlignMode.AUTO_OFFSET);
                p.showAsPointer(v);
                break;
            case R.id.blockagenda_txt:
                p = ConstantsMethod.create(_mcontext, _mcontext.getResources().getString(R.string.info_blockagenda_sr));
                p.setAlignMode(PointerPopupWindow.AlignMode.AUTO_OFFSET);
                p.showAsPointer(v);
                break;
            case R.id.AllowDirectBooking_txt:
                p = ConstantsMethod.create(_mcontext, _mcontext.getResources().getString(R.string.info_directBooked_Sr));
                p.setAlignMode(PointerPopupWindow.AlignMode.AUTO_OFFSET);
                p.showAsPointer(v);
                break;
        }
    }


    /*
     * Update UI after user select new date
     */
    private void updateDisplay() {
        // monthOfYear is zero-based, so month 0 with day 5 becomes "-01-05" after the year. The
        // string is then converted to the system date format and written into the date field
        // tapped last.
        String currentD = String.format("%d-%02d-%02d", pYear, pMonth + 1, pDay);
        String date = ConstantsMethod.FormateDatetoSystem(_mcontext, currentD);
        TextView textView = (TextView) v;
        textView.setText(date);

    }
}
