/*
 * Runs a campaign-creation form: the user enters a name, text, start and end dates, picks a
 * promotion loaded from the server, and chooses target customers by one of three exclusive
 * checkboxes, a rating value or a day range. onClick turns taps into WSPromotion requests, and
 * replies come back to getResponse or getError keyed by callId. Those replies fill the three
 * cached customer lists or SelectedCustomerArr and rebuild the ContactAdapter. selectCheckboxNo,
 * SelectedCustomerArr, userCont and flag_TargetAllCustomer are shared by click handlers and
 * replies. "next" validates the form and sends a CampaignModel with a Gson JSON of the chosen
 * customers.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.WorksheetModule;
import com.Valreren.MustPlanIt.ServiceProvider.adpter.ContactAdapter;
import com.Valreren.MustPlanIt.ServiceProvider.adpter.SelectPromotionAdater;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.DialogDatePicker;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.PromotionCampaignDialog;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.PromotionPreviewDialog;
import com.Valreren.MustPlanIt.ServiceProvider.model.CampaignModel;
import com.Valreren.MustPlanIt.ServiceProvider.model.CustomerSearchModel;
import com.Valreren.MustPlanIt.ServiceProvider.model.PromotionModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WSPromotion;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateCampaignFragment extends Fragment implements View.OnClickListener,
        Webservices.webserviceAsync, SelectPromotionAdater.setPromotionCampaign, ContactAdapter.Selectcustomer, WorksheetModule.OnBackPressed {
    /**
     * TAG_BACK and TAG_MENU are the two tag values of drawerbtn; its click handler reads the tag
     * to choose between closing the customer panel and opening the drawer.
     */
    private static final String TAG_BACK = "Back";
    private static final String TAG_MENU = "Menu";
    private static final String TAG = CreateCampaignFragment.class.getSimpleName();
    /**
     * Rebuilt each time a customer list is shown and null until the first one, which is why every
     * notifyDataSetChanged call on it is guarded.
     */
    ContactAdapter adpter;
    Button btn_day;
    Button btn_preview;
    Button btn_rat;
    /**
     * Set to the current date in init and never changed by a pick, so both date pickers open on
     * the date init ran, whatever was chosen before.
     */
    Calendar calander;
    EditText camp_name;
    EditText camp_text;
    CampaignModel campaignModel;
    CheckBox checkbox1;
    CheckBox checkbox2;
    CheckBox checkbox3;
    Calendar createdDate;
    /**
     * Read from SystemClock.elapsedRealtime (milliseconds) and compared with the shared
     * Constant.lastClickTime to drop repeated taps on the date fields.
     */
    long currentTime;
    ImageButton drawerbtn;
    EditText ed_rating;
    TextView enddate;
    TextView fromday;
    Iterator<CheckBox> itr;
    LinearLayout linearCustomers;
    TextView next;
    /**
     * pYear, pMonth and pDay hold the last date picked; pMonth is zero-based as DatePicker reports
     * it, so updateDisplay adds one.
     */
    private int pDay;
    private int pMonth;
    private int pYear;
    PromotionModel promotionModel;
    RelativeLayout rv_selectall;
    /**
     * 1, 2 or 3 for the checkbox at that position in cb, or 0 after a rating or day-range list
     * arrives; customer replies and select-all use it to pick which list to touch.
     */
    int selectCheckboxNo;
    ListView selectCustomerlist;
    ImageButton selectall;
    TextView selectePromotion;
    WSPromotion service;
    TextView startdate;
    TextView textHeader;
    TextView today;
    TextView txt_error_msg;
    /**
     * Number of targeted customers sent with the campaign; set from list sizes, from select-all,
     * or from the count ContactAdapter reports through Position.
     */
    int userCont;
    View view;
    private WorksheetModule worksheetModule;
    boolean flg_selectall = false;
    /**
     * The three checkboxes in order; a checkbox's position in this list plus one becomes
     * selectCheckboxNo in cbgroupmanager.
     */
    ArrayList<CheckBox> cb = new ArrayList<>();
    int CheckBoxNum = 3;
    public ArrayList<PromotionModel> promoarr = new ArrayList<>();
    /**
     * The date TextView tapped last; updateDisplay writes the picked date into it, so it must be
     * set before a picker is shown.
     */
    View v = null;
    /**
     * 1 while checkbox1 (all customers) is the mode, 0 otherwise; it decides whether "next"
     * serializes all of customer_all or only the ticked entries of SelectedCustomerArr.
     */
    int flag_TargetAllCustomer = 1;
    /**
     * Index into promoarr of the chosen promotion, -1 for none; preview needs it above -1, and it
     * is passed to the picker dialog.
     */
    public int selected = -1;
    /**
     * One cache per checkbox. SelectedCustomerArr is often set to one of these lists by reference,
     * so clearing it, as seterrorMessage(true) does, empties that cache too.
     */
    ArrayList<CustomerSearchModel> customer_all = new ArrayList<>();
    ArrayList<CustomerSearchModel> customer_favorits = new ArrayList<>();
    ArrayList<CustomerSearchModel> customer_regular = new ArrayList<>();
    ArrayList<CustomerSearchModel> SelectedCustomerArr = new ArrayList<>();
    /**
     * The picked date is stored first so that updateDisplay can format it into the field held in
     * v.
     */
    private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker datePicker, int selectedYear,
                              int selectedMonth, int selectedDay) {
            pYear = selectedYear;
            pMonth = selectedMonth;
            pDay = selectedDay;
            updateDisplay();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in the field view because init looks up every widget through it instead of through
        // onViewCreated's parameter.
        view = inflater.inflate(R.layout.fragment_new_campaign, container, false);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init needs the inflated layout, so it runs here rather than in onCreate.
        init();
    }

    /**
     * Looks up the widgets, empties the customer lists, selects the all-customers mode and makes
     * this fragment the click listener for every control.
     */
    private void init() {
        calander = Calendar.getInstance();
        createdDate = Calendar.getInstance();

        camp_name = (EditText) view.findViewById(R.id.camp_name);
        camp_text = (EditText) view.findViewById(R.id.camp_text);

        selectePromotion = (TextView) view.findViewById(R.id.selectePromotion);
        enddate = (TextView) view.findViewById(R.id.enddate);
        startdate = (TextView) view.findViewById(R.id.startdate);

        selectCustomerlist = (ListView) view.findViewById(R.id.selectCustomerlist);
        drawerbtn = (ImageButton) view.findViewById(R.id.drawerbtn);

        btn_preview = (Button) view.findViewById(R.id.btn_preview);
        rv_selectall = (RelativeLayout) view.findViewById(R.id.rv_selectall);
        selectall = (ImageButton) view.findViewById(R.id.selectall);

        btn_rat = (Button) view.findViewById(R.id.btn_rat);
        btn_day = (Button) view.findViewById(R.id.btn_day);

        next = (TextView) view.findViewById(R.id.next);
        textHeader = (TextView) view.findViewById(R.id.header);
        txt_error_msg = (TextView) view.findViewById(R.id.txt_error_msg);

        checkbox1 = (CheckBox) view.findViewById(R.id.checkbox1);
        checkbox2 = (CheckBox) view.findViewById(R.id.checkbox2);
        checkbox3 = (CheckBox) view.findViewById(R.id.checkbox3);
        ed_rating = (EditText) view.findViewById(R.id.ed_rating);


        // today and fromday hold the day range; they are looked up as EditText so the user can
        // type the numbers.
        today = (EditText) view.findViewById(R.id.today);
        fromday = (EditText) view.findViewById(R.id.fromday);

        linearCustomers = (LinearLayout) view.findViewById(R.id.linear_customers);

        SelectedCustomerArr.clear();
        service = new WSPromotion();
        selectCustomerlist = (ListView) view.findViewById(R.id.selectCustomerlist);

        cb.clear();
        cb.add(checkbox1);
        cb.add(checkbox2);
        cb.add(checkbox3);

        SelectedCustomerArr.clear();
        customer_all.clear();
        customer_favorits.clear();
        customer_regular.clear();

        // Starts in all-customers mode; since customer_all was just cleared, this always requests
        // the customer list from the server.
        cbgroupmanager(checkbox1);
        checkbox1.setOnClickListener(this);
        checkbox2.setOnClickListener(this);
        checkbox3.setOnClickListener(this);
        selectePromotion.setOnClickListener(this);
        btn_preview.setOnClickListener(this);
        enddate.setOnClickListener(this);
        startdate.setOnClickListener(this);
        rv_selectall.setOnClickListener(this);
        drawerbtn.setOnClickListener(this);
        selectall.setOnClickListener(this);
        next.setOnClickListener(this);
        btn_rat.setOnClickListener(this);
        btn_day.setOnClickListener(this);
        // seterrorMessage(true) hides the list and sets a no-customer text, which the next line
        // replaces with the all-customers notice.
        seterrorMessage(true);
        txt_error_msg.setText(getResources().getString(R.string.all_customer_selected));
        // Matches TAG_MENU, so the button opens the drawer until a customer panel is shown.
        drawerbtn.setTag("Menu");
    }




    /**
     * Shows the cached list for the current checkbox without a new request. Mode 1 shows only the
     * notice and count, because all of customer_all is sent anyway. Modes 2 and 3 point
     * SelectedCustomerArr at their cache and build a new adapter, or show the no-customer message
     * when the cache is empty. Mode 1 with an empty cache leaves the screen as it is.
     */
    public void setCustomerAdapter() {
        switch (selectCheckboxNo) {
            case 1:
                if (customer_all.size() > 0) {
                    seterrorMessage(true);
                    txt_error_msg.setText(getResources().getString(R.string.all_customer_selected));
                    userCont = customer_all.size();
                }
                break;
            case 2:
                if (customer_regular.size() > 0) {
                    seterrorMessage(false);
                    userCont = customer_regular.size();
                    SelectedCustomerArr = customer_regular;
                    adpter = new ContactAdapter(getActivity(), this, SelectedCustomerArr);
                    selectCustomerlist.setAdapter(adpter);
                } else {
                    seterrorMessage(true);
                }
                break;
            case 3:
                if (customer_favorits.size() > 0) {
                    seterrorMessage(false);
                    userCont = customer_favorits.size();
                    SelectedCustomerArr = customer_favorits;
                    adpter = new ContactAdapter(getActivity(), this, SelectedCustomerArr);
                    selectCustomerlist.setAdapter(adpter);
                } else {
                    seterrorMessage(true);
                }
        }
    }

    /**
     * Passes at once in all-customers mode. Otherwise each further test runs only while still
     * invalid, and every one calls the same getCount. So the result is true when some mode is
     * active and SelectedCustomerArr has a ticked entry. Example: checkbox2 checked and one of
     * three regular customers with selectedRadio 1 gives true. A failure shows a toast.
     */
    public boolean validateUserSelected() {
        boolean valid = checkbox1.isChecked();
        if (!valid && checkbox2.isChecked())
            valid = getCount();

        if (!valid && checkbox3.isChecked())
            valid = getCount();

        if (!valid && ed_rating.getText().toString().length() != 0)
            valid = getCount();

        if (!valid && fromday.getText().toString().length() != 0 && today.getText().toString().length() != 0)
            valid = getCount();

        if (!valid)
            Toast.makeText(getActivity(), getResources().getString(R.string.err_no_custmer_select), 2000).show();
        return valid;
    }

    /**
     * True as soon as one entry has selectedRadio 1; an empty or null list gives false.
     */
    private boolean getCount() {
        if (SelectedCustomerArr != null) {
            for (CustomerSearchModel customerSearchModel : SelectedCustomerArr) {
                if (customerSearchModel.getSelectedRadio() == 1)
                    return true;
            }
            return false;
        }
        return false;
    }

    /**
     * No early return, so every empty field gets its error at once. The promotion is checked
     * twice: once by its label text and once by promotionModel. The second check sets or clears
     * the same error, so a label with no model still fails. The start date is not checked here.
     */
    public boolean validation() {


        boolean result = true;

        if (enddate.getText().toString().trim().equalsIgnoreCase("")) {
            result = false;
            enddate.setError(getResources().getString(R.string.enter_enddate));
        } else {

            enddate.setError(null);
        }

        if (camp_name.getText().toString().trim().equalsIgnoreCase("")) {
            result = false;
            camp_name.setError(getResources().getString(R.string.enter_campainname));
        } else {
            camp_name.setError(null);
        }
        if (camp_text.getText().toString().trim().equalsIgnoreCase("")) {
            result = false;
            camp_text.setError(getResources().getString(R.string.enter_campaintext));
        } else {
            camp_text.setError(null);
        }

        if (selectePromotion.getText().toString().trim().equalsIgnoreCase("")) {
            result = false;
            selectePromotion.setError(getResources().getString(R.string.error_selectPromotion));
        } else {
            selectePromotion.setError(null);
        }

        if (promotionModel == null) {
            result = false;
            selectePromotion.setError(getResources().getString(R.string.error_selectPromotion));
        } else {
            selectePromotion.setError(null);
        }

        return result;
    }

    /**
     * Checks only that both day fields are non-blank; the btn_day handler parses them and checks
     * their range.
     */
    public boolean validate_day() {

        boolean result = true;
        if (fromday.getText().toString().trim().equalsIgnoreCase("")) {
            result = false;
            fromday.setError(getResources().getString(R.string.enter_fromday));
        } else {

            fromday.setError(null);
        }

        if (today.getText().toString().trim().equalsIgnoreCase("")) {
            result = false;
            today.setError(getResources().getString(R.string.enter_today));
        } else {

            today.setError(null);
        }

        return result;
    }

    public boolean validate_ratting() {
        boolean result = true;
        if (ed_rating.getText().toString().trim().equalsIgnoreCase("")) {
            result = false;
            ed_rating.setError(getResources().getString(R.string.enter_rating));
        } else {
            ed_rating.setError(null);
        }
        return result;
    }

    /**
     * true shows the message label, hides the list and select-all row, and empties
     * SelectedCustomerArr, including any cache it points to; false shows the list and leaves the
     * data alone.
     */
    public void seterrorMessage(boolean flag) {
        if (flag) {
            txt_error_msg.setVisibility(View.VISIBLE);
            rv_selectall.setVisibility(View.GONE);
            txt_error_msg.setText(getResources().getString(R.string.no_customer_Found));
            SelectedCustomerArr.clear();
            selectCustomerlist.setVisibility(View.GONE);
        } else {
            txt_error_msg.setVisibility(View.GONE);
            rv_selectall.setVisibility(View.VISIBLE);
            selectCustomerlist.setVisibility(View.VISIBLE);
        }

    }

    /*
     * Checkbox group
     */
    public void cbgroupmanager(View v) {
        // Counts positions from 1 while walking cb. The clicked box is checked and every other one
        // unchecked, so at most one stays checked. Example: tapping checkbox3 matches at i = 3, so
        // selectCheckboxNo becomes 3.
        itr = cb.iterator();
        int i = 0;
        while (itr.hasNext()) {
            CheckBox cbaux = itr.next();
            i++;
            if (cbaux.equals(v)) {
                selectCheckboxNo = i;
                cbaux.setChecked(true);

                switch (selectCheckboxNo) {
                    case 1:
                        flag_TargetAllCustomer = 1;
                        // All-customers mode shows only a notice, not a list; a request is made
                        // only when customer_all is empty, and its reply lands in customer_all
                        // because selectCheckboxNo is already 1.
                        seterrorMessage(true);
                        txt_error_msg.setText(getResources().getString(R.string.all_customer_selected));
                        SelectedCustomerArr.clear();
                        if (customer_all.size() <= 0) {
                            service.wsr_getCustomer(getActivity(), this, selectCheckboxNo);
                        }
                        if (adpter != null)
                            adpter.notifyDataSetChanged();
                        break;

                    case 2:
                        flag_TargetAllCustomer = 0;
                        // On phones the customer panel covers the form, so the header changes and
                        // the drawer button becomes a back arrow tagged TAG_BACK; tablets keep
                        // both visible.
                        if (!getResources().getBoolean(R.bool.isTablet)) {
                            linearCustomers.setVisibility(View.VISIBLE);
                            textHeader.setText(R.string.selected_customer);
                            drawerbtn.setTag(TAG_BACK);
                            drawerbtn.setImageResource(R.drawable.white_arrow_left);
                        }
                        // A filled cache is reused; otherwise the reply to this request builds the
                        // adapter in getResponse.
                        if (customer_regular.size() <= 0) {
                            service.wsr_getCustomer(getActivity(), this, selectCheckboxNo);
                        } else {
                            setCustomerAdapter();
                        }

                        break;

                    case 3:
                        flag_TargetAllCustomer = 0;
                        if (!getResources().getBoolean(R.bool.isTablet)) {
                            linearCustomers.setVisibility(View.VISIBLE);
                            textHeader.setText(R.string.selected_customer);
                            drawerbtn.setTag(TAG_BACK);
                            drawerbtn.setImageResource(R.drawable.white_arrow_left);
                        }
                        if (selectCheckboxNo == 3) {
                            if (customer_favorits.size() <= 0) {
                                service.wsr_getCustomer(getActivity(), this, selectCheckboxNo);
                            } else {
                                setCustomerAdapter();
                            }

                        }
                        break;
                }
            } else {
                cbaux.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectePromotion:

                // The promotion list is fetched again on every tap; the picker dialog opens when
                // the reply arrives.
                service.wsr_getAllPromotion(getActivity(), this);
                break;
            case R.id.btn_preview:

                // selected is set only by setPromotion, so preview works only after a promotion is
                // picked.
                if (selected > -1) {
                    new PromotionPreviewDialog(getActivity(), this, promotionModel).show();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.error_selectPromotion),
                            Toast.LENGTH_LONG).show();
                }
                break;


            case R.id.enddate:
                // Remembered so updateDisplay knows which field to fill. Constant.lastClickTime is
                // shared, so a tap within 1000 ms of any recorded click is dropped. Example: last
                // 5000, now 5600, a gap of 600, so no picker.
                this.v = v;
                currentTime = SystemClock.elapsedRealtime();
                if (currentTime - Constant.lastClickTime > 1000) {
                    Constant.lastClickTime = currentTime;
                    new DialogDatePicker(pDateSetListener, calander.get(Calendar.YEAR), calander.get(Calendar.MONTH),
                            calander.get(Calendar.DAY_OF_MONTH)).show(getActivity().getSupportFragmentManager(), "");

                }
                break;
            case R.id.drawerbtn:
                // The tag, not the icon, decides what the button does.
                if (drawerbtn.getTag().equals(TAG_BACK)) {
                    onClickBackUserList();
                } else {
                    ((WorksheetModule) getActivity()).opendrawer();
                }

                break;
            case R.id.next:


                // && short-circuits, so the customer check and its toast run only when the form
                // fields are valid.
                if (validation() && validateUserSelected()) {

                    campaignModel = new CampaignModel();
                    campaignModel.setCampaignName(camp_name.getText().toString());
                    campaignModel.setCampaignText(camp_text.getText().toString());
                    campaignModel.setPromotionId(promotionModel.getPromotionId());
                    campaignModel.setTargetAllCustomer(flag_TargetAllCustomer);
                    ArrayList<CustomerSearchModel> getSelectedCustomer = new ArrayList<>();
                    // All-customers mode sends the whole customer_all list; other modes send
                    // entries whose selectedRadio is not -1.
                    if (flag_TargetAllCustomer == 1) {
                        getSelectedCustomer = customer_all;
                    } else {
                        if (SelectedCustomerArr != null) {
                            for (CustomerSearchModel customerSearchModel : SelectedCustomerArr) {
                                if (customerSearchModel.getSelectedRadio() != -1) {
                                    getSelectedCustomer.add(customerSearchModel);
                                }
                            }
                        }
                    }
                    Gson gson = new Gson();
                    // The customer list is sent as JSON next to the model rather than stored in
                    // it.
                    String json = gson.toJson(getSelectedCustomer);
                    String s = (String) DateFormat.format("yyyy-MM-dd", calander);
                    // The displayed date texts go through ConstantsMethod.FormateDatetoRegular
                    // before being stored in the model.
                    campaignModel.setEndDate(ConstantsMethod.FormateDatetoRegular(getActivity(), enddate.getText().toString().trim()));
                    campaignModel.setStartDate(ConstantsMethod.FormateDatetoRegular(getActivity(), startdate.getText().toString().trim()));
                    Log.e("JSon", "" + json);
                    // userCont is sent only when promoarr has entries; otherwise the count is 0.
                    if (promoarr.size() > 0) {
                        campaignModel.setUserCount(userCont);
                    } else {
                        campaignModel.setUserCount(0);
                    }

                    service.wsr_AddNewCampaign(getActivity(), this, campaignModel, json, selectCheckboxNo);
                }

                break;
            case R.id.startdate:
                this.v = v;
                currentTime = SystemClock.elapsedRealtime();
                if (currentTime - Constant.lastClickTime > 1000) {
                    Constant.lastClickTime = currentTime;
                    new DialogDatePicker(pDateSetListener, calander.get(Calendar.YEAR), calander.get(Calendar.MONTH),
                            calander.get(Calendar.DAY_OF_MONTH)).show(getActivity().getSupportFragmentManager(), "");
                }
                break;
            case R.id.checkbox1:
            case R.id.checkbox2:
            case R.id.checkbox3:
                // A mode change needs a valid form first; otherwise all three boxes are unchecked,
                // undoing the tap and leaving no mode.
                if (validation()) {
                    // A filled day range means a range list was shown, so the range and every
                    // cache are cleared and the chosen mode fetches fresh data; the rating text
                    // stays, and only its error is cleared.
                    if (fromday.getText().toString().length() > 0) {


                        fromday.setText("");
                        today.setText("");
                        fromday.setError(null);
                        today.setError(null);
                        ed_rating.setError(null);

                        SelectedCustomerArr.clear();
                        customer_all.clear();
                        customer_favorits.clear();
                        customer_regular.clear();

                    }
                    cbgroupmanager(v);
                } else {

                    checkbox1.setChecked(false);
                    checkbox3.setChecked(false);
                    checkbox2.setChecked(false);
                }


                break;
            case R.id.btn_rat:


                // Like the day search, this needs a valid form, opens the customer panel on
                // phones, and hides "next" there. The checkboxes are unchecked, but
                // selectCheckboxNo changes only when a non-empty reply arrives.
                if (validation()) {


                    if (!getResources().getBoolean(R.bool.isTablet)) {
                        linearCustomers.setVisibility(View.VISIBLE);
                        next.setVisibility(View.GONE);
                        textHeader.setText(R.string.selected_customer);
                        drawerbtn.setTag(TAG_BACK);
                        drawerbtn.setImageResource(R.drawable.white_arrow_left);
                    }

                    unCheckAll();

                    if (validate_ratting()) {
                        service.wsr_getCustomerByRating(getActivity(), this,
                                ed_rating.getText().toString());
                    }
                }


                break;
            case R.id.btn_day:


                if (validation()) {


                    if (!getResources().getBoolean(R.bool.isTablet)) {
                        linearCustomers.setVisibility(View.VISIBLE);
                        next.setVisibility(View.GONE);
                        textHeader.setText(R.string.selected_customer);
                        drawerbtn.setTag(TAG_BACK);
                        drawerbtn.setImageResource(R.drawable.white_arrow_left);
                    }
                    // Both values go through BaseView.validateInteger. A request is made only when
                    // both are above 0 and from < to. Example: 10 and 30 sends a request; 30 and
                    // 10 shows a toast; a 0 does nothing and shows no message.
                    if (validate_day()) {
                        unCheckAll();
                        int from = BaseView.validateInteger(fromday.getText().toString());
                        int to = BaseView.validateInteger(today.getText().toString());
                        if (adpter != null) {

                            adpter.notifyDataSetChanged();
                        }
                        if (from > 0 && to > 0) {

                            if (from < to) {
                                service.wsr_getLastMettingCustomer(getActivity(), this, from, to);
                            } else {
                                Toast.makeText(getActivity(),
                                        getResources().getString(R.string.err_day_validation), 2000).show();
                            }
                        }
                    }
                }


                break;
            case R.id.rv_selectall:
            case R.id.selectall:
                // Toggles select-all. updateSelectedCustomer first points SelectedCustomerArr at
                // the cache for modes 2 and 3; then every entry's radio is set to 1 or -1.
                // Deselecting leaves userCont at 0, and selecting sets it to the list size.
                if (flg_selectall) {
                    flg_selectall = false;
                    selectall.setBackgroundResource(R.drawable.uncheck);
                    updateSelectedCustomer();
                    userCont = SelectedCustomerArr.size();
                    for (int i = 0; i < userCont; i++) {
                        SelectedCustomerArr.get(i).setSelectedRadio(-1);
                    }
                    userCont = 0;
                } else {
                    flg_selectall = true;
                    selectall.setBackgroundResource(R.drawable.checked);
                    updateSelectedCustomer();
                    userCont = SelectedCustomerArr.size();
                    for (int i = 0; i < userCont; i++) {
                        SelectedCustomerArr.get(i).setSelectedRadio(1);
                    }
                }

                if (adpter != null) {
                    // invalidateViews redraws the rows already on screen so their radio state
                    // matches the changed models.
                    selectCustomerlist.invalidateViews();
                    adpter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Assign current Select Customer list
     */

    private void updateSelectedCustomer() {

        // Only modes 2 and 3 repoint the list; in modes 0 and 1, SelectedCustomerArr keeps
        // whatever it held, such as a rating or day-range result.
        switch (selectCheckboxNo) {
            case 2:
                SelectedCustomerArr = customer_regular;
                break;
            case 3:
                SelectedCustomerArr = customer_favorits;
                break;
        }
    }

    /**
     * Undoes the phone panel changes made by the checkbox, rating and day handlers and restores
     * the menu tag.
     */
    private void onClickBackUserList() {
        linearCustomers.setVisibility(View.GONE);
        next.setVisibility(View.VISIBLE);
        textHeader.setText(R.string.campain);
        drawerbtn.setImageResource(R.drawable.drawer_icon);
        drawerbtn.setTag(TAG_MENU);
    }

    /**
     * Called after each new list is shown, so new lists start fully selected with userCont equal
     * to their size.
     */
    public void setSelectAll() {
        flg_selectall = true;
        selectall.setBackgroundResource(R.drawable.checked);
        userCont = SelectedCustomerArr.size();
        for (int i = 0; i < userCont; i++) {
            SelectedCustomerArr.get(i).setSelectedRadio(1);
        }
        if (adpter != null) {
            selectCustomerlist.invalidateViews();
            adpter.notifyDataSetChanged();
        }
    }

    /**
     * setChecked does not fire the OnClickListener, so unchecking here starts no request and
     * leaves selectCheckboxNo unchanged.
     */
    public void unCheckAll() {
        checkbox1.setChecked(false);
        checkbox2.setChecked(false);
        checkbox3.setChecked(false);
    }

    @Override
    public void getResponse(Boolean status, JSONArray response, int callId) {
        switch (callId) {
            case 70:
                // Reply 70 resets the form, closes the customer panel if it is open, and asks the
                // host to go back; any exception is only printed.
                clearSelection();
                try {
                    if (linearCustomers != null && linearCustomers.getVisibility() == View.VISIBLE)
                        onClickBackUserList();
                    worksheetModule.onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 64:
                // promoarr is rebuilt from scratch. A parse error stops the loop and skips the
                // dialog, and the entries read so far stay in promoarr.
                promoarr.clear();
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject obj = response.getJSONObject(i);
                        PromotionModel model = new PromotionModel();
                        model.parseJsonValue(obj, getActivity());
                        promoarr.add(model);
                    }

                    new PromotionCampaignDialog(getActivity(), selected, promoarr, this).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 67:
            case 68:
            case 69:
                // Entries are added to the cache chosen by the current selectCheckboxNo, not by
                // callId, so the mode must not change while a request is pending. They are
                // appended, so only an empty cache before the request prevents duplicates.
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject cust_obj = response.getJSONObject(i);
                        CustomerSearchModel cuSearchModel = new CustomerSearchModel();
                        cuSearchModel.parseJsonValue(cust_obj);
                        if (selectCheckboxNo == 1) {
                            customer_all.add(cuSearchModel);

                        } else if (selectCheckboxNo == 2) {
                            customer_regular.add(cuSearchModel);

                        } else if (selectCheckboxNo == 3) {
                            customer_favorits.add(cuSearchModel);
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An empty result changes nothing on screen; modes 2 and 3 show the list with
                // every entry selected.
                if (selectCheckboxNo == 1 && customer_all.size() > 0) {
                    seterrorMessage(true);
                    txt_error_msg.setText(getResources().getString(R.string.all_customer_selected));
                    userCont = customer_all.size();
                } else if (selectCheckboxNo == 2 && customer_regular.size() > 0) {
                    seterrorMessage(false);
                    userCont = customer_regular.size();
                    SelectedCustomerArr = customer_regular;
                    adpter = new ContactAdapter(getActivity(), this, SelectedCustomerArr);
                    selectCustomerlist.setAdapter(adpter);
                    setSelectAll();
                } else if (selectCheckboxNo == 3 && customer_favorits.size() > 0) {
                    seterrorMessage(false);
                    userCont = customer_favorits.size();
                    // This clears the list SelectedCustomerArr pointed to before repointing it, so
                    // if that was customer_regular, the regular cache is emptied.
                    SelectedCustomerArr.clear();
                    SelectedCustomerArr = customer_favorits;
                    adpter = new ContactAdapter(getActivity(), this, SelectedCustomerArr);
                    selectCustomerlist.setAdapter(adpter);
                    setSelectAll();
                }

                break;
            case 74:
                // Reply 74 replaces SelectedCustomerArr with a new list. The mode reset and
                // unchecking happen inside the loop, so an empty reply shows an empty list but
                // keeps the previous mode and checkboxes.
                try {
                    SelectedCustomerArr = new ArrayList<>();
                    seterrorMessage(false);
                    txt_error_msg.setVisibility(View.GONE);
                    selectCustomerlist.setVisibility(View.VISIBLE);
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject cust_obj = response.getJSONObject(i);
                        CustomerSearchModel cuSearchModel = new CustomerSearchModel();
                        cuSearchModel.parseJsonValue(cust_obj);
                        SelectedCustomerArr.add(cuSearchModel);
                        flag_TargetAllCustomer = 0;
                        selectCheckboxNo = 0;
                        unCheckAll();
                    }
                    userCont = SelectedCustomerArr.size();
                    adpter = new ContactAdapter(getActivity(), this, SelectedCustomerArr);
                    selectCustomerlist.setAdapter(adpter);
                    setSelectAll();
                    adpter.notifyDataSetChanged();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 77:
                // Reply 77 is handled the same way as 74: a new selected list, mode 0 when entries
                // exist, and every entry selected.
                try {
                    SelectedCustomerArr = new ArrayList<>();
                    seterrorMessage(false);
                    txt_error_msg.setVisibility(View.GONE);
                    selectCustomerlist.setVisibility(View.VISIBLE);
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject cust_obj = response.getJSONObject(i);
                        CustomerSearchModel cuSearchModel = new CustomerSearchModel();
                        cuSearchModel.parseJsonValue(cust_obj);
                        SelectedCustomerArr.add(cuSearchModel);
                        flag_TargetAllCustomer = 0;
                        selectCheckboxNo = 0;
                        unCheckAll();
                    }
                    userCont = SelectedCustomerArr.size();
                    adpter = new ContactAdapter(getActivity(), this, SelectedCustomerArr);
                    selectCustomerlist.setAdapter(adpter);
                    setSelectAll();
                    adpter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Puts the form back to its starting look. checkbox1 is checked directly rather than through
     * cbgroupmanager, so selectCheckboxNo and flag_TargetAllCustomer keep their earlier values,
     * and the customer caches are not emptied.
     */
    private void clearSelection() {
        camp_name.setText("");
        camp_text.setText("");
        selectePromotion.setText("");
        enddate.setText("");
        startdate.setText("");
        fromday.setText("");
        today.setText("");
        ed_rating.setText("");
        promotionModel = null;
        checkbox1.setChecked(true);
        checkbox2.setChecked(false);
        checkbox3.setChecked(false);
        selected = -1;

        camp_name.setError(null);
        camp_text.setError(null);
        selectePromotion.setError(null);
        ed_rating.setError(null);
        enddate.setError(null);
        today.setError(null);
        fromday.setError(null);
    }

    @Override
    public void getError(String description, String code, int callId) {
        switch (callId) {
            case 74:
                if (adpter != null)
                    adpter.notifyDataSetChanged();
                unCheckAll();
                seterrorMessage(true);

                break;
        }
    }

    private void updateDisplay() {
        // Builds a year-month-day string, padding month and day to two digits; pMonth 0 and pDay 5
        // give "01" and "05". ConstantsMethod.FormateDatetoSystem then turns it into the displayed
        // text.
        String currentD = String.format("%d-%02d-%02d", pYear, pMonth + 1, pDay);
        Log.d("Current Date", "" + currentD);
        String date = ConstantsMethod.FormateDatetoSystem(getActivity(), currentD);
        ((TextView) v).setText(date);
        ((TextView) v).setError(null);
    }

    @Override
    public void setPromotion(int position) {
        promotionModel = promoarr.get(position);
        selected = position;
        Log.d("SelectedId", "" + selected);
        selectePromotion.setText(promotionModel.getPromotionName());

        if (!selectePromotion.getText().toString().trim().equalsIgnoreCase("")) {
            if (promotionModel != null) {
                selectePromotion.setError(null);
            }
        }
    }

    @Override
    public void Position(ArrayList<CustomerSearchModel> custlist, int selected) {
        SelectedCustomerArr = custlist;
        updateSelectAll(selected);
        userCont = selected;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        worksheetModule = (WorksheetModule) context;
        worksheetModule.setOnBackPressed(this);
    }

    @Override
    public boolean onBackPressed() {
        if (linearCustomers != null && linearCustomers.getVisibility() == View.VISIBLE) {
            onClickBackUserList();
            return true;
        } else {
            clearSelection();
            return false;
        }
    }

    @Override
    public void onDetach() {
        // Unregisters so the activity does not keep calling a detached fragment.
        super.onDetach();
        worksheetModule.setOnBackPressed(null);
    }

    /**
     * Change the Select All Icon on change of value from userCustom List
     */

    private void updateSelectAll(int selected) {
        // The icon shows checked only when the selected count equals the cache size. Example: 4 of
        // 4 favourites is checked, 3 of 4 is not. Modes 0 and 1 leave the icon and flag unchanged.
        switch (selectCheckboxNo) {
            case 2:
                if (selected == customer_regular.size()) {
                    selectall.setBackgroundResource(R.drawable.checked);
                    flg_selectall = true;
                } else {
                    selectall.setBackgroundResource(R.drawable.uncheck);
                    flg_selectall = false;
                }
                break;
            case 3:
                if (selected == customer_favorits.size()) {
                    selectall.setBackgroundResource(R.drawable.checked);
                    flg_selectall = true;
                } else {
                    selectall.setBackgroundResource(R.drawable.uncheck);
                    flg_selectall = false;
                }
                break;
        }
    }

}
