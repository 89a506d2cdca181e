/*
 * Runs the screen for adding or editing one appointment as a row of panels: customer, services,
 * offset, time slot, resources, messages, detail and remark. The user steps through them with prev
 * and next or opens one directly, and the detail fragment's views and tags hold the values that
 * are finally sent. budle reads an optional CustomerModel from the intent to pick edit or add mode
 * and opens the first panels. Child fragments report back through the overridden callbacks
 * (customerdetail, serviceArr, Settime, OnlyDuartion, setCustomerTimeOffset), which update shared
 * fields such as time, offset, Expecttime and SelectServiceOn. Web replies reach getResponse or
 * getError keyed by call id and mostly switch panels or finish, and submit validates, checks
 * service dates and saves through AddEditAppointment.
 */
package com.Valreren.MustPlanIt.ServiceProvider;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.adpter.SimpleServiceListadpter;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.DialogAlert;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.AgendaFragment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.CustomerFrgament;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.CustomerOffsetTimeSheet;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.DetailviewTimeSheet;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.MessageDetailFragment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.RemarkTimeSheetFragment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.ResourceFragment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.ResourcesTimeSheet;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.ServiceFragment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.ServiceTimeSheet;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.TimeAgendaFragment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.portrait.AppointmentDetailFragment;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.AppointmentCallback;
import com.Valreren.MustPlanIt.ServiceProvider.model.CountMaxOverBook;
import com.Valreren.MustPlanIt.ServiceProvider.model.CustomerModel;
import com.Valreren.MustPlanIt.ServiceProvider.model.MessageModel;
import com.Valreren.MustPlanIt.ServiceProvider.model.ServiceByAppointment;
import com.Valreren.MustPlanIt.ServiceProvider.model.ServiceModel;
import com.Valreren.MustPlanIt.ServiceProvider.model.WeekViewTimeAgenda;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.CallbackCallId;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsService;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsWorkSheet;
import com.konstantios.customtooltips.QuickAction;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener, the web reply receiver, the appointment callback target and the
 * status popup callback, so every child fragment and request reports into the shared fields below.
 */
public class AppointmentActivity extends AppCompatActivity implements View.OnClickListener, Webservices.webserviceAsync, AppointmentCallback, QuickAction.Commment {
    /**
     * Panel titles, indexed by the same panel numbers SetFrgamnet switches on; inti loads the
     * tablet or phone array. Being static, the array is shared by every instance and replaced on
     * each inti.
     */
    public static String[] headertitle;
    /**
     * Service duration in minutes without the customer offset; Settime, OnlyDuartion and budle set
     * it, and it feeds the end-time and duration texts.
     */
    public int appointmentDuration;
    /**
     * Built by serviceArr as one "&"-joined record per selected service, records separated by "√",
     * and sent as is by AddEditAppointment.
     */
    public String servicelist = "";
    /**
     * Index into Agendaarr of the agenda in use; case 26 of getResponse sets it to 0 when an
     * agenda holds the existing appointment and leaves -1 otherwise.
     */
    public Integer AgendaPosition=0;
    /**
     * serviceid is the comma-separated list of selected service keys that serviceArr builds for
     * timesheet requests.
     */
    public String serviceid = "",EndTime;
    public String remarkStr;
    String AppointmentDate;
    public String SelectedResourcesName = "";
    public String SelectedResourcesIDs = "";
    /**
     * Selected services keyed by the same integer keys that serviceArr turns into serviceid; it
     * stays null until serviceArr first runs, and submit skips its date check while it is null.
     */
    public HashMap<Integer, ServiceModel> selectedservice = null;
    public ArrayList<WeekViewTimeAgenda> Agendaarr;
    public ArrayList<ServiceModel> ServiceModelarrObj;
    public ArrayList<MessageModel> messagemodel;
    public HashMap<String, HashMap<String, CountMaxOverBook>> AgendaWiseArrayOverBook = new HashMap<>();
    /**
     * Counts keyed by date, then by agenda name, then by time key; case 26 of getResponse looks
     * entries up in that order and rewrites each found entry's colour code.
     */
    public HashMap<String, HashMap<String, HashMap<String, CountMaxOverBook>>> DateWithAgendaWiseArrayOverBook = new HashMap<>();
    public HashMap<String, CountMaxOverBook> Array_overBook = new HashMap<>();
    TextView title, submit;
    FrameLayout main_frame, frame_guide;
    CustomerFrgament CustomerFrgamentFr;
    MessageDetailFragment MessageDetailFr;
    CustomerOffsetTimeSheet customerOffsetTimeSheetFr;
    RemarkTimeSheetFragment remarkTimeSheetFragment;
    public TimeAgendaFragment timeagendaFr;
    public ResourcesTimeSheet resourceTimesheetFr;
   public AppointmentDetailFragment appointmentDetailFragment;
    ServiceTimeSheet ServiceTimeSheetFr;
    TimePickerDialog timedlg;
    Date currentDate;
    String  appoitmentEndTime;
    WsService service;
    WsWorkSheet worksheetservice;
    DialogAlert appointmentDialog;
    Intent returnIntent;
    boolean isTabet = false;
    Calendar calander;
    String utc_stratTime, utc_endTime;
    /**
     * End of the chosen slot in minutes after midnight, hour*60+minute, so 10:30 gives 630.
     */
    int createdendtime;
    /**
     * Limit used by OnlyDuartion and updateAppointmentTime and the base of the Expecttime formula;
     * Settime replaces it with the slot's lastappointmenttime.
     */
    int appointmenttime = 1425;
    String TAG = "AppointmentActivity";
    public Integer user_id = 0;
    public String str_accesscode = "";
    public String str_email, str_CustomerName, str_phone;
    String selectedResources = "";
    public int customerId;
    public int appTotalTime = 0;
    public int offsetSignTag=0;
    String currentD;
    public int offset = 0;
    public int ParellMax;
    public int time;
    public int AdpterParellMax;
    /**
     * 1 only while the first agenda of a timesheet reply is parsed, 0 for the rest; it is passed
     * to each WeekViewTimeAgenda parse.
     */
    int flag_first_timeCall = 1;
    public int appointmentOffsetDuration;
    Fragment frgament;
    public String StratTime="";
    ImageButton prev, next;
    public ArrayList<String> timeList = new ArrayList<>();
    int CreatedAppDuration;
    /**
     * IsChnagedService is true in edit mode from budle and is reset to false after each timesheet
     * request or confirmed dialog; IsChnagedTime starts true and Settime clears it.
     */
    public boolean IsChnagedService, IsChnagedTime;
    public CustomerModel customer;
    Integer AgendaId;
    /**
     * Largest total time allowed without a new slot. It is recomputed as appointmenttime -
     * createdendtime + total time: with appointmenttime 1020, an end at 600 and 60 minutes booked
     * it becomes 480. Several paths reset it to 1425 and may raise it to 1440.
     */
    public Integer Expecttime = 1425;
    /**
     * Set when the user confirms a change; the timesheet and service replies then either finish or
     * open the agenda panel, instead of stepping to the next panel.
     */
    public boolean isDialogButtonClick=false;
    public int blockagenda = -1;
    public int selectedPanelIndex=0;
    public List<ServiceModel> ShowSelcetedService;
    public String timestamp = "";
    public int agendaFixedDuration = 0;
    /**
     * Despite its name this is true when every selected service is valid on the appointment date
     * and false when at least one is not.
     */
    public boolean isSelectedServiceOutOfDate = false;
    public String Message="";
    View viewDivider;
    public int selected_appo_Id=-1;
    /**
     * AppTime, appOffset and appRemark keep the values the edited appointment was loaded with;
     * serviceArr compares them with the current ones to decide whether to ask, refetch or just
     * finish.
     */
    public int AppTime=0;
    public int appOffset=0;
    String appRemark = "";
    DetailviewTimeSheet.CallBackDetail CallBackDetailInf;
    /**
     * Service entry of the existing booking inside the chosen agenda; its setEndTime returns the
     * Calendar used to show and store a new end time.
     */
    ServiceByAppointment SelectServiceOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null ignores any saved state, so fragments the system would have restored are
        // not brought back.
        super.onCreate(null);
        setContentView(R.layout.layout_appointment_new);
        // On Lollipop and later the window draws its own status bar background and tints it with
        // the primary dark colour; earlier versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // A first dialog is made here so that btnLeft and btnRight can dismiss it;
        // showAppointemntEditDialog replaces it with one that has a message and listeners.
        appointmentDialog = new DialogAlert(this, "", getResources().getString(R.string.no), getResources().getString(R.string.yes));
        // Saved fragments are not restored, so the screen is always rebuilt from the intent and
        // inti runs on every creation.
        inti();
    }

    @Override
    protected void onPause() {
        // Closes the dialog of any request still in flight on either web helper so it is not left
        // showing over a paused activity.
        if (service != null && service.service != null) {
            service.service.closedDialog();
        }
        if (worksheetservice != null && worksheetservice.service != null) {
            worksheetservice.service.closedDialog();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Only the guide frame is checked; the panel fragments in the main frames are never popped
        // by back.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_guide);
        if (fragment != null) {
            // When an agenda, resource or service module is open in the guide frame the default
            // back behaviour runs; any other fragment there leaves back doing nothing.
            if (fragment instanceof AgendaFragment) {
                super.onBackPressed();
            } else if (fragment instanceof ResourceFragment) {
                super.onBackPressed();
            } else if (fragment instanceof ServiceFragment) {
                super.onBackPressed();
            }
        } else {
            // With nothing in the guide frame back closes the whole screen.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // index starts at 0, so any case that ends with break and does not set it opens panel 0,
        // the customer panel, through SetFrgamnet below.
        int index = 0;
        switch (v.getId()) {
            case R.id.prev:
                isDialogButtonClick=false;
                    Log.d("selected CustomerId >> ", "" + user_id);
                    // The current panel number is kept as the title's tag. Going back from panel 0
                    // wraps to the last title, so with eight titles the index becomes 7.
                    if (Integer.parseInt(title.getTag().toString()) > 0) {
                        index = Integer.parseInt(title.getTag().toString()) - 1;
                    } else {
                        index = headertitle.length - 1;
                    }
                    // On panel 0 without a chosen customer, going back does not wrap but asks the
                    // server for customer info with the stored email, name, phone and access code.
                    if (Integer.parseInt(title.getTag().toString()) == 0 && user_id == 0) {
                        service.wsr_getCustomerInfo(this, null, str_email, str_CustomerName, str_phone, str_accesscode);
                        return;
                    }
                    title.setTag(index);
                    title.setText(headertitle[index]);
                break;
            case R.id.next:
                isDialogButtonClick=false;
                // Hides the soft keyboard from whichever view has focus before the panel changes.
                View view1 = this.getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                Log.e(TAG, "next tag : " + title.getTag().toString());
                // Forward wraps from the last panel to 0, so with eight titles tag 7 gives index
                // 0.
                if (Integer.parseInt(title.getTag().toString()) < headertitle.length - 1) {
                    index = Integer.parseInt(title.getTag().toString()) + 1;
                } else {
                    index = 0;
                }
                // Panel 0 can be left only once a customer is known; otherwise the error toast is
                // shown and the customer info request is sent instead.
                if (Integer.parseInt(title.getTag().toString()) == 0) {
                    if (user_id == 0) {
                        Toast.makeText(this, getString(R.string.customer_detail_error), Toast.LENGTH_SHORT).show();
                        service.wsr_getCustomerInfo(this, null, str_email, str_CustomerName, str_phone, str_accesscode);
                        return;
                    }
                } else if (Integer.parseInt(title.getTag().toString()) == 1) {
                    // Panel 1 needs a service duration above zero. Then the service sheet is asked
                    // for its list with false and the method returns, so SetFrgamnet is not called
                    // here.
                    if (time <= 0) {
                        ConstantsMethod.showToast(this, getResources().getString(R.string.msg_select_service));
                        return;
                    }
                    ServiceTimeSheetFr.getlistarray(false);
                    return;
                } else if (Integer.parseInt(title.getTag().toString()) == 0 && !CustomerFrgamentFr.getcustomer()) {
                    return;
                }
                break;
            case R.id.submit:
                // Submit first runs validation, which marks every empty field, then checks each
                // selected service's validity window against the date stored in the appointment
                // date tag.
                if (validation()) {
                    isSelectedServiceOutOfDate=true;
                    Message="";
                    if(selectedservice!=null){
                        for (ServiceModel entry : selectedservice.values()) {
                            try{
                                // On phones the service sheet's adapter is given the current
                                // selection before the dates are checked.
                                if(!isTabet) {
                                    if (ServiceTimeSheetFr != null) {
                                        ServiceTimeSheetFr.expanadpeter.selectedservice = selectedservice;
                                    }
                                }
                                Date AppoitmentDate = Constant.format.parse(appointmentDetailFragment.appointdate.getTag().toString());
                                Date ValidfromDate = Constant.format.parse(entry.getValiddatefrom());
                                Date ValidToDate = Constant.format.parse(entry.getValiddateto());
                                // A service whose window does not contain the date adds its name
                                // to Message joined with " & ", so two such services "A" and "B"
                                // give "A & B", and the flag turns false. If a date fails to parse
                                // the exception is logged and that service counts as valid.
                                if(AppoitmentDate.before(ValidfromDate) || AppoitmentDate.after(ValidToDate)) {
                                    Message = Message.length()>0?Message+" & "+entry.getServicename():Message+entry.getServicename();
                                    isSelectedServiceOutOfDate = false;
                                    continue;
                                }
                            }catch (ParseException e){
                                e.printStackTrace();
                            }
                        }
                    }
                    // Saving goes through CheckServicePoint only when every service was valid;
                    // otherwise the not-available toast is shown and nothing is sent.
                    if(isSelectedServiceOutOfDate){
                        CheckServicePoint();
                    }else {
                        ConstantsMethod.showToast(this, getResources().getString(R.string.msg_service_notavailable));
                    }

                }
                return;
            case R.id.btnLeft:
                // No to the edit dialog closes the screen; after the break SetFrgamnet(0) still
                // runs.
                finish();
                appointmentDialog.dismiss();
                break;
            case R.id.btnRight:
                // Yes to the edit dialog: the confirmation is recorded and the total time, service
                // time plus offset, is checked against Expecttime.
                isDialogButtonClick=true;
                IsChnagedService=false;
                appointmentDialog.dismiss();
                Log.d("TIME", "" +time+"  "+Expecttime);
                    // A total above Expecttime first lifts the limit to 1440. Only a total above
                    // 1440 is refused, and then the break leads to SetFrgamnet(0) rather than
                    // saving.
                    if (getAppointmentTime(time,offset)>Expecttime) {
                        Expecttime=1440;
                    }
                    if (getAppointmentTime(time,offset)>Expecttime) {
                        ConstantsMethod.showToast(this, getResources().getString(R.string.msg_outof_limit_error));
                        break;
                    }
                    Calendar endtime=Calendar.getInstance();
                    // When the total differs from the slot's created duration, the booked
                    // service's end is moved. The end text is rebuilt from the UTC start and then
                    // parsed back into endtime, so endtime follows the shown text; if parsing
                    // fails it keeps the value setEndTime returned or the current time.
                    if (CreatedAppDuration != getAppointmentTime(time,offset)) {
                        if (SelectServiceOn!= null) {
                            SelectServiceOn.setEndTime(getAppointmentTime(time, offset));
                            endtime=SelectServiceOn.setEndTime(getAppointmentTime(time, offset));
                        }
                        if(utc_stratTime!=null && utc_endTime!=null) {
                            appointmentDetailFragment.end_time.setText(getAppointmentEndTime(utc_stratTime, utc_endTime, appointmentDuration, offset));
                        }
                        try {
                            endtime.setTime(Constant.FullTexttimeString.parse(appointmentDetailFragment.end_time.getText().toString()));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // createdendtime becomes minutes after midnight and Expecttime is
                        // recomputed from it, so a later change is measured against the new end.
                        createdendtime=endtime.get(Calendar.HOUR_OF_DAY)*60+endtime.get(Calendar.MINUTE);
                        Log.e("EndTime-AfterUpdate",""+ Constant.TexttimeString.format(endtime.getTime()));
                        appointmentDetailFragment.end_time.setText(Constant.TexttimeString.format(endtime.getTime()));
                        Expecttime=(appointmenttime-createdendtime)+getAppointmentTime(time,offset);
                    }
                    // The save request is sent only on this path; the out-of-limit case above
                    // breaks before it.
                    AddEditAppointment();
                break;
            case R.id.status:
                if (customer != null) {
                    switch (customer.getStatus()) {
                        case 1:
                        case 2:
                        case 3:
                        case 5:
                            // Only statuses 1, 2, 3 and 5 open the status popup; its choice comes
                            // back through getcomment.
                            QuickAction quickAction = new QuickAction(this, null, 1);
                            quickAction.addActionItem(-1, customer.getStatus());
                            quickAction.show(v);
                            break;
                    }
                }
                // Returns so the overview with the status stays in place.
                return;
        }
        SetFrgamnet(index);
    }


    @Override
    public void getResponse(Boolean status, JSONArray response, int callId) {
        switch (callId) {
            case 26:
                Log.d(TAG, " GetAllTimeSheet");
                // The agenda list is rebuilt from scratch on each reply and AgendaPosition starts
                // at -1, so it stays -1 unless some agenda reports the existing appointment.
                Agendaarr = new ArrayList<>();
                AgendaPosition=-1;
                for (int i = 0; i < response.length(); i++) {
                    if (i == 0) {
                        flag_first_timeCall = 1;
                    } else {
                        flag_first_timeCall = 0;
                    }
                    JSONObject obj = null;
                    try {
                        obj = response.getJSONObject(i);
                        WeekViewTimeAgenda weekview = new WeekViewTimeAgenda();
                        weekview.parseJsonValue(obj, currentD, this,flag_first_timeCall);
                        // the agenda holding the existing appointment goes first
                        if(weekview.isIsExist()){
                            if(SelectServiceOn==null){
                                SelectServiceOn=weekview.getExitService();
                            }
                            AgendaPosition=0;
                                Agendaarr.add(0, weekview);
                        }else{
                            Agendaarr.add(weekview);
                        }

                        // After each agenda is parsed, its entries in the date map are recoloured
                        // for every stored date and every time key, with that agenda's parallel
                        // limits.
                        int length_timestamp = timeList.size();
                        ArrayList<String> keylist = new ArrayList<>();
                        for (String key : DateWithAgendaWiseArrayOverBook.keySet()) {
                            keylist.add(key);
                        }
                        int total_length = keylist.size();

                        String keyAgenda=  weekview.getAgentName();
                        int Agenda_paralleBookingMax= weekview.getParallelBookingMax();
                        int Agenda_paralleBookingWarning= weekview.getParallelBookingWarning();
                        // keylist is a copy of the date keys walked from last to first; the order
                        // makes no difference to the result since each entry is only recoloured.
                        for (int d1 = total_length - 1; d1 >=0 ; d1--) {
                            String keyDate = keylist.get(d1);
                            for (int t = 0; t < length_timestamp; t++) {
                                String keyTime = timeList.get(t);
                                CountMaxOverBook DaywiseCountMaxOverBook = new CountMaxOverBook();
                                float SumOfMaximumOverBook = 0f;
                                // An entry is recoloured only when the date, the agenda name and
                                // the time key all exist and the count is not null; missing
                                // combinations are skipped, not created.
                                if(DateWithAgendaWiseArrayOverBook.containsKey(keyDate) && DateWithAgendaWiseArrayOverBook.get(keyDate).containsKey(keyAgenda) &&
                                        DateWithAgendaWiseArrayOverBook.get(keyDate).get(keyAgenda).containsKey(keyTime) && DateWithAgendaWiseArrayOverBook.get(keyDate).get(keyAgenda).get(keyTime)!=null){
                                    CountMaxOverBook	Agendawise_CountMaxOverBook = DateWithAgendaWiseArrayOverBook.get(keyDate).get(keyAgenda).get(keyTime);
                                    SumOfMaximumOverBook = Agendawise_CountMaxOverBook.getMax_overbook();
                                    // SetStatusColorCode turns the stored maximum overbook count
                                    // into a colour using this agenda's maximum and warning
                                    // limits.
                                    Agendawise_CountMaxOverBook.setColorCode( SetStatusColorCode(SumOfMaximumOverBook,Agenda_paralleBookingMax,Agenda_paralleBookingWarning,keyTime));
                                    DateWithAgendaWiseArrayOverBook.get(keyDate).get(keyAgenda).put(keyTime,Agendawise_CountMaxOverBook);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                // After a confirmed change the screen closes when the total time is back to the
                // saved AppTime and opens the agenda panel otherwise; without a confirmation it
                // opens the offset panel.
                if(isDialogButtonClick){
                    if(AppTime==getAppointmentTime(time,offset)){
                        finish();
                    }else{
                        SetFrgamnet(3);
                    }
                }else{
                    SetFrgamnet(2);
                }
                break;
            case 81:
                try {
                    // Reads remarkDetail.remark from the first element; any missing key or bad
                    // element is caught below and the remark panel is then not opened.
                    JSONObject remarkDetail = response.getJSONObject(0).getJSONObject("remarkDetail");
                    String remark= remarkDetail.getString("remark");
                    // The remark panel opens at the panel index that was current when the request
                    // was sent, with the customer id from the name field's tag or "" when it has
                    // no tag.
                    replaceCustomerRemarkFragment(selectedPanelIndex,remark,appointmentDetailFragment.customer_name.getTag()!=null? appointmentDetailFragment.customer_name.getTag().toString():"");
                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;
            case 44:
                JSONArray responseArray = new JSONArray();
                // Customer search replies are passed straight to the customer fragment, which must
                // already exist.
                CustomerFrgamentFr.getResponse(status,response,callId);
                    break;
            case 18:
            case 28:
                // The reply ends the screen: the shown date, converted back to the regular format,
                // is put into the result intent with RESULT_OK.
                returnIntent.putExtra("AppointmentData", ConstantsMethod.FormateDatetoRegular(this, appointmentDetailFragment.appointdate.getText().toString()));
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                break;
            case 27:
                ServiceModelarrObj = new ArrayList<>();
                // Parsing adds each chosen service to time, so the total starts again from 0.
                time = 0;
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject serviceobj = response.getJSONObject(i);
                        ServiceModel service = new ServiceModel();
                        service.parseJsonValue(serviceobj, this);
                        ServiceModelarrObj.add(service);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                        // The total duration text is refreshed here only for a positive offset;
                        // for zero or negative offsets it keeps its earlier text.
                        if(offset>0){
                                appointmentDetailFragment.toatal_duration.setText(getAppointmentDurationString(time,offset));
                        }
                        // The confirmation flag is cleared here before deciding, unlike the
                        // timesheet reply, so a second service reply steps to the service panel
                        // normally.
                        if(isDialogButtonClick){
                            isDialogButtonClick=false;
                            if(AppTime==getAppointmentTime(time,offset)){
                                finish();
                            }else{
                                SetFrgamnet(3);
                            }
                        }else{
                            SetFrgamnet(1);
                        }
                // The detail's service list shows ShowSelcetedService, the services last accepted
                // by OnlyDuartion, not the freshly parsed catalogue.
                appointmentDetailFragment.simple = new SimpleServiceListadpter(this, this.ShowSelcetedService);
                appointmentDetailFragment.servicetxt.setAdapter(appointmentDetailFragment.simple);
                break;
            case 56:
                // Like case 27 this reloads the catalogue and refreshes the detail's service list,
                // but time is kept and no panel change follows, so only the duration text is
                // updated.
                ServiceModelarrObj = new ArrayList<>();
                try {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject serviceobj = response.getJSONObject(i);
                        ServiceModel service = new ServiceModel();
                        service.parseJsonValue(serviceobj, this);
                        ServiceModelarrObj.add(service);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                appointmentDetailFragment.simple = new SimpleServiceListadpter(this, this.ShowSelcetedService);
                appointmentDetailFragment.servicetxt.setAdapter(appointmentDetailFragment.simple);
                appointmentDetailFragment.toatal_duration.setText(getAppointmentDurationString(time,offset));
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // One fixed string entry is always put into the bundle before the superclass saves, so
        // outState is never empty.
        String WORKAROUND_FOR_BUG_19917_KEY = "WORKAROUND_FOR_BUG_19917_KEY";
        String WORKAROUND_FOR_BUG_19917_VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";
        outState.putString(WORKAROUND_FOR_BUG_19917_KEY,WORKAROUND_FOR_BUG_19917_VALUE);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void getError(String description, String code, int callId) {
        switch (callId) {
            case 18:
                // Each known error id shows its own toast; case 81 still opens the remark panel
                // with an empty remark so the user can write one.
                ConstantsMethod.showToast(this, getResources().getString(R.string.error_no_veryEmail));
                break;
            case 26:
                ConstantsMethod.showToast(this, getResources().getString(R.string.error_no_agenda));
                break;
            case 81:
                replaceCustomerRemarkFragment(selectedPanelIndex,"",appointmentDetailFragment.customer_name.getTag()!=null? appointmentDetailFragment.customer_name.getTag().toString():"");
                break;
            case 44:
                // Customer search errors go to the customer fragment, mirroring case 44 in
                // getResponse.
                CustomerFrgamentFr.getError(description,code,callId);
                break;
        }
    }

    @Override
    public void customerdetail(CustomerModel customer) {
        String accesscode = customer.getAccessCode();
        // A "+" in the access code is removed so exactly one "+" is shown later: "+41" and "41"
        // both end as "+41".
        if (accesscode =="" || !accesscode.contains("+")) {
        } else {
            accesscode = accesscode.replace("+", "");
        }
        // The literal text "null" counts as no remark and becomes ""; a real null leaves remarkStr
        // as it was.
        if(customer.getRemark()!=null){
            if (!customer.getRemark().equals("null")){
                remarkStr =customer.getRemark();
            }else{
                remarkStr ="";
            }
        }
        // The customer's offset becomes both the live offset and the stored offset duration, and
        // the duration text is redrawn with it.
        offset =customer.getCustomerTimeOffset();
        appointmentOffsetDuration=customer.getCustomerTimeOffset();
        appointmentDetailFragment.toatal_duration.setText(getAppointmentDurationString(appointmentDuration,appointmentOffsetDuration));
        appointmentDetailFragment.customer_name.setText(customer.getName());
        // The name view's tag holds the customer id, which AddEditAppointment, the remark request
        // and SetFrgamnet read back; the phone tag keeps the access code as received.
        appointmentDetailFragment.customer_name.setTag(customer.getCustomer_ID());
        appointmentDetailFragment.accessCode.setText(  "+" + accesscode);
        appointmentDetailFragment.phone.setTag(customer.getAccessCode());
        appointmentDetailFragment.phone.setText(customer.getPhone1());
        appointmentDetailFragment.email.setText(customer.getEmail());

    }

    @Override
    public void getcomment(int postion,int typeradiocheck) {
        // Status 1 is shown green, 5 red and every other value yellow; the tag keeps the number
        // that AddEditAppointment parses.
        customer.setStatus(typeradiocheck);
        appointmentDetailFragment.status.setTag(typeradiocheck);
        appointmentDetailFragment.status.setTextColor(typeradiocheck == 1 ? Constant.Green : typeradiocheck == 5 ? Constant.Red : Constant.Yellow);
        appointmentDetailFragment.status.setText(Html.fromHtml(String.format("%s", CallbackCallId.statushahmap.get(customer.getStatus()))));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, " Configuration Changed ");
    }

    @Override
    public void serviceArr(ArrayList<ServiceModel> ServiceModelarr, HashMap<Integer, ServiceModel> selectedservice,boolean IsfromAddEdit,boolean Isvalid) {
        Log.e("Call  serviceArr", "" + IsChnagedService+Isvalid);
        // Takes over the catalogue and selection from the service sheet and rebuilds serviceid
        // from the key set's text: keys 3 and 7 give "[3, 7]", which becomes "3,7".
        ServiceModelarrObj = ServiceModelarr;
        this.selectedservice = selectedservice;
        serviceid = "";
        servicelist = "";
        serviceid = selectedservice.keySet().toString().replace("[", "").replace("]", "").replace(", ", ",");
        int Duration_AllowoverBook = 0;
        int OverBookCount = 0;
        isSelectedServiceOutOfDate=Isvalid;
        if(SelectServiceOn==null){
            Log.d("Call  serviceArr ", "Null");
        }
        Log.e("TimeOffset", "" +time+"  "+getAppointmentTime(time,offset));

        // Each selected service adds one record of id, count, duration, price, description, name
        // and list; only records after the first get the "√" prefix, so an empty selection leaves
        // servicelist "".
        for (ServiceModel entry : selectedservice.values()) {
            servicelist += String.format(servicelist.equalsIgnoreCase("") ? "%d&%d&%d&%s&%s&%s&%s" : "√%d&%d&%d&%s&%s&%s&%s", entry.getCId(), entry.getCount(), entry.getDuration(), entry.getPrice(), entry.getDescription(), entry.getServicename(), entry.getSevices_list());
            // Only services that allow overbooking add duration times count, so two of a 30-minute
            // service add 60. Services that allow overbooking or resources add their count to
            // OverBookCount.
            if (entry.getAllowOverbook() == 1) {
                Duration_AllowoverBook += entry.getDuration() * entry.getCount();
            }
            OverBookCount += (entry.getAllowOverbook() == 1 || entry.getAllowResource() == 1) ? entry.getCount() : 0;
        }

        Log.e("ServiceListStr", "Service Array : " + servicelist);
        // Both totals are parked in view tags, the overbook minutes on the duration view and the
        // count on the remark view; AddEditAppointment sends them from there.
        appointmentDetailFragment.toatal_duration.setTag(Duration_AllowoverBook);
        appointmentDetailFragment.remark.setTag(OverBookCount);
        appointmentDetailFragment.toatal_duration.setTag(Duration_AllowoverBook);
        appointmentDetailFragment.remark.setTag(OverBookCount);
        // With an existing booked service and neither services nor time changed, the limit check
        // of the dialog path runs here but with time alone, without the offset.
        if (!IsChnagedService && !IsChnagedTime && SelectServiceOn!=null) {
            Log.d("TIME", "" +time+"  "+Expecttime);
            if (time>Expecttime) {
                Expecttime=1440;
            }
            if (time>Expecttime) {
                ConstantsMethod.showToast(this, getResources().getString(R.string.msg_outof_limit_error));
            }else {
                Calendar endtime=null;
                // When the duration differs from the slot's created one, the booked service's end
                // is moved and Expecttime recomputed; this needs SelectServiceOn, which the
                // enclosing condition already requires.
                if (CreatedAppDuration != time) {
                    if(SelectServiceOn!= null) {
                        SelectServiceOn.setEndTime(time);
                        endtime=SelectServiceOn.setEndTime(time);
                    }
                    createdendtime=endtime.get(Calendar.HOUR_OF_DAY)*60+endtime.get(Calendar.MINUTE);
                    appointmentDetailFragment.end_time.setText(Constant.TexttimeString.format(endtime.getTime()));
                    Expecttime=(appointmenttime-createdendtime)+time;
                }
                // From submit the booking is saved at once; otherwise the agenda panel opens on
                // the current agenda position.
                if(IsfromAddEdit) {
                    AddEditAppointment();
                }else {
                    ReplaceAgendaSecation(3,Agendaarr,AgendaPosition);
                }
            }
        } else if(IsfromAddEdit){
            // From submit while still on panel 0 the screen just closes, with nothing saved.
            if(Integer.parseInt(title.getTag().toString())==0){
                finish();
            }else {
                Log.e(TAG, "Same OldTime :" + AppTime + "  " + getAppointmentTime(AppTime, appOffset) + " NewTime :" + time);
                // Changes are checked in order: offset first, then remark, then total time; only
                // the first difference found is acted on, and the first two ask the user through
                // the edit dialog.
                if (appOffset != offset){
                    IsChnagedService=false;
                    Expecttime=1425;
                    showAppointemntEditDialog(getResources().getString(R.string.error_msg_update_offset1) + " " + appOffset + " " + getString(R.string.error_msg_update_remark2) + " "+offset+ " ?");
                } else  if (!appRemark.equals(remarkStr)) {
                    IsChnagedService=false;
                    Expecttime=1425;
                    showAppointemntEditDialog(getResources().getString(R.string.error_msg_update_remark1) + " \"" + appRemark + "\" " + getString(R.string.error_msg_update_remark2) + " \"" +remarkStr + "\" ?");
                } else{
                    // A changed total time is not saved yet: the confirmation flag is set and the
                    // timesheet refetched, and its reply either finishes or opens the agenda
                    // panel.
                    if (AppTime != getAppointmentTime(time, offset)) {
                        isDialogButtonClick=true;
                        ConstantsMethod.showToast(getActivity(), getResources().getString(R.string.msg_servcie_change_alert));
                        worksheetservice.wsr_GetaLLTimesheet(this, null, currentD, serviceid, ConstantsMethod.getServiceProvider_ID(this));
                        IsChnagedService=false;
                        Expecttime=1425;
                    }else {
                        finish();
                    }
                }
            }
        }else{
            // Any other case refreshes the timesheet for today's date with the new service ids;
            // its reply opens the next panel.
            worksheetservice.wsr_GetaLLTimesheet(this, null, currentD, serviceid, ConstantsMethod.getServiceProvider_ID(this));
            IsChnagedService=false;
            Expecttime=1425;
        }
    }

    @Override
    public void Settime(Calendar starttime, Calendar endtime, int lastappointmenttime, String appointdatestr, String Agendaname, Integer SelectedAgenda,Integer AgendaPosition,Integer Index,Integer CreatedAppDuration) {
        Log.e(TAG,"Settime");
        // Records the slot picked in the agenda panel. Index -1 means no booked service; an index
        // outside the agenda's services is caught and logged, leaving SelectServiceOn as it was.
        this.AgendaPosition=AgendaPosition;
        IsChnagedTime = false;
            String appoitDate= appointdatestr;
            try{
                SelectServiceOn=Index!=-1?Agendaarr.get(AgendaPosition).getServicerarr().get(Index):null;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            StratTime=Constant.TexttimeString.format(starttime.getTime());
            EndTime=Constant.TexttimeString.format(endtime.getTime());
            // The date is shown in the system format while the tag keeps the raw string, which
            // submit and AddEditAppointment parse.
            appointmentDetailFragment.appointdate.setText(ConstantsMethod.FormateDatetoSystem(this,appoitDate));
            appointmentDetailFragment.appointdate.setTag(appoitDate);
            appointmentDetailFragment.start_time.setText(Constant.TexttimeString.format(starttime.getTime()));
            appointmentDetailFragment.end_time.setText(Constant.TexttimeString.format(endtime.getTime()));
            Calendar test = Calendar.getInstance();
            try {
                // Start and end are turned into UTC time strings; if either parse fails that UTC
                // field keeps its earlier value.
                String utc = ConstantsMethod.getUTC_Time(appoitDate + " " + Constant.FullTexttimeString.format(starttime.getTime()));
                Date mstartdate = Constant.nowAsString.parse(utc);
                test.setTime(mstartdate);
                utc_stratTime= Constant.TexttimeString.format(test.getTime());
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            try {
                String utc = ConstantsMethod.getUTC_Time(appoitDate + " " + Constant.FullTexttimeString.format(endtime.getTime()));
                Date mendDate = Constant.nowAsString.parse(utc);
                test.setTime(mendDate);

                utc_endTime=Constant.TexttimeString.format(test.getTime());
                appoitmentEndTime=Constant.TexttimeString.format(test.getTime());
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            String s = ConstantsMethod.convertLocalToUtcDate(appoitDate + " " + Constant.FullTexttimeString.format(starttime.getTime()));
            // ParellMax is read from the agenda at AgendaPosition, so the position passed in must
            // be a valid index into Agendaarr.
            ParellMax=Agendaarr.get(AgendaPosition).getParallelBookingMax();
            this.CreatedAppDuration= CreatedAppDuration;
            appointmenttime=lastappointmenttime;
            createdendtime=endtime.get(Calendar.HOUR_OF_DAY)*60+endtime.get(Calendar.MINUTE);
            appointmentDetailFragment.agenda.setTag(SelectedAgenda);
            // Expecttime is computed with time as it stood before this call; time is replaced a
            // few lines later.
            Expecttime=(appointmenttime-createdendtime)+getAppointmentTime(time,offset);
            appointmentDetailFragment.agenda.setText(Agendaname);
            AppointmentDate=s;
            // The slot length includes the offset, so it is taken off here: a 75-minute slot with
            // offset 15 leaves 60 as the service time and duration.
            this.CreatedAppDuration=CreatedAppDuration-offset;
            appointmentDuration=this.CreatedAppDuration;
            time=this.CreatedAppDuration;
            appointmentDetailFragment.agenda.setTag(SelectedAgenda);
            appointmentDetailFragment.agenda.setText(Agendaname);
            appointmentDetailFragment.toatal_duration.setText(getAppointmentDurationString(time,offset));
    }

    @Override
    public boolean OnlyDuartion(int duration, boolean IsChnagedService, int isincrease,HashMap<Integer, ServiceModel>  service,Integer AllowOverBook) {
        Log.e(TAG,"OnlyDuartion");
        // With changed services the new duration is checked against appointmenttime; otherwise it
        // is checked against Expecttime, and only when isincrease is 0. A refusal returns false
        // and changes nothing.
        if(IsChnagedService){
            if(duration>appointmenttime){
                ConstantsMethod.showToast(AppointmentActivity.this, getResources().getString(R.string.msg_select_servcie_overlimit));
                return false;
            }
        }else if(duration>Expecttime && isincrease==0){
            ConstantsMethod.showToast(AppointmentActivity.this, getResources().getString(R.string.msg_select_servcie_overlimit));
            return false;
        }
        // The accepted selection becomes the shown list, and the duration fields follow the new
        // value.
        this.ShowSelcetedService = new ArrayList<>(service.values());
        appointmentDetailFragment.simple = new SimpleServiceListadpter(AppointmentActivity.this, ShowSelcetedService);
        appointmentDetailFragment.servicetxt.setAdapter(appointmentDetailFragment.simple);
        this.IsChnagedService=IsChnagedService;
        time = duration;
        appointmentDuration = duration;
        appointmentDetailFragment.toatal_duration.setText(getAppointmentDurationString(appointmentDuration,offset));
        appointmentDetailFragment.simple = new SimpleServiceListadpter(AppointmentActivity.this, ShowSelcetedService);
        appointmentDetailFragment.servicetxt.setAdapter(appointmentDetailFragment.simple);
        // notify needs the caller to hold the object's monitor, so it runs inside a block
        // synchronized on the list view; it wakes any thread waiting on that view.
        synchronized (appointmentDetailFragment.servicetxt) {
            appointmentDetailFragment.servicetxt.notify();
        }
        appointmentDetailFragment.toatal_duration.setText(getAppointmentDurationString(appointmentDuration, offset));
        appointmentDetailFragment.updateListviewHeight();
        return true;
    }

    @Override
    public void SetAgenda(Integer agendaid, String agendaname) {}

    @Override
    public void Setmessage(String message) {
        appointmentDetailFragment.messagetxt.setText(message);
        // The text shows only the latest message, while the tag collects every message separated
        // by newlines. AddEditAppointment sends the tag, or "" when no message was sent.
        appointmentDetailFragment.messagetxt.setTag(String.format("%s", appointmentDetailFragment.messagetxt.getTag() != null ? String.format("%s\n%s",appointmentDetailFragment.messagetxt.getTag().toString(), message) : message));
    }

    @Override
    public void setResouces(String selectedResources,String selected_resourcesName) {
        // selectedResources is what AddEditAppointment sends. A name text of one character or less
        // shows the empty-resource string instead.
        this.selectedResources=selectedResources;
        if (selected_resourcesName.toString().length()>1) {
            appointmentDetailFragment.resourcetxt.setText(""+selected_resourcesName);
        }else{
            appointmentDetailFragment.resourcetxt.setText(getResources().getString(R.string.Empty));
        }
        Log.d("selected_items",""+selected_resourcesName);
    }

    @Override
    public void setCustomerTimeOffset(int offset,int tag,String remark) {
        Log.e(TAG,  " Offset :"+offset + " Remark :"+remark);
        // The remark field is always replaced, but the remark view changes only for a non-empty
        // remark, so clearing a remark leaves the old text shown.
        this.offset = offset;
        this.remarkStr=remark;
        if(remarkStr.length()>0){
            appointmentDetailFragment.remark.setText(remark);
        }
        updateAppointmentTime(offset,tag);
    }

    /**
     * Tablet version of the detail pane: it is added to the main frame the first time and later
     * popped back to and updated with the new bundle.
     */
    public void ReplaceAppoitmentDetailFr(Bundle bundle){
        Log.e(TAG,"Appointment Detail Screen");
        if (appointmentDetailFragment == null) {
            appointmentDetailFragment= new AppointmentDetailFragment();
        }
        main_frame.setVisibility(View.VISIBLE);
        Fragment fm = getSupportFragmentManager().findFragmentByTag(appointmentDetailFragment.getClass().getName());
        if (fm != null) {
            getSupportFragmentManager().popBackStackImmediate(appointmentDetailFragment.getClass().getName(), 0);
            ((AppointmentDetailFragment)fm).updateView(bundle);
        } else {
            ConstantsMethod.addFragment(this, getSupportFragmentManager(),appointmentDetailFragment, bundle, R.id.main_frame);
        }
    }

    public void ReplaceAppoitmentDetailFrPortrait(Bundle bundle,int position) {
        // Validation runs first only for its side effect of marking empty fields; its result is
        // ignored.
        validation();
        title.setTag(position);
        title.setText(headertitle[position]);
        if(customer!=null) {
            // The flag is added only when a customer exists, which also keeps the null bundle
            // passed for new appointments from being used.
            bundle.putBoolean("IsEditMode", customer != null);
        }
        if(appointmentDetailFragment==null){
            appointmentDetailFragment= new AppointmentDetailFragment();
        }
        if(!isTabet) {
            main_frame.setVisibility(View.VISIBLE);
        }
        Fragment fm = getSupportFragmentManager().findFragmentByTag(appointmentDetailFragment.getClass().getName());
        // Before the detail shows, a message panel is removed, or if there is none, a customer
        // panel; at most one of them is removed.
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(MessageDetailFragment.class.getName());
        if(currentFragment==null){
            currentFragment=getSupportFragmentManager().findFragmentByTag(CustomerFrgament.class.getName());
        }
        if(currentFragment!=null){
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
        }
        if (fm != null) {
            getSupportFragmentManager().popBackStackImmediate(appointmentDetailFragment.getClass().getName(), 0);
            ((AppointmentDetailFragment)fm).updateView(bundle);
        } else {
            ConstantsMethod.addFragment(this, getSupportFragmentManager(),appointmentDetailFragment, bundle, R.id.main_frame);
        }
    }

    /**
     * Each panel opener sets the title tag that prev and next read, shows the pane beside the
     * detail on tablets and hides the detail on phones, then reuses a fragment with the class-name
     * tag or replaces the frame with a new one.
     */
    public void ReplacCustomerFr(int postion) {
        title.setTag(postion);
        title.setText(headertitle[postion]);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsEditMode", customer != null);
        if (!isTabet) {
            main_frame.setVisibility(View.GONE);
        } else {
            main_frame.setVisibility(View.VISIBLE);
        }
        if (CustomerFrgamentFr == null) {
            CustomerFrgamentFr = new CustomerFrgament();
        }
        Fragment fm = getSupportFragmentManager().findFragmentByTag(CustomerFrgamentFr.getClass().getName());
        if (fm != null) {
            // popBackStackImmediate with flag 0 returns to the named entry while keeping it, and
            // the fragment then gets the new bundle through Update.
            getSupportFragmentManager().popBackStackImmediate(CustomerFrgamentFr.getClass().getName(), 0);
            ((CustomerFrgament) fm).Update(bundle);
        } else {
            ConstantsMethod.replaceFragment(this, getSupportFragmentManager(), CustomerFrgamentFr, bundle, R.id.frame);
        }
    }

    public void Replacmessagefragment(int postion,Integer appointment_Id) {
        title.setTag(postion);
        title.setText(headertitle[postion]);
        Bundle bundle = new Bundle();
        // -1 stands for no appointment id, as in add mode.
        bundle.putInt("MessageTimeSheet",appointment_Id != null?appointment_Id:-1);
        if (!isTabet) {
            main_frame.setVisibility(View.GONE);
        } else {
            main_frame.setVisibility(View.VISIBLE);
        }
        if (MessageDetailFr == null) {
            MessageDetailFr = new MessageDetailFragment();
        }
        Fragment fm = getSupportFragmentManager().findFragmentByTag(MessageDetailFr.getClass().getName());
        if (fm != null) {
            getSupportFragmentManager().popBackStackImmediate(MessageDetailFr.getClass().getName(), 0);
            ((MessageDetailFragment) fm).Update(bundle);
        } else {
            ConstantsMethod.replaceFragment(this, getSupportFragmentManager(), MessageDetailFr, bundle, R.id.frame);
        }
    }

    public void replaceCustomerOffsetFragment(int postion,int offset,int totalAppointmentTime) {
        title.setTag(postion);
        title.setText(headertitle[postion]);
        if (!isTabet) {
            main_frame.setVisibility(View.GONE);
        } else {
            main_frame.setVisibility(View.VISIBLE);
        }
        Log.e("Remark-Offset", remarkStr+"-"+this.offset);
        Bundle bundle = new Bundle();
        // The bundle is filled from the fields this.offset and this.time, not from the offset and
        // totalAppointmentTime arguments.
        bundle.putInt("Offset", this.offset);
        bundle.putInt("TotalAppointmentTime",this.time);
        bundle.putString("CustomerId", customer!=null?""+customer.getCustomer_ID():"");
        bundle.putString("Remark",remarkStr);
        appointmentDetailFragment.remark.setText(remarkStr);
        if (customerOffsetTimeSheetFr == null) {
            customerOffsetTimeSheetFr = new CustomerOffsetTimeSheet();
        }
        Fragment fm = getSupportFragmentManager().findFragmentByTag(customerOffsetTimeSheetFr.getClass().getName());
        if (fm != null) {
            getSupportFragmentManager().popBackStackImmediate(customerOffsetTimeSheetFr.getClass().getName(), 0);
            ((CustomerOffsetTimeSheet)fm).update(bundle);
        } else {
            ConstantsMethod.replaceFragment(this, getSupportFragmentManager(), customerOffsetTimeSheetFr, bundle, R.id.frame);
        }
    }

    public void replaceCustomerRemarkFragment(int postion,String remark,String customerId) {
        title.setTag(postion);
        title.setText(headertitle[postion]);
        Bundle bundle = new Bundle();
        bundle.putString("Remark",remark);
        bundle.putString("CustomerId",customerId);
        if (!isTabet) {
            main_frame.setVisibility(View.GONE);
        } else {
            main_frame.setVisibility(View.VISIBLE);
        }
        if (remarkTimeSheetFragment == null) {
            remarkTimeSheetFragment = new RemarkTimeSheetFragment();
        }

        Fragment fm = getSupportFragmentManager().findFragmentByTag(remarkTimeSheetFragment.getClass().getName());
        if (fm != null) {
            getSupportFragmentManager().popBackStackImmediate(remarkTimeSheetFragment.getClass().getName(), 0);
            ((RemarkTimeSheetFragment)fm).update(bundle);
        } else {
            ConstantsMethod.replaceFragment(this, getSupportFragmentManager(), remarkTimeSheetFragment, bundle, R.id.frame);
        }
    }

    public void ReplaceService(int postion,ArrayList<ServiceModel> model,HashMap<Integer, ServiceModel> selectedservice) {
        title.setTag(postion);
        title.setText(headertitle[postion]);
        if (!isTabet) {
            main_frame.setVisibility(View.GONE);
        } else {
            main_frame.setVisibility(View.VISIBLE);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("ServiceTimeSheet", model);
        bundle.putSerializable("selectedservice", selectedservice);

        if (ServiceTimeSheetFr == null) {
            ServiceTimeSheetFr = new ServiceTimeSheet();
        }
        Fragment fm = getSupportFragmentManager().findFragmentByTag(ServiceTimeSheetFr.getClass().getName());
        if (fm != null) {
            getSupportFragmentManager().popBackStackImmediate(ServiceTimeSheetFr.getClass().getName(), 0);
            ((ServiceTimeSheet) fm).Update(bundle);
        } else {
            ConstantsMethod.replaceFragment(this, getSupportFragmentManager(), ServiceTimeSheetFr, bundle, R.id.frame);
        }
    }

    public void ReplaceAgendaSecation(int postion,ArrayList<WeekViewTimeAgenda> worktimeagenda,Integer Agendapostion) {
        AgendaPosition = Agendapostion;
        title.setTag(postion);
        title.setText(headertitle[postion]);
        if (!isTabet) {
            main_frame.setVisibility(View.GONE);
        } else {
            main_frame.setVisibility(View.VISIBLE);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("TimeAgendaFragment", worktimeagenda);
        bundle.putSerializable("AgendaPostion", Agendapostion);
        // The customer id comes from the customer model in edit mode, otherwise from the name
        // view's tag, and is "" when neither is set.
        bundle.putString("CustomerId", customer!=null?""+customer.getCustomer_ID():(appointmentDetailFragment.customer_name.getTag()!=null?appointmentDetailFragment.customer_name.getTag().toString():""));
        if (timeagendaFr == null) {
            timeagendaFr = new TimeAgendaFragment();
        }
        Fragment fm = getSupportFragmentManager().findFragmentByTag(timeagendaFr.getClass().getName());
        // An existing agenda fragment is only brought back; unlike the other openers it is not
        // given the new bundle.
        if (fm != null) {
            getSupportFragmentManager().popBackStackImmediate(timeagendaFr.getClass().getName(), 0);
        } else {
            ConstantsMethod.replaceFragment(this, getSupportFragmentManager(), timeagendaFr,bundle,R.id.frame);
        }
    }

    public void ReplaceResourcesSecation(int postion,Integer appointment_Id) {
         title.setTag(postion);
        title.setText(headertitle[postion]);
        if (!isTabet) {
            main_frame.setVisibility(View.GONE);
        } else {
            main_frame.setVisibility(View.VISIBLE);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("AppointmentDate", AppointmentDate);
        bundle.putSerializable("startTime", StratTime);
        bundle.putInt("MessageTimeSheet",appointment_Id != null?appointment_Id:-1);
        bundle.putSerializable("endTime", EndTime);
        if (resourceTimesheetFr == null) {
            resourceTimesheetFr = new ResourcesTimeSheet();
        }
        Fragment fm = getSupportFragmentManager().findFragmentByTag(resourceTimesheetFr.getClass().getName());
        if (fm != null) {
            getSupportFragmentManager().popBackStackImmediate(resourceTimesheetFr.getClass().getName(), 0);
            ((ResourcesTimeSheet) fm).Update(bundle);
        } else {
            ConstantsMethod.replaceFragment(this, getSupportFragmentManager(), resourceTimesheetFr, bundle, R.id.frame);
        }
    }

    /**
     * Module openers place a full fragment in the guide frame; a new instance is made each time
     * and used only when no fragment with its class tag exists.
     */
    public void replacefragmentServiceModule() {
        Bundle bundle = new Bundle();
        bundle.putInt("ServiceUpdate", 1);
        ServiceFragment servicefrgament = new ServiceFragment();
        frame_guide.setVisibility(View.VISIBLE);
        Fragment fm = getSupportFragmentManager().findFragmentByTag(servicefrgament.getClass().getName());
        if (fm != null) {
            getSupportFragmentManager().popBackStackImmediate(servicefrgament.getClass().getName(), 0);
            ((ServiceFragment) fm).Update(bundle);
        } else {
            ConstantsMethod.replaceFragment(this, getSupportFragmentManager(), servicefrgament, bundle, R.id.frame_guide);
        }
    }

    public void replacefragmentAgendaModule() {
        Bundle bundle = new Bundle();
        bundle.putInt("AgendaUpdate", 1);
        frame_guide.setVisibility(View.VISIBLE);
        AgendaFragment agendafrgament = new AgendaFragment();
        Fragment fm = getSupportFragmentManager().findFragmentByTag(agendafrgament.getClass().getName());
        if (fm != null) {
            getSupportFragmentManager().popBackStackImmediate(agendafrgament.getClass().getName(), 0);
            ((AgendaFragment) fm).Update(bundle);
        } else {
            ConstantsMethod.replaceFragment(this, getSupportFragmentManager(), agendafrgament, bundle, R.id.frame_guide);
        }
    }

    public void replacefragmentResourceModule() {
        Bundle bundle = new Bundle();
        bundle.putInt("ResourceUpdate", 1);
        ResourceFragment resourceFragment = new ResourceFragment();
        frame_guide.setVisibility(View.VISIBLE);
        Fragment fm = getSupportFragmentManager().findFragmentByTag(resourceFragment.getClass().getName());
        if (fm != null) {
            getSupportFragmentManager().popBackStackImmediate(resourceFragment.getClass().getName(), 0);
            ((ResourceFragment) fm).Update(bundle);
        } else {
            ConstantsMethod.replaceFragment(this, getSupportFragmentManager(), resourceFragment, bundle, R.id.frame_guide);
        }
    }

    public CustomerModel getCustomerPortrait() {
        return null;
    }

    /**
     * Panel numbers: 0 customer, 1 services, 2 offset, 3 agenda time, 4 resources, 5 messages, 6
     * detail and 7 remark. The number is remembered in selectedPanelIndex, which the remark reply
     * uses.
     */
    public void SetFrgamnet(int postion) {
        selectedPanelIndex=postion;
        Log.e(TAG,"Position : "+postion+", UserId"+user_id);
        switch (postion) {
            case 0:
                ReplacCustomerFr(postion);
                break;
            case 1:
                // The service panel uses the cached catalogue when it has entries; otherwise the
                // services are requested and the reply opens panel 1.
                int service_len = ServiceModelarrObj != null ? ServiceModelarrObj.size() : 0;
                customerId=customer!=null?customer.getCustomer_ID():BaseView.validateInteger(appointmentDetailFragment.customer_name.getTag()!=null? appointmentDetailFragment.customer_name.getTag().toString():"");
                if (service_len > 0) {
                    ReplaceService(postion,ServiceModelarrObj, selectedservice);
                } else {
                    service.wsr_getAppointmentService(this,null,ConstantsMethod.getServiceProvider_ID(this).toString(),customer!=null?customer.getAppointment_ID():null);
                }
                break;
            case 2:
                customerId=customer!=null?customer.getCustomer_ID():BaseView.validateInteger(appointmentDetailFragment.customer_name.getTag()!=null? appointmentDetailFragment.customer_name.getTag().toString():"");
                // Opening the offset panel resets the live offset to the stored offset duration.
                offset=appointmentOffsetDuration;
                replaceCustomerOffsetFragment(2,appointmentOffsetDuration,offset);
                break;
            case 3:
                ReplaceAgendaSecation(postion,Agendaarr,AgendaPosition);
                break;
            case 4:
                // Resources need a chosen start time, since their request is built from the date
                // and times.
                if(!StratTime.equals("")) {
                    ReplaceResourcesSecation(postion,customer!=null?customer.getAppointment_ID():null);
                }else {
                    ConstantsMethod.showToast(this, getResources().getString(R.string.msg_select_appointment_time));
                }
                break;
            case 5:
                // In edit mode the messages panel works with the customer's stored service ids; in
                // add mode serviceid is cleared.
                serviceid = customer!=null?customer.getServiceIdList():"";
                Replacmessagefragment(postion,customer!=null?customer.getAppointment_ID():null);
                break;
            case 6: {
                Bundle bundle = new Bundle();
                Log.e(TAG,"customer null : " + (customer == null ? true : false));
                if (customer != null) {
                    bundle.putSerializable("CustomerModel", customer);
                    ReplaceAppoitmentDetailFrPortrait(bundle,postion);
                } else {
                    ReplaceAppoitmentDetailFrPortrait(null,postion);
                }
                break;
            }
            case 7:
                // In edit mode the remark comes from the model; otherwise it is requested and the
                // reply or error opens the panel.
                if(customer!=null){
                    remarkStr=customer.getRemark();
                    replaceCustomerRemarkFragment(selectedPanelIndex,remarkStr,""+customer.getCustomer_ID());
                }else{
                    service.wsr_getClientRemark(this, null, appointmentDetailFragment.customer_name.getTag()!=null? appointmentDetailFragment.customer_name.getTag().toString():"");
                }
                break;
        }
    }

    public boolean frgamentVisibl(Fragment fragment, String classname) {
        boolean fragmentexit = false;
        // Returns true only when a fragment was passed and one with the given tag is visible; a
        // missing tag throws inside the try and gives false.
        if (fragment != null) {
            try {
                fragmentexit = getSupportFragmentManager().findFragmentByTag(classname).isVisible();
            } catch (Exception e) {
                fragmentexit = false;
            }
        }
        return fragmentexit;
    }

    public int SetStatusColorCode(float SumOfMaximumOverBook,int Agenda_paralleBookingMax,int Agenda_paralleBookingWarning,String timetamp){
        int ColorName= Constant.colorGreen;
        // Tests run in order: a sum of 0 is transparent, at or above the maximum orange, above a
        // positive warning level yellow, otherwise green. With max 3 and warning 2, sums 0, 3, 2.5
        // and 2 give transparent, orange, yellow and green.
        if(SumOfMaximumOverBook==0) {
            ColorName= Constant.colorTrans;
        } else if (SumOfMaximumOverBook>=Agenda_paralleBookingMax) {
            ColorName= Constant.colorLimeOrange;
        }else if (Agenda_paralleBookingWarning>0 && SumOfMaximumOverBook>Agenda_paralleBookingWarning) {
            ColorName= Constant.colorYellow;
        } else {
            ColorName= Constant.colorGreen;
        }
        return ColorName;
    }

    private void updateAppointmentTime(int timeOffset,int tag) {
        // The offset is stored before the limit check, so an offset above appointmenttime is kept
        // even though the toast rejects it and the views are not refreshed.
        offsetSignTag=tag;
        appointmentOffsetDuration=timeOffset;
        offset=timeOffset;
        if (timeOffset>appointmenttime ) {
            ConstantsMethod.showToast(this, getResources().getString(R.string.msg_select_servcie_overlimit));
        }else {
            // The end time can be rebuilt only once a UTC start and end exist, from budle in edit
            // mode or Settime.
            if (utc_stratTime != null && utc_endTime != null) {
                appointmentDetailFragment.end_time.setText(getAppointmentEndTime(utc_stratTime, utc_endTime, appointmentDuration, timeOffset));
                appointmentDetailFragment.end_time.setText(getAppointmentEndTime(utc_stratTime, utc_endTime, appointmentDuration, timeOffset));
            }
            appointmentDetailFragment.toatal_duration.setText(getAppointmentDurationString(appointmentDuration,timeOffset));
            appointmentDetailFragment.tvOffset.setText(""+timeOffset);
            appointmentDetailFragment.toatal_duration.setText(getAppointmentDurationString(appointmentDuration,timeOffset));
            appointmentDetailFragment.tvOffset.setText(""+timeOffset);
        }
    }

    public void showAppointemntEditDialog(String message) {
        // Each call makes a new dialog wired to this activity, so its buttons arrive in onClick as
        // btnLeft and btnRight.
        appointmentDialog = new DialogAlert(AppointmentActivity.this, message, getResources().getString(R.string.no), getResources().getString(R.string.yes));
        appointmentDialog.setBtnLeftClickListener(this);
        appointmentDialog.setBtnRightClickListener(this);
        appointmentDialog.show();
    }

    public boolean ValidationSearchCustomer() {
        boolean validation = true;
            // Only the first empty field is reported: an empty name gets an error, and an empty
            // email fails with its error cleared.
            if (appointmentDetailFragment.customer_name.getText().toString().trim().equalsIgnoreCase("")) {
                appointmentDetailFragment.customer_name.setError(getResources().getString(R.string.customer_enter));
                validation = false;
            } else if (appointmentDetailFragment.email.getText().toString().trim().equalsIgnoreCase("")) {
                appointmentDetailFragment.email.setError(null);
                validation = false;
            }
        return validation;
    }

    public boolean validation() {
       boolean validation=false;
        // Without a detail fragment the result is false. The first chain shows at most one
        // message, while start, end, agenda and total duration are each checked after it, so
        // several fields can be marked at once.
        if (appointmentDetailFragment != null) {
            validation=true;
            String Stremail = appointmentDetailFragment.email.getText().toString().trim();
            String Strphone = appointmentDetailFragment.phone.getText().toString().trim();
            Pattern pattern = Pattern.compile(Constant.regExpn, Pattern.CASE_INSENSITIVE);
            pattern.matcher(Stremail);
            if (user_id == 0) {
                ConstantsMethod.showToast(getActivity(), getString(R.string.customer_detail_error));validation=false;
            }else if (time  <= 0) {
                ConstantsMethod.showToast(this, getResources().getString(R.string.msg_select_service));validation=false;
            }else if(StratTime.equals("")) {
                ConstantsMethod.showToast(this, getResources().getString(R.string.msg_select_appointment_time));validation=false;
            }else if(appointmentDetailFragment.appointdate.getText().toString().trim().equalsIgnoreCase("")) {
                appointmentDetailFragment.appointdate.setError(getResources().getString(R.string.appointment_date));validation=false;
            }else{
                appointmentDetailFragment.appointdate.setError(null);
            }
            if(appointmentDetailFragment.start_time.getText().toString().trim().equalsIgnoreCase("")) {
                appointmentDetailFragment.start_time.setError(getResources().getString(R.string.start_time));validation=false;
            }else{
                appointmentDetailFragment.start_time.setError(null);
            }
            if(appointmentDetailFragment.end_time.getText().toString().trim().equalsIgnoreCase("")) {
                appointmentDetailFragment.end_time.setError(getResources().getString(R.string.end_time));validation=false;
            }else{
                appointmentDetailFragment.end_time.setError(null);
            }
            if(appointmentDetailFragment.agenda.getText().toString().trim().equalsIgnoreCase("")) {
                appointmentDetailFragment.agenda.setError(getResources().getString(R.string.agenda));validation=false;
            }else{
                appointmentDetailFragment.agenda.setError(null);
            }
            // The total includes the offset, so 30 minutes with offset -30 gives 0 and fails.
            if(getAppointmentTime(time,offset) <= 0) {
                appointmentDetailFragment.toatal_duration.setError(getResources().getString(R.string.duration_zero));validation=false;
            }else{
                appointmentDetailFragment.toatal_duration.setError(null);
            }
        }
        return validation;
    }

    public void inti() {
        returnIntent =new Intent();
        service= new WsService();
        worksheetservice= new WsWorkSheet();
        // Views and the tablet flag must be set before budle, since budle opens panels that read
        // isTabet, title and the frames.
        title = (TextView) findViewById(R.id.title);
        main_frame = (FrameLayout) findViewById(R.id.main_frame);
        frame_guide = (FrameLayout) findViewById(R.id.frame_guide);
        viewDivider = findViewById(R.id.viewDivider);
        main_frame.setVisibility(View.VISIBLE);
        viewDivider.setVisibility(View.VISIBLE);
        if (getResources().getBoolean(R.bool.isTablet)) {
            isTabet = true;
            headertitle = getResources().getStringArray(R.array.NavigationDrawer);
            main_frame.setVisibility(View.VISIBLE);
            viewDivider.setVisibility(View.VISIBLE);
        } else {
            isTabet = false;
            headertitle = getResources().getStringArray(R.array.NavigationDrawerPortrait);
            main_frame.setVisibility(View.GONE);
            viewDivider.setVisibility(View.GONE);
        }
        user_id = 0;
        calander = Calendar.getInstance();
        prev = (ImageButton) findViewById(R.id.prev);
        prev.setOnClickListener(this);
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        next = (ImageButton) findViewById(R.id.next);
        next.setOnClickListener(this);
        // Today's date as yyyy-MM-dd is the date sent with each timesheet request.
        currentD = (String) DateFormat.format("yyyy-MM-dd", calander);
        try {
            currentDate = Constant.format.parse(currentD);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        budle();
        // Set after budle, so a Settime call is needed before serviceArr treats the time as
        // unchanged.
        IsChnagedTime = true;
        this.ShowSelcetedService = new ArrayList<>();
    }

    public void CheckServicePoint(){
        try {
            // Without a service sheet ever opened the screen closes with nothing saved; otherwise
            // the sheet is asked for its list with true, and any exception is logged.
            if (ServiceTimeSheetFr == null) {
                finish();
            } else {
                ServiceTimeSheetFr.getlistarray(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the height is left as it is.
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        // Each row is measured at unspecified height, reusing the previous row view; the first row
        // gets wrap-content layout params so measuring works.
        for (int i = 0; i < listAdapter.getCount(); i++) {
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The height is the sum of rows plus dividers between them: three rows of 40 px with a 2
        // px divider give 120 + 4 = 124.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Edits when a customer model was passed in and adds otherwise. The date, status, agenda,
     * remark and phone tags must all be set, and status, agenda and customer id must
     * parse as integers or this throws. For example, a UTC start of 09:00 with time 60 and offset
     * -15 sends an end of 09:45.
     */
    private void AddEditAppointment() {
        // Edit sends the appointment, date and customer ids from the model, while add sends nulls
        // and takes the customer id from the name tag, or null when that tag is missing.
        if(customer!=null){
            String endtime= getAppointmentEndTime(utc_stratTime,utc_endTime, time,offset);
            worksheetservice.wsr_EditAppointment(this, null,appointmentDetailFragment.appointdate.getTag().toString(), utc_stratTime,endtime,
                    appointmentDetailFragment.toatal_duration.getTag() != null ? appointmentDetailFragment.toatal_duration.getTag().toString() : "0",
                    Integer.parseInt(appointmentDetailFragment.status.getTag().toString()), customer.getAppointmentDate_ID(), appointmentDetailFragment.customer_name.getText().toString(),
                    appointmentDetailFragment.email.getText().toString(), appointmentDetailFragment.phone.getText().toString(), null, null, null, null, customer.getAppointment_ID(),
                    Integer.parseInt(appointmentDetailFragment.agenda.getTag().toString()), customer.getCustomer_ID(),
                    ConstantsMethod.getServiceProvider_ID(this),0, appointmentDetailFragment.messagetxt.getTag() != null ? appointmentDetailFragment.messagetxt.getTag().toString() : "",  servicelist,getAppointmentTime(time,offset),appointmentDetailFragment.remark.getTag().toString(),blockagenda,selectedResources,appointmentDetailFragment.phone.getTag().toString(),appointmentOffsetDuration,remarkStr,time);
        }else{
            Integer curstomerid=appointmentDetailFragment.customer_name.getTag()!=null? Integer.parseInt(appointmentDetailFragment.customer_name.getTag().toString()):null;
            String endtime= getAppointmentEndTime(utc_stratTime,utc_endTime, time,offset);
            worksheetservice.wsr_AddAppointment(this, null,appointmentDetailFragment.appointdate.getTag().toString(), utc_stratTime,endtime,
                    appointmentDetailFragment.toatal_duration.getTag()!=null?appointmentDetailFragment.toatal_duration.getTag().toString():"0",
                    Integer.parseInt(appointmentDetailFragment.status.getTag().toString()),
                    null, appointmentDetailFragment.customer_name.getText().toString(),
                    appointmentDetailFragment.email.getText().toString(), appointmentDetailFragment.phone.getText().toString(), null, null, null, null,
                    null, Integer.parseInt(appointmentDetailFragment.agenda.getTag().toString()),
                    curstomerid,
                    ConstantsMethod.getServiceProvider_ID(this),0, appointmentDetailFragment.messagetxt.getTag() != null ? appointmentDetailFragment.messagetxt.getTag().toString() : "", servicelist,
                    getAppointmentTime(time,offset),appointmentDetailFragment.remark.getTag().toString(),blockagenda,selectedResources,appointmentDetailFragment.phone.getTag().toString(),appointmentOffsetDuration,remarkStr,time);
        }
    }

    public void budle() {
        Bundle bundle = getIntent().getExtras();
        // Edit mode copies the saved times, duration, offset and remark into the live fields and
        // the App* fields, so later changes can be compared with them.
        if (bundle != null && bundle.containsKey("CustomerModel")) {//if not null then means it is "EDIT"
            IsChnagedService = true;
            customer = (CustomerModel) bundle.get("CustomerModel");
            customerId = customer.getCustomer_ID();
            user_id=customer.getCustomer_ID();
            selected_appo_Id=customer.getAppointment_ID();
            StratTime=customer.getTimeStart();
            EndTime=customer.getTimeEnd();
            AppointmentDate=customer.getAppointDate();
            // Seconds are appended to the local date and time before converting, giving the UTC
            // start and end that the end-time calculation uses.
            utc_stratTime=ConstantsMethod.convertLocalToUtcTime(customer.getAppointDate()+" "+StratTime+":00");
            utc_endTime=ConstantsMethod.convertLocalToUtcTime(customer.getAppointDate()+" "+EndTime+":00");
            appointmentDuration=customer.getTotal_duration();
            time=appointmentDuration;
            customer.getStatus();
            AppTime =customer.getTotalAppointmentTime();
            appOffset=customer.getOffset();
            appRemark=customer.getRemark();
            remarkStr=customer.getRemark();
            this.appointmentOffsetDuration=customer.getCustomerTimeOffset();
            offset=appointmentOffsetDuration;
            remarkStr=customer.getRemark();
            // Tablets show the detail and the customer panel; phones open only the detail panel,
            // 6, in edit mode.
            if (isTabet) {
                ReplaceAppoitmentDetailFr(bundle);
                ReplacCustomerFr(0);
            } else {
                ReplaceAppoitmentDetailFrPortrait(bundle,6);
            }
        } else {
            // Add mode uses 0 as the appointment id and always opens the customer panel after the
            // detail.
            selected_appo_Id=0;
            if (isTabet) {
                ReplaceAppoitmentDetailFr(bundle);
            } else {
                ReplaceAppoitmentDetailFrPortrait(bundle,6);
            }
            ReplacCustomerFr(0);
        }
    }

    private String getAppointmentEndTime(String starttime, String endtime, int duration, int offset) {
        try {
            // Adds the duration and then the offset in minutes to the parsed start: "10:00" with
            // 30 and 15 gives "10:45" in the same pattern. On a parse failure the endtime argument
            // comes back unchanged.
            Date startTime = Constant.TexttimeString.parse(starttime);
            Calendar cal = Calendar.getInstance();
            cal.setTime(startTime);
            cal.add(Calendar.MINUTE, duration);
            cal.add(Calendar.MINUTE, offset);
            endtime = Constant.TexttimeString.format(cal.getTime());
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        return endtime;
    }

    private String getAppointmentDurationString(int duration, int offset) {
        String totalAppointementTime = "" + (duration);
        // A zero duration shows "0 (  0 +offset )" whatever the offset's sign. Otherwise 60 with
        // 20 gives "80 ( 60 + 20 )", and 60 with -15 gives "45 ( 60 - 15 )"; an offset of 0 takes
        // the minus branch and shows "60 ( 60 - 0 )".
        if(duration==0){
            totalAppointementTime = "" + (0) + " (  "+0 +" +"+offset+" )";
        }else {
            String signAction = "";
            int totaltime = 0;
            if (offset > 0) {
                signAction = " + ";
                totaltime = duration + offset;
            } else {
                signAction = " - ";
                offset = Math.abs(offset);
                totaltime = duration - offset;
            }
            totalAppointementTime = totaltime + " ( " + (duration) + signAction + (offset) + " )";
        }
        return totalAppointementTime;
    }

    private String getAppointmentDurationStringUpdate(int duration, int offset) {
        String totalAppointementTime = "" + (duration);
        if(duration==0){
            totalAppointementTime = "" + (0) + " (  "+0 +" +"+offset+" )";
        }else {
            String signAction = "";
            int totaltime = 0;
            // Works the other way from getAppointmentDurationString, treating duration as the
            // total: 60 with 20 gives "60 ( 40 + 20 )", and 60 with -15 gives "60 ( 75 - 15 )".
            if (offset > 0) {
                signAction = " + ";
                totaltime = duration - offset;
            } else {
                signAction = " - ";
                offset = Math.abs(offset);
                totaltime = duration + offset;
            }
            totalAppointementTime = duration + " ( " + (totaltime) + signAction + (offset) + " )";
        }
        return totalAppointementTime;
    }

    private int getAppointmentTime(int duration, int offset) {
        int totaltime;
        // A zero duration gives 0 even with an offset, so an appointment without services never
        // gets a total. Otherwise 60 with 20 gives 80 and 60 with -15 gives 45.
        if(duration==0){
            totaltime = duration;
        }else {
            if (offset > 0) {
                totaltime = duration + offset;
            } else {
                offset = Math.abs(offset);
                totaltime = duration - offset;
            }
        }
        return totaltime;
    }

    private String getDurationString1(int totaltime, int duration, int offset) {
        String totalAppointementTime = "" + (duration);
        // Formats a total already computed by the caller: 45, 60 and -15 give "45 ( 60 - 15 )",
        // and a zero duration gives the same zero text as getAppointmentDurationString.
        if(duration==0){
            totalAppointementTime = "" + (0) + " (  "+0 +" +"+offset+" )";
        }else {
            String signAction = "";
            if (offset > 0) {
                signAction = " + ";
            } else {
                signAction = " - ";
                offset = Math.abs(offset);
            }
            totalAppointementTime = (totaltime) + " ( " + (duration) + signAction + (offset) + " )";
        }
        return totalAppointementTime;
    }

    private String getDurationString(int totaltime, int duration, int offset) {
        String totalAppointementTime = "" + (duration);
        if(duration==0){
            totalAppointementTime = "" + (0) + " (  "+0 +" +"+offset+" )";
        }else {
            String signAction = "";
            if (offset > 0) {
                signAction = " + ";
            } else {
                signAction = " - ";
                offset = Math.abs(offset);
            }
            totalAppointementTime = (totaltime) + " ( " + (duration) + signAction + (offset) + " )";
        }
        return totalAppointementTime;
    }

    private Context getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Clears the public resource id string before the activity goes away.
        SelectedResourcesIDs = "";
        super.onDestroy();
    }
}
