/*
 * Collects one agenda's settings in a dialog and hands the result back to the fragment that opened
 * it: name, validity dates, parallel limits, colour, resource flag, selected services and a
 * work-time string. The constructor takes an optional existing AgendaModel, and init() copies it
 * into the views. onClick routes each tap to a date picker, a help popup, the colour picker,
 * ServiceDialog or WeekendDialog. ServiceDialog and WeekendDialog report back through the
 * Callbackarr methods, which update service, selected and worktime. On submit, validation() checks
 * every field; only then is a new AgendaModel built, passed to ReturnAgendaModel and the dialog
 * dismissed.
 */
package com.Valreren.MustPlanIt.ServiceProvider.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.colorpicker.demo.ColorPickerDialog;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.Callbackarr;
import com.Valreren.MustPlanIt.ServiceProvider.model.AgendaModel;
import com.Valreren.MustPlanIt.ServiceProvider.model.AgendaServiceSelection;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.utils.DateUtil;
import com.syteria.ppw.PointerPopupWindow;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The fragment given to the constructor must implement SetAgendaModel, because the constructor
 * casts it; any other fragment makes construction throw ClassCastException.
 */
public class AgendaCategoryDialog extends Dialog implements View.OnClickListener, Callbackarr {
    Context _mcontext;
    ImageButton closebtn;
    LinearLayout ll;
    EditText name, parell_box_max, parell_box_waring;
    TextView Services, submit, work_time, colortxt;
    ImageButton color_txt, max_txt, valid_from_txt, valid_to_txt, resource_txt, parell_box_waring_txt;
    ToggleButton allowResource;
    /**
     * Holds the last date field tapped (valid_from or valid_to); updateDisplay writes the picked
     * date into it, so it must be set before a picker is shown.
     */
    View v = null;
    /**
     * Colour as #RRGGBB with no alpha; an empty value fails validation, and init sets it to green
     * before any model is loaded.
     */
    String hexColor = "";
    TextView valid_from, valid_to;
    Calendar calander;
    /**
     * Count of chosen services shown on the Services label; validation requires it to be above
     * zero.
     */
    public int selected;
    ArrayList<AgendaServiceSelection> service;
    /**
     * Not read by this dialog; returned unchanged with the built model through ReturnAgendaModel,
     * like postion.
     */
    boolean IsEditable;
    /**
     * Work-time value from WeekendDialog; an empty string means none is set and blocks submit.
     */
    public String worktime = "";
    int postion;

    /**
     * Date
     */
    private int pYear;
    private int pMonth;
    private int pDay;
    PointerPopupWindow p;
    /**
     * Date Picker
     */
    private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            pYear = year;
            pMonth = monthOfYear;
            pDay = dayOfMonth;
            updateDisplay();
        }
    };
    /**
     * Cast from the fragment in the constructor; receives the built model on submit.
     */
    SetAgendaModel SetAgendaModelInf;


    /**
     * service is assigned only when non-null, and in edit mode init replaces it with the model's
     * own list anyway. The hidden soft-input state keeps the keyboard closed when the dialog first
     * appears.
     */
    public AgendaCategoryDialog(Context context, Fragment frgament, boolean IsEditable, int postion, AgendaModel model, ArrayList<AgendaServiceSelection> service, String worktime) {
        super(context);
        this._mcontext = context;
        this.frgament = frgament;
        this.SetAgendaModelInf = (SetAgendaModel) frgament;
        this.model = model;
        if (service != null) {
            this.service = service;
        }
        this.worktime = worktime;
        this.postion = postion;
        this.IsEditable = IsEditable;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    Fragment frgament;
    /**
     * Agenda being edited, or null when a new one is created; only its values, list and Agenda_ID
     * are read.
     */
    AgendaModel model;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Transparent window background, so only the layout's own shape is drawn and not the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_agenda_category_detail);
        init();
    }

    public void init() {
        calander = Calendar.getInstance();
        work_time = (TextView) findViewById(R.id.work_time);
        work_time.setOnClickListener(this);
        Services = (TextView) findViewById(R.id.Services);
        Services.setOnClickListener(this);
        submit = (TextView) findViewById(R.id.submit);
        colortxt = (TextView) findViewById(R.id.color);
        // Masking drops the alpha byte: Color.GREEN, 0xFF00FF00, becomes 0x00FF00, giving
        // "#00FF00".
        hexColor = String.format("#%06X", (0xFFFFFF & Color.GREEN));
        colortxt.setBackgroundColor(Color.GREEN);
        max_txt = (ImageButton) findViewById(R.id.max_txt);
        valid_from_txt = (ImageButton) findViewById(R.id.valid_from_txt);
        valid_to_txt = (ImageButton) findViewById(R.id.valid_to_txt);
        color_txt = (ImageButton) findViewById(R.id.color_txt);
        resource_txt = (ImageButton) findViewById(R.id.resource_txt);
        allowResource = (ToggleButton) findViewById(R.id.allowResource);
        parell_box_waring_txt = (ImageButton) findViewById(R.id.parell_box_waring_txt);
        max_txt.setOnClickListener(this);
        valid_from_txt.setOnClickListener(this);
        valid_to_txt.setOnClickListener(this);
        parell_box_waring_txt.setOnClickListener(this);
        color_txt.setOnClickListener(this);
        resource_txt.setOnClickListener(this);
        valid_from = (TextView) findViewById(R.id.valid_from);
        valid_to = (TextView) findViewById(R.id.valid_to);
        name = (EditText) findViewById(R.id.name);
        parell_box_max = (EditText) findViewById(R.id.parell_box_max);
        parell_box_waring = (EditText) findViewById(R.id.parell_box_waring);
        if (model != null) {
            this.name.setText(model.getAgenda_Name());
            this.valid_to.setText(ConstantsMethod.FormateDatetoSystem(_mcontext, model.getValid_to()));
            // In edit mode the stored service count and list replace whatever the constructor
            // received.
            this.selected = model.getTotalservices();
            this.service = model.getAgendaServiceSelectionList();
            this.Services.setText(selected + " " + _mcontext.getResources().getString(R.string.serviceSelected));
            // worktime comes from the constructor argument, not from the model; any non-empty
            // string shows the added label.
            this.work_time.setText(!worktime.equalsIgnoreCase("") ? _mcontext.getResources().getString(R.string.scheduleadded) : _mcontext.getResources().getString(R.string.noworktimeselected));
            this.valid_from.setText(ConstantsMethod.FormateDatetoSystem(_mcontext, model.getValid_from()));
            // Any non-zero stored value is normalised to 1 before it is turned into the toggle
            // state.
            allowResource.setChecked(ConstantsMethod.getboolInt(model.getAllowResource() == 0 ? 0 : 1));
            Log.d("AllowResources", ConstantsMethod.getboolInt(model.getAllowResource() == 0 ? 0 : 1) + "");
            this.parell_box_max.setText(model.getParell_box_max().toString());
            this.parell_box_waring.setText(model.getParell_box_waring().toString());
            this.hexColor = model.getColor();
            // If Color.parseColor rejects the stored string, the swatch stays green while hexColor
            // keeps the stored string.
            try {
                this.colortxt.setBackgroundColor(Color.parseColor(hexColor));
            } catch (Exception ex) {

            }
        }

        colortxt.setOnClickListener(this);
        submit.setOnClickListener(this);
        valid_from.setOnClickListener(this);
        valid_to.setOnClickListener(this);

        closebtn = (ImageButton) findViewById(R.id.closebtn);
        ll = (LinearLayout) findViewById(R.id.ll);
        FrameLayout.LayoutParams linerparam;
        // The form width is a fraction of the device width: on a screen 1000 px wide, that is 450
        // px on tablets and 900 px on phones.
        if (_mcontext.getResources().getBoolean(R.bool.isTablet)) {
            linerparam = new FrameLayout.LayoutParams((int) (ConstantsMethod.getDeviceWidth(_mcontext) * 0.45), FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            linerparam = new FrameLayout.LayoutParams((int) (ConstantsMethod.getDeviceWidth(_mcontext) * 0.9), FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        ll.setLayoutParams(linerparam);
        closebtn.setOnClickListener(this);
    }

    long currentTime;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closebtn:
                dismiss();
                break;
            case R.id.valid_from:
                this.v = v;
                // Debounce: a tap within 1000 ms of the last accepted tap, as recorded in
                // Constant.lastClickTime, opens no second picker.
                currentTime = SystemClock.elapsedRealtime();
                if (currentTime - Constant.lastClickTime > 1000) {
                    Constant.lastClickTime = currentTime;
                    // The from-date picker opens on the date taken when init ran.
                    new DialogPicker(pDateSetListener, calander.get(Calendar.YEAR), calander.get(Calendar.MONTH), calander.get(Calendar.DAY_OF_MONTH)).show(((FragmentActivity) _mcontext).getSupportFragmentManager(), "");
                }
                break;
            case R.id.valid_from_txt:
                // Each info button shows its help text in a popup anchored to the tapped button.
                p = ConstantsMethod.create(_mcontext, _mcontext.getString(R.string.from_date));
                p.setAlignMode(PointerPopupWindow.AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            case R.id.valid_to:
                this.v = v;
                currentTime = SystemClock.elapsedRealtime();
                if (currentTime - Constant.lastClickTime > 1000) {
                    Constant.lastClickTime = currentTime;
                    // The to-date picker needs a from date to start on; without one, only a toast
                    // is shown.
                    if (valid_from.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(_mcontext, _mcontext.getResources().getString(R.string.from_date), Toast.LENGTH_SHORT).show();
                    } else {
                        // The picker opens on the chosen from date, parsed back from the displayed
                        // system-format text.
                        Calendar CurrentDate = DateUtil.getCalanderBySystemFormate(_mcontext, valid_from.getText().toString());
                        new DialogPicker(pDateSetListener, CurrentDate.get(Calendar.YEAR), CurrentDate.get(Calendar.MONTH), CurrentDate.get(Calendar.DAY_OF_MONTH)).show(((FragmentActivity) _mcontext).getSupportFragmentManager(), "");
                    }
                }
                break;
            case R.id.valid_to_txt:
                p = ConstantsMethod.create(_mcontext, _mcontext.getString(R.string.to_date));
                p.setAlignMode(PointerPopupWindow.AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            case R.id.max_txt:
                p = ConstantsMethod.create(_mcontext, _mcontext.getString(R.string.Max_parallel_services_help));
                p.setAlignMode(PointerPopupWindow.AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            case R.id.parell_box_waring_txt:
                p = ConstantsMethod.create(_mcontext, _mcontext.getString(R.string.Max_warning_help));
                p.setAlignMode(PointerPopupWindow.AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            case R.id.resource_txt:
                p = ConstantsMethod.create(_mcontext, _mcontext.getString(R.string.info_FixedDuration_ag));
                p.setAlignMode(PointerPopupWindow.AlignMode.AUTO_OFFSET);
                p.showAsPointer(v);
                break;
            case R.id.color:
                showColorPickerDialogDemo();

                break;
            case R.id.color_txt:
                p = ConstantsMethod.create(_mcontext, _mcontext.getString(R.string.color_ag));
                p.setAlignMode(PointerPopupWindow.AlignMode.CENTER_FIX);
                p.showAsPointer(v);
                break;
            case R.id.Services:

                // The max-parallel text as read here is handed to ServiceDialog, so the service
                // choice can be checked against it there.
                int maxpar = BaseView.validateInteger(parell_box_max.getText().toString());
                // In edit mode the list is re-read from the model on each open, and a model with
                // no list shows a toast instead. A new agenda passes the current service field,
                // which stays null until a list is supplied or returned.
                if (model != null) {
                    service = model.getAgendaServiceSelectionList();
                    if (service != null) {
                        new ServiceDialog(_mcontext, service, this, maxpar).show();
                    } else {
                        Toast.makeText(_mcontext, "Please first add services", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    new ServiceDialog(_mcontext, service, this, maxpar).show();
                }
                break;
            case R.id.work_time:
                // WeekendDialog opens with the current worktime and returns the new value through
                // Worktime().
                new WeekendDialog(_mcontext, this, worktime).show();
                break;
            case R.id.submit:
                if (validation()) {
                    // A new object is built; the edited model supplies only its ID.
                    AgendaModel model = new AgendaModel();
                    model.setAgenda_Name(name.getText().toString().trim());
                    model.setAgendaServiceSelectionList(service);
                    model.setTotalservices(selected);
                    model.setColor(hexColor);
                    // -1 marks a new agenda that has no ID yet.
                    model.setAgenda_ID(this.model == null ? -1 : this.model.getAgenda_ID());
                    model.setValid_to(ConstantsMethod.FormateDatetoRegular(_mcontext, valid_to.getText().toString().trim()));
                    model.setWorktime(worktime);
                    model.setValid_from(ConstantsMethod.FormateDatetoRegular(_mcontext, valid_from.getText().toString().trim()));
                    // Integer.valueOf depends on validation having already rejected empty text in
                    // both parallel fields.
                    model.setParell_box_max(Integer.valueOf(parell_box_max.getText().toString().trim()));
                    model.setAllowResource(allowResource.isChecked());
                    model.setParell_box_waring(Integer.valueOf(parell_box_waring.getText().toString().trim()));
                    // The caller receives the model before dismiss runs.
                    SetAgendaModelInf.ReturnAgendaModel(model, IsEditable, postion);
                    dismiss();

                }
                break;
        }
    }

    /**
     * Checks every field rather than stopping at the first failure, so all problems are flagged at
     * once. Each failing view gets setError and each passing one has it cleared; returns true only
     * when every check passes.
     */
    public boolean validation() {
        boolean result = true;
        boolean result_max = true;
        String box_max = parell_box_max.getText().toString().trim();
        String box_warning = parell_box_waring.getText().toString().trim();
        if (valid_to.getText().toString().trim().equalsIgnoreCase("")) {
            result = false;
            valid_to.setError(_mcontext.getResources().getString(R.string.to_date));
        } else {
            valid_to.setError(null);
        }
        if (valid_from.getText().toString().trim().equalsIgnoreCase("")) {
            result = false;
            valid_from.setError(_mcontext.getResources().getString(R.string.from_date));
        } else {
            valid_from.setError(null);
        }
        // Date order is compared only when both dates are present. valid_to must be strictly
        // later, so the same day for both fails.
        if (result) {
            Calendar valid_to_data = DateUtil.getCalanderBySystemFormate(_mcontext, valid_to.getText().toString());
            Calendar valid_from_data = DateUtil.getCalanderBySystemFormate(_mcontext, valid_from.getText().toString());
            if (valid_to_data.after(valid_from_data)) {
                valid_from.setError(null);
            } else {
                result = false;
                valid_to.setError(_mcontext.getResources().getString(R.string.From_dateValidation));
            }
        }

        if (name.getText().toString().trim().equalsIgnoreCase("")) {
            result = false;
            name.setError(_mcontext.getResources().getString(R.string.enter_agenda_name));
        } else {
            name.setError(null);
        }
        // A max of 0 or less fails but leaves result_max true, so the max/warning comparison below
        // still runs.
        if (box_max.equalsIgnoreCase("")) {
            result = false;
            result_max = false;
            parell_box_max.setError(_mcontext.getResources().getString(R.string.parell_box_max));
        } else if (Integer.parseInt(box_max) <= 0) {
            result = false;
            parell_box_max.setError(_mcontext.getResources().getString(R.string.max_service_zero));
        }

        if (box_warning.equalsIgnoreCase("")) {
            result = false;
            result_max = false;
            parell_box_waring.setError(_mcontext.getResources().getString(R.string.parell_box_waring));
        }

        // Runs only when both numbers were entered: max 3 with warning 5 fails, while max 5 with
        // warning 3 or 5 passes.
        if (result_max) {
            if (Integer.parseInt(box_max) < Integer.parseInt(box_warning)) {
                result = false;
                Toast.makeText(_mcontext, _mcontext.getResources().getString(R.string.parallel_warringValidation), Toast.LENGTH_SHORT).show();
            }
        }
        if (hexColor.trim().equalsIgnoreCase("")) {
            result = false;
            colortxt.setError(_mcontext.getResources().getString(R.string.color));
        } else {
            colortxt.setError(null);
        }
        // selected comes from servicearr or the edit model; zero means no service was chosen.
        if (selected <= 0) {
            Services.setError(_mcontext.getResources().getString(R.string.ServiceSelectValidation));
            result = false;
        } else {
            Services.setError(null);
        }
        if (worktime.equalsIgnoreCase("")) {
            work_time.setError(_mcontext.getResources().getString(R.string.WorkTimeValidation));
            result = false;
        } else {
            work_time.setError(null);
        }

        return result;
    }


    /**
     * Update Date Display
     */
    private void updateDisplay() {


        // DatePicker months are 0-based, so month 0 is written as 01, and day 5 is padded to 05 in
        // the year-MM-dd string that FormateDatetoSystem converts.
        String currentD = String.format("%d-%02d-%02d", pYear, (pMonth + 1), pDay);
        Log.d("Current Date", currentD + "");
        // The converted text goes into the field held in v, and that field's error is cleared
        // because a date is now set.
        String date = ConstantsMethod.FormateDatetoSystem(_mcontext, currentD);
        ((TextView) v).setText(date);
        ((TextView) v).setError(null);
    }


    private void showColorPickerDialogDemo() {
        // The picker always opens on white, not on the current hexColor.
        int initialColor = Color.WHITE;
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(
                _mcontext,
                initialColor,
                new ColorPickerDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(final int pickedColor) {
                        // Stored without alpha, in the same #RRGGBB form as the green default.
                        hexColor = String.format("#%06X", (0xFFFFFF & pickedColor));
                        colortxt.setBackgroundColor(pickedColor);
                    }
                });
        colorPickerDialog.show();
    }

    @Override
    public void servicearr(ArrayList<AgendaServiceSelection> service, int selected) {
        this.service = service;
        this.selected = selected;
        Services.setText(selected + " Service Selected");
        Services.setError(null);
    }

    @Override
    public void Worktime(String worktime) {
        this.worktime = worktime;
        work_time.setText("Schedule Added");
        work_time.setError(null);
    }

    /**
     * Implemented by the opening fragment; receives the built agenda with the IsEditable flag and
     * position given to the constructor.
     */
    public interface SetAgendaModel {
        void ReturnAgendaModel(AgendaModel model, boolean IsEditable, int postion);
    }
}
