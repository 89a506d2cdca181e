/*
 * Shows one day of an agenda's timesheet in a WeekViewAgendaTimesheet and lets the user step by
 * day, jump to a picked date, cycle through agendas, and long-press an empty slot to place a new
 * appointment. Agenda data comes either from the fragment arguments through Update, or from the
 * timesheet web service, whose response (call id 26) fills Agendaarr and recolours the host
 * activity's per-date, per-agenda overbooking counters. A long press turns the selected services
 * into a duration rounded up to 5 minutes and into per-slot load totals. It compares the peak load
 * with the agenda's parallel-booking limit, then either books through appointname or opens a
 * dialog whose ResponceAppoinment callback books the same slot. State is shared through fields
 * such as currentD, Agendaarr, cutomerarr and agendname's tag (the shown agenda's index), plus
 * maps held on AppointmentActivity, so onViewCreated must run before any click or callback path.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.AppointmentActivity;
import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.adpter.DetailAdpter;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.DialogPicker;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.AppointmentCallback;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.AppointmentDialog;
import com.Valreren.MustPlanIt.ServiceProvider.model.CountMaxOverBook;
import com.Valreren.MustPlanIt.ServiceProvider.model.ServiceByAppointment;
import com.Valreren.MustPlanIt.ServiceProvider.model.ServiceModel;
import com.Valreren.MustPlanIt.ServiceProvider.model.WeekViewTimeAgenda;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BaseView;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BundleConstant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.utils.DateUtil;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.CallbackCallId;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsWorkSheet;
import com.Valreren.MustPlanIt.ServiceProvider.widget.WeekViewAgendaTimesheet;
import com.fenchtose.tooltip.Tooltip;
import com.fenchtose.tooltip.TooltipAnimation;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the date and agenda arrows, its own web service callback,
 * the week view's empty-slot long-press listener, and the AppointmentDialog that confirms a
 * booking.
 */
public class TimeAgendaFragment extends Fragment implements View.OnClickListener, Webservices.webserviceAsync, WeekViewAgendaTimesheet.EmptyViewLongPressListener, AppointmentDialog {
    /**
     * Slot-keyed counters, from "00:00" to "24:00", rebuilt empty by make_lsit_overBook; a long
     * press installs this map into the activity's nested maps when the date or agenda has no
     * counters yet.
     */
    public HashMap<String, CountMaxOverBook> temp_Array_overBook = new HashMap<>();
    /**
     * Ordered slot labels whose list positions serve as loop bounds. make_lsit_overBook sets 289
     * entries (24 × 12 five-minute labels plus "24:00"); a long press replaces the list with the
     * current agenda's own getTimeList.
     */
    public ArrayList<String> timeList = new ArrayList<String>();
    /**
     * Passed to WeekViewTimeAgenda.parseJsonValue: 1 for the first object of a timesheet response
     * and 0 for every later one.
     */
    int flag_first_timeCall = 1;
    String Keydate = "";
    public String currentD = "";
    public Date today_Date;
    View rootView = null;
    /**
     * Agenda end in minutes since midnight; the default 1425 is 23:45. A long press overwrites it
     * from the day's "start#end" string, and appointname hands it to Settime when
     * CStarttime_FollowbyAppintment is not positive.
     */
    int lasttimeofAgenda = 1425;
    /**
     * Agenda start in minutes since midnight, set from the first part of the day's time string on
     * a long press; with an empty day string it keeps its previous value.
     */
    int firsttimeofAgenda = 0;
    /**
     * Reset to 0 at the start of every long press; appointname sends it to Settime instead of
     * lasttimeofAgenda only when it is above 0.
     */
    int CStarttime_FollowbyAppintment = 0;
    int CEndtime_FollowbyAppintment = 0;
    ArrayList<WeekViewTimeAgenda> Agendaarr;
    ImageButton backbtn;
    RelativeLayout mToolTipFrameLayout;
    AppointmentCallback appinf;
    TextView agendname;
    ImageButton calanderBtn;
    ImageButton prev, next, preva, nexta;
    int Customerposition = -1;
    public Date TodayDate;
    public Calendar CurrentDate;
    public Calendar calander;
    int postion;
    /**
     * Result of the last capacity check: true when the floored peak overbook load of the requested
     * slots is at most the agenda's parallel maximum, or when no slot was covered.
     */
    boolean AppointmnetStatus;

    private WeekViewAgendaTimesheet mWeekView;
    /**
     * Appointments of the agenda currently drawn; it is replaced whenever the shown agenda changes
     * or an appointment is added.
     */
    public ArrayList<ServiceByAppointment> cutomerarr;
    Button bloackweeksheet;
    int drawer_width;
    private ImageButton update;
    TextView datetime;
    DetailAdpter detailadper;
    private int pYear;
    private int pMonth;
    private int pDay;
    FrameLayout appointframe;
    List<String> weekDay = new ArrayList<String>();
    static final int DATE_DIALOG_ID = 0;
    String appointmentdate;
    /**
     * Receives the date chosen in DialogPicker, with a 0-based month, stores it in
     * pYear/pMonth/pDay, and lets updateDisplay validate and show it.
     */
    private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            pYear = year;
            pMonth = monthOfYear;
            pDay = dayOfMonth;
            updateDisplay();
        }
    };
    WsWorkSheet service;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView because onViewCreated and Update look up every
        // widget through it; Update does nothing while it is null.
        rootView = inflater.inflate(R.layout.layout_agendatimesheet, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity must implement AppointmentCallback, or this cast throws
        // ClassCastException; appointname reports the chosen times through it.
        appinf = (AppointmentCallback) getActivity();
        mWeekView = (WeekViewAgendaTimesheet) rootView.findViewById(R.id.weekView);
        // Registering here routes long presses on empty timesheet slots to onEmptyViewLongPress.
        mWeekView.setEmptyViewLongPressListener(this);
        datetime = (TextView) rootView.findViewById(R.id.datetime);
        agendname = (TextView) rootView.findViewById(R.id.agendname);
        update = (ImageButton) rootView.findViewById(R.id.update);

        mToolTipFrameLayout = (RelativeLayout) rootView.findViewById(R.id.mToolTipFrameLayout);

        calanderBtn = (ImageButton) rootView.findViewById(R.id.calanderBtn);
        calanderBtn.setOnClickListener(this);
        calander = Calendar.getInstance();
        bloackweeksheet = (Button) rootView.findViewById(R.id.bloackweeksheet);
        // today_Date is rebuilt from the yyyy-MM-dd string through DateUtil.getCalander, the same
        // path updateDisplay uses for picked dates, so equals and after compare dates built the
        // same way.
        currentD = (String) DateFormat.format("yyyy-MM-dd", calander);
        today_Date = DateUtil.getCalander(currentD).getTime();
        // Indexed with DAY_OF_WEEK - 1, so Sunday (1) maps to index 0 and Saturday (7) to index 6.
        weekDay = Arrays.asList(getResources().getStringArray(R.array.weekday_arr));

        Bundle BundleFromTimeAgenda = getActivity().getIntent().getExtras();
        // The date the detail fragment holds in its tag, or "" when it has no tag; a non-empty
        // value overrides every other source below.
        appointmentdate = ((AppointmentActivity) getActivity()).appointmentDetailFragment.appointdate.getTag() != null ? ((AppointmentActivity) getActivity()).appointmentDetailFragment.appointdate.getTag().toString() : "";

        // currentD is chosen in order of precedence: today, then the intent extra "CurrentDate",
        // then appointmentdate when it is non-empty.
        if (BundleFromTimeAgenda != null)
            if (BundleFromTimeAgenda.containsKey("CurrentDate")) {
                currentD = BundleFromTimeAgenda.getString("CurrentDate");
            }


        currentD = appointmentdate.equalsIgnoreCase("") ? currentD : appointmentdate;
        Keydate = currentD;
        CurrentDate = DateUtil.getCalander(currentD);
        TodayDate = CurrentDate.getTime();
        datetime.setText(ConstantsMethod.FormateDatetoSystem(getActivity(), currentD) + " (" + weekDay.get(CurrentDate.get(Calendar.DAY_OF_WEEK) - 1) + ")");
        prev = (ImageButton) rootView.findViewById(R.id.prev);
        next = (ImageButton) rootView.findViewById(R.id.next);
        preva = (ImageButton) rootView.findViewById(R.id.preva);
        nexta = (ImageButton) rootView.findViewById(R.id.nexta);
        next.setOnClickListener(this);
        prev.setOnClickListener(this);
        nexta.setOnClickListener(this);
        preva.setOnClickListener(this);

        service = new WsWorkSheet();

        // Sets the prev button state and the date label. Its redraw step relies on agendname's tag
        // and cutomerarr, which Update or the service response fill; a failure there is caught, so
        // the label and button still update.
        uploaddatebybutton(TodayDate);
        // The guide tooltip appears only for a newly registered provider and only until the
        // preference "isShowAgendaGuide" is set, which showCustomTooltip does itself.
        if (ConstantsMethod.getIsServiceProviderRegisterNew(getActivity()) && !BundleConstant.getBooleanPreference(getActivity(), "isShowAgendaGuide")) {
            showCustomTooltip(update);
        }
        // Agenda data is loaded here only when arguments exist; without them the view stays empty
        // until some later call.
        Bundle bundle = getArguments();
        if (bundle != null)
            Update(bundle);
    }

    /**
     * Draws the agenda list carried in the bundle under "TimeAgendaFragment"; without that list it
     * asks the server for the timesheets, and getResponse or getError handle the result.
     */
    public void Update(Bundle bundle) {
        // Start time typed in the detail fragment; "" makes the week view use the current hour and
        // minute instead.
        String AppointmentActivityStarttime = ((AppointmentActivity) getActivity()).appointmentDetailFragment.start_time.getText().toString();

        if (rootView != null) {
            Agendaarr = (ArrayList<WeekViewTimeAgenda>) bundle.getSerializable("TimeAgendaFragment");
            bundle.getString("CustomerId");
            if (Agendaarr != null) {
                // Bundle.getInt returns 0 when the key is absent; each use below clamps any value
                // of 0 or less to index 0.
                Integer agendapostion = bundle.getInt("AgendaPostion");
                try {
                    // An index outside the list is caught here and leaves cutomerarr as it was.
                    cutomerarr = Agendaarr.get(agendapostion > 0 ? agendapostion : 0).getServicerarr();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String custId = "" + (((AppointmentActivity) getActivity()).customerId);
                // Only with a positive host offset: the host's customer gets that offset and every
                // other appointment gets 0; otherwise offsets stay untouched.
                if (((AppointmentActivity) getActivity()).offset > 0) {
                    for (int i = 0; i < cutomerarr.size(); i++) {
                        if (custId.equals(cutomerarr.get(i).getCustomerId())) {
                            cutomerarr.get(i).setOffset(((AppointmentActivity) getActivity()).offset);
                        } else {
                            cutomerarr.get(i).setOffset(0);
                        }
                    }
                }

                // The tag holds the shown agenda's index; the arrow clicks, uploaddatebybutton,
                // updateDisplay, the long press and appointname all parse it back.
                agendname.setTag(agendapostion > 0 ? agendapostion : 0);
                int currentday = ConstantsMethod.getcurrentdate(appointmentdate.equalsIgnoreCase("") ? currentD : appointmentdate).get(Calendar.DAY_OF_WEEK);
                // Empty when the agenda has no entry for this weekday; the week view receives that
                // empty string as is.
                String timeagenda = Isagendaavailable(currentday, agendapostion > 0 ? agendapostion : 0);

                agendname.setText(Agendaarr.get(agendapostion > 0 ? agendapostion : 0).getAgentName());
                // With no appointment date, it draws the current date and scrolls to the present
                // hour; goToHour receives twice the hour, so 14:xx passes 28.
                if (appointmentdate.equalsIgnoreCase("")) {
                    Log.i("AppintmentDate ", "Null");
                    mWeekView.SetEvent(cutomerarr, CurrentDate, timeagenda, AppointmentActivityStarttime.equalsIgnoreCase("") ? (calander.get(Calendar.HOUR_OF_DAY) + ":" + calander.get(Calendar.MINUTE)) : AppointmentActivityStarttime, true, this);
                    mWeekView.mAreDimensionsInvalid = true;

                    Calendar todayTime = Calendar.getInstance();
                    mWeekView.goToHour(todayTime.get(Calendar.HOUR_OF_DAY) * 2);
                } else {
                    try {
                        // With an appointment date, it parses "date start:00" and moves the view
                        // to that day through uploaddatebybutton, which also updates the prev
                        // button and label.
                        Date date = Constant.nowAsString.parse(appointmentdate + " " + AppointmentActivityStarttime + ":00");
                        uploaddatebybutton(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    datetime.setText(ConstantsMethod.FormateDatetoSystem(getActivity(), appointmentdate) + " (" + weekDay.get(CurrentDate.get(Calendar.DAY_OF_WEEK) - 1) + ")");
                    ArrayList<ServiceByAppointment> serviceByAppointments = new ArrayList();
                    // ArrayList.clone makes a new list holding the same element objects, so
                    // SetEvent may change the list without touching cutomerarr, while changes to
                    // the elements themselves are shared.
                    serviceByAppointments = (ArrayList<ServiceByAppointment>) cutomerarr.clone();

                    mWeekView.SetEvent(serviceByAppointments, CurrentDate, timeagenda, AppointmentActivityStarttime.equalsIgnoreCase("") ? (calander.get(Calendar.HOUR_OF_DAY) + ":" + calander.get(Calendar.MINUTE)) : AppointmentActivityStarttime, true, this);
                    mWeekView.mAreDimensionsInvalid = true;
                    // Scrolls to the hour part of the start time, doubled as in the other branch:
                    // "09:30" uses "09".
                    mWeekView.goToHour(BaseView.validateDouble(AppointmentActivityStarttime.split(":")[0]) * 2);

                    // The agenda arrows are enabled only when there is more than one agenda; half
                    // alpha marks them as disabled.
                    if (Agendaarr.size() > 1) {
                        preva.setEnabled(true);
                        preva.setAlpha(1.0f);
                        nexta.setEnabled(true);
                        nexta.setAlpha(1.0f);
                    } else {
                        preva.setEnabled(false);
                        preva.setAlpha(0.5f);
                        nexta.setEnabled(false);
                        nexta.setAlpha(0.5f);
                    }

                }
            } else {
                service.wsr_GetaLLTimesheet(getActivity(), this, currentD, ((AppointmentActivity) getActivity()).serviceid, ConstantsMethod.getServiceProvider_ID(getActivity()));
            }
        }
    }


    /**
     * Turns "start#end" strings carrying seconds into "HH:mm-HH:mm" by dropping the last colon
     * field of each part, e.g. "08:00:00#17:30:00" gives "08:00-17:30". An empty string gives
     * "00:00-24:00"; a non-empty string must contain '#', or reading the second part throws.
     */
    public String GetAgendaTime(String date) {
        String timearr = "";
        String timerstr[] = date.split("#");
        if (!date.equalsIgnoreCase("")) {
            timearr = timerstr[0].substring(0, timerstr[0].lastIndexOf(":")) + "-" + timerstr[1].substring(0, timerstr[1].lastIndexOf(":"));
        } else {
            timearr = "00:00-24:00";
        }
        return timearr;
    }

    /**
     * Looks up the day's time string in the agenda's weekday map. For Monday to Friday
     * (DAY_OF_WEEK 2–6) it tries key 7, then 8, then currentday - 1; for Sunday and Saturday it
     * tries 7, then currentday - 1. For example, Wednesday (4) with neither 7 nor 8 present reads
     * key 3. With no match, a null Agendaarr or an index out of range, the result is "".
     */
    public String Isagendaavailable(int currentday, int index) {
        Log.e("CusrrentDay>>", "" + currentday);
        try {
            switch (currentday) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    if (Agendaarr.get(index).getWeekday().containsKey(7)) {
                        return Agendaarr.get(index).getWeekday().get(7);
                    } else if (Agendaarr.get(index).getWeekday().containsKey(8)) {
                        return Agendaarr.get(index).getWeekday().get(8);
                    } else if (Agendaarr.get(index).getWeekday().containsKey(currentday - 1)) {
                        return Agendaarr.get(index).getWeekday().get(currentday - 1);
                    }
                    break;
                default:
                    if (Agendaarr.get(index).getWeekday().containsKey(7)) {
                        return Agendaarr.get(index).getWeekday().get(7);
                    } else if (Agendaarr.get(index).getWeekday().containsKey(currentday - 1)) {
                        return Agendaarr.get(index).getWeekday().get(currentday - 1);
                    }
                    break;


            }

        } catch (Exception e) {
        }
        return "";
    }

    @Override

    public void onClick(View v) {
        // next and prev move currentD by one day, calendarBtn opens a date picker, and nexta and
        // preva cycle through the loaded agendas with wrap-around.
        switch (v.getId()) {
            case R.id.next:
                String sourceDate2 = currentD;
                try {
                    // Constant.format parses currentD here and uploaddatebybutton formats it back
                    // with the same formatter, which keeps currentD in one shape; a parse failure
                    // leaves the day unchanged.
                    Date nextdate = DateUtil.addDays(Constant.format.parse(sourceDate2), 1);
                    uploaddatebybutton(nextdate);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.prev:
                String sourceDate1 = currentD;
                try {
                    // Moving to a day before today leaves currentD as it is; uploaddatebybutton
                    // only keeps prev disabled.
                    Date prevdate = DateUtil.addDays(Constant.format.parse(sourceDate1), -1);
                    uploaddatebybutton(prevdate);

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.calanderBtn:
                // Relies on currentD being yyyy-MM-dd. DatePicker months are 0-based, so month 03
                // becomes 2 here, and updateDisplay adds 1 back.
                Keydate = currentD;
                String date[] = currentD.split("-");
                pYear = Integer.parseInt(date[0]);
                pMonth = Integer.parseInt(date[1]) - 1;
                pDay = Integer.parseInt(date[2]);
                // The chosen date reaches pDateSetListener and then updateDisplay, which rejects
                // days before today.
                DialogPicker dialogFragment = new DialogPicker(pDateSetListener, pYear, pMonth, pDay);
                dialogFragment.show(getChildFragmentManager(), "");
                break;
            case R.id.nexta:

                // Does nothing until agendas are loaded and a name is shown; getError clears the
                // name, which keeps both arrows inert.
                if ((Agendaarr != null) && !(agendname.getText().toString().trim().equalsIgnoreCase("")) && (Agendaarr.size() > 0)) {
                    int agendaindex = 0;
                    // Steps forward and wraps around: with 3 agendas, tag 2 becomes 0, and tags 0
                    // and 1 become 1 and 2.
                    agendaindex = (Integer.parseInt(agendname.getTag().toString()) < (Agendaarr.size() - 1)) ? Integer.parseInt(agendname.getTag().toString()) + 1 : 0;
                    cutomerarr = Agendaarr.get(agendaindex).getServicerarr();
                    Calendar currentday = ConstantsMethod.getcurrentdate(currentD);
                    String time = Isagendaavailable(currentday.get(Calendar.DAY_OF_WEEK), agendaindex);
                    agendname.setTag(agendaindex);
                    agendname.setText((Agendaarr.get(agendaindex).getAgentName()));
                    // The week view's boolean flag is true only when the newly shown agenda is the
                    // one the host activity has in AgendaPosition.
                    mWeekView.SetEvent(cutomerarr, currentday, time, "", ((AppointmentActivity) getActivity()).AgendaPosition == agendaindex, this);

                }
                break;
            case R.id.preva:
                if ((Agendaarr != null) && !(agendname.getText().toString().trim().equalsIgnoreCase("")) && (Agendaarr.size() > 0)) {
                    int agendaindex = 0;
                    // Steps backward and wraps around: tag 0 becomes size - 1, and any other tag
                    // decreases by one.
                    agendaindex = (Integer.parseInt(agendname.getTag().toString()) > 0 ? Integer.parseInt(agendname.getTag().toString()) - 1 : Agendaarr.size() - 1);
                    cutomerarr = Agendaarr.get(agendaindex).getServicerarr();
                    Calendar currentday = ConstantsMethod.getcurrentdate(currentD);
                    agendname.setTag(agendaindex);
                    String time = Isagendaavailable(currentday.get(Calendar.DAY_OF_WEEK), agendaindex);
                    agendname.setText((Agendaarr.get(agendaindex).getAgentName()));
                    mWeekView.SetEvent(cutomerarr, currentday, time, "", ((AppointmentActivity) getActivity()).AgendaPosition == agendaindex, this);
                }
                break;
        }

    }

    /**
     * Dates before today only disable prev and change nothing else. Today disables prev, later
     * dates enable it, and both then become currentD and are redrawn with the current agenda.
     */
    public void uploaddatebybutton(Date nextdate) {
        if (today_Date.after(nextdate)) {
            prev.setEnabled(false);
            prev.setAlpha(0.5f);
        } else {
            if (today_Date.equals(nextdate)) {
                prev.setEnabled(false);
                prev.setAlpha(0.5f);
            } else {
                prev.setEnabled(true);
                prev.setAlpha(1.0f);
            }
            // currentD and CurrentDate are updated together because the click handlers, the long
            // press and appointname read one or the other.
            currentD = Constant.format.format(nextdate.getTime());
            CurrentDate = DateUtil.getCalander(currentD);
            datetime.setText(ConstantsMethod.FormateDatetoSystem(getActivity(), currentD) + " (" + weekDay.get(CurrentDate.get(Calendar.DAY_OF_WEEK) - 1) + ")");
            try {
                Calendar currentday = ConstantsMethod.getcurrentdate(currentD);
                int indexagenda = Integer.parseInt(agendname.getTag().toString());
                // SetEvent receives a fresh list holding cutomerarr's elements, not cutomerarr
                // itself. Any exception in this block, such as a missing tag, is swallowed after
                // the label is set.
                ArrayList<ServiceByAppointment> serviceByAppointments = new ArrayList<>();
                serviceByAppointments.addAll(cutomerarr);
                mWeekView.SetEvent(serviceByAppointments, currentday, Isagendaavailable(currentday.get(Calendar.DAY_OF_WEEK), indexagenda), "", ((AppointmentActivity) getActivity()).AgendaPosition == indexagenda, this);
                Isagendaavailable(currentday.get(Calendar.DAY_OF_WEEK), indexagenda);
                agendname.setText((Agendaarr.get(indexagenda).getAgentName()));

            } catch (Exception e) {
            }
        }
    }


    /**
     * Applies a date picked in the dialog, following the same rules as uploaddatebybutton, except
     * that a past date shows a toast and leaves the view unchanged.
     */
    private void updateDisplay() {
        // This local shadows the field; the field changes only at the assignment below, after the
        // past-date check passes.
        String currentD = String.format("%d-%02d-%02d", pYear, (pMonth + 1), pDay);
        Date date = DateUtil.getCalander(currentD).getTime();
        if (today_Date.after(date)) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.date_validation), Toast.LENGTH_SHORT).show();
        } else {
            if (today_Date.equals(date)) {
                prev.setEnabled(false);
                prev.setAlpha(0.5f);
            } else {
                prev.setEnabled(true);
                prev.setAlpha(1.0f);
            }
            this.currentD = currentD;
            CurrentDate = DateUtil.getCalander(this.currentD);
            datetime.setText(ConstantsMethod.FormateDatetoSystem(getActivity(), currentD) + " (" + weekDay.get(CurrentDate.get(Calendar.DAY_OF_WEEK) - 1) + ")");
            Calendar calander = ConstantsMethod.getcurrentdate(currentD);
            // Redraws only when an agenda index is stored in the tag, because the time string and
            // the week view flag both come from it.
            if (agendname.getTag() != null)
                mWeekView.SetEvent(cutomerarr, calander, Isagendaavailable(calander.get(Calendar.DAY_OF_WEEK), Integer.parseInt(agendname.getTag().toString())), "", ((AppointmentActivity) getActivity()).AgendaPosition == Integer.parseInt(agendname.getTag().toString()), this);
        }
    }

    @Override
    public void getResponse(Boolean status, JSONArray response, int callId) {
        switch (callId) {
            case 26:
                Log.d("ResponseTimeAgenda", "Call");
                // Resets timeList to the 289 standard slot labels used by the inner loop below,
                // and clears temp_Array_overBook.
                make_lsit_overBook();

                Agendaarr = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    if (i == 0) {
                        flag_first_timeCall = 1;
                    } else {
                        flag_first_timeCall = 0;
                    }
                    try {
                        JSONObject obj = response.getJSONObject(i);
                        WeekViewTimeAgenda weekview = new WeekViewTimeAgenda();
                        weekview.parseJsonValue(obj, currentD, getActivity(), flag_first_timeCall);
                        Agendaarr.add(weekview);

                        int length_timestamp = timeList.size();

                        String keyAgenda = Agendaarr.get(i).getAgentName();
                        ArrayList<String> keylist = new ArrayList<String>();
                        // Snapshot of the dates in the activity's nested map, which maps a date to
                        // an agenda name to a slot to a counter.
                        for (String key : ((AppointmentActivity) getActivity()).DateWithAgendaWiseArrayOverBook.keySet()) {
                            keylist.add(key);
                        }
                        int total_length = keylist.size();
                        int Agenda_paralleBookingMax = Agendaarr.get(i).getParallelBookingMax();

                        int Agenda_paralleBookingWarning = Agendaarr.get(i).getParallelBookingWarning();


                        // For every stored date and slot where this agenda has a non-null counter,
                        // it recomputes the slot's colour code from the counter's overbook sum and
                        // this agenda's limits, then writes the counter back.
                        for (int d1 = total_length - 1; d1 >= 0; d1--) {
                            String keyDate = keylist.get(d1);
                            for (int t = 0; t < length_timestamp; t++) {
                                String keyTime = timeList.get(t);

                                CountMaxOverBook maxOverBook = new CountMaxOverBook();
                                if(((AppointmentActivity) getActivity()).DateWithAgendaWiseArrayOverBook.containsKey(keyDate)){
                                    if( ((AppointmentActivity) getActivity()).DateWithAgendaWiseArrayOverBook.get(keyDate).containsKey(keyAgenda)){
                                        if(((AppointmentActivity) getActivity()).DateWithAgendaWiseArrayOverBook.get(keyDate).get(keyAgenda).containsKey(keyTime)){
                                            if(((AppointmentActivity) getActivity()).DateWithAgendaWiseArrayOverBook.get(keyDate).get(keyAgenda).get(keyTime) != null){
                                                maxOverBook = ((AppointmentActivity) getActivity()).DateWithAgendaWiseArrayOverBook.get(keyDate).get(keyAgenda).get(keyTime);
                                                float SumOfMaximumOverBook = maxOverBook.getMax_overbook();
                                                maxOverBook.setColorCode(SetStatusColorCode(SumOfMaximumOverBook,Agenda_paralleBookingMax,Agenda_paralleBookingWarning,keyTime));
                                                ((AppointmentActivity) getActivity()).DateWithAgendaWiseArrayOverBook.get(keyDate).get(keyAgenda).put(keyTime,maxOverBook);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Shows the first agenda once parsing ends; an empty response array makes get(0)
                // throw here.
                cutomerarr = Agendaarr.get(0).getServicerarr();
                Calendar calander = ConstantsMethod.getcurrentdate(currentD);
                String timeAgenda = Isagendaavailable(calander.get(Calendar.DAY_OF_WEEK), 0);
                mWeekView.SetEvent(cutomerarr, calander, timeAgenda, "", ((AppointmentActivity) getActivity()).AgendaPosition == 0, this);
                mWeekView.mAreDimensionsInvalid = true;
                // Sets the scroll position from the doubled hour, as Update does.
                mWeekView.goToHour(calander.get(Calendar.HOUR_OF_DAY) * 2);
                agendname.setTag(0);
                agendname.setText((Agendaarr.get(0).getAgentName()));
                // Agendas exist, so the blocking button is hidden.
                setvisiblityblock(true);
                break;
        }
    }

    /**
     * SET VISIBLITY OF SHOW WHEN THERE IS NO AGENDA IS AVAILABLE
     */
    public void setvisiblityblock(boolean Setvisable) {

        // true hides bloackweeksheet and false shows it; the visibility checks change the view
        // only when its state differs.
        if (Setvisable) {
            if (bloackweeksheet.getVisibility() == View.VISIBLE) {
                bloackweeksheet.setVisibility(View.GONE);
            }
        } else {
            if (bloackweeksheet.getVisibility() == View.GONE) {
                bloackweeksheet.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getError(String description, String code, int callId) {
        switch (callId) {
            case 26:
                // Tag 0 and an empty name make the agenda arrows and the long press refuse to act
                // until a later response loads agendas.
                agendname.setTag(0);
                agendname.setText("");
                setvisiblityblock(false);
                break;

        }
    }

    @SuppressLint("ShowToast")
    @Override
    public void onEmptyViewLongPress(final String time, List<ServiceByAppointment> shownappointment, List<ServiceByAppointment> OverBook) {
        // Resets the per-press state that appointname reads later.
        Customerposition = -1;
        CStarttime_FollowbyAppintment = 0;
        Calendar Startagendatime = Calendar.getInstance(), Endagendatime = Calendar.getInstance();
        // When the shown day is today, the agenda start used below takes the current clock time
        // instead of the agenda's own start.
        boolean issameday = ConstantsMethod.isSameDay(CurrentDate, Calendar.getInstance());
        if (agendname.getText().toString().trim().equalsIgnoreCase("")) {
            Toast.makeText(getActivity(), getResources().getString(R.string.msg_no_agenda_available), Toast.LENGTH_SHORT).show();
        } else {
            // Starts from the duration stored on the host; it is replaced below by the duration
            // computed from the selected services.
            int duration = ((AppointmentActivity) getActivity()).time;
            Calendar starcal = Calendar.getInstance();
            Calendar endcal = Calendar.getInstance();
            String dura[] = time.split(":");
            // Minutes since midnight: "10:30" gives 630, and the end is 630 plus the duration.
            int AppointmentStartTime = (Integer.parseInt(dura[0]) * 60) + (Integer.parseInt(dura[1]));
            int AppointmentEndTime = AppointmentStartTime + duration;
            try {
                // This first start and end use the host duration; endcal decides dateKey below.
                Date startdate = Constant.nowAsString.parse(String.format("%s %s:00", currentD, time));
                starcal.setTime(startdate);
                endcal.setTime(startdate);
                endcal.add(Calendar.MINUTE, duration);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            int agendapostion = Integer.parseInt(agendname.getTag().toString());
            Calendar currentday = ConstantsMethod.getcurrentdate(currentD);
            // The day's "start#end" string; an empty one means the whole day, from 00:00 to 23:45.
            String date = Isagendaavailable(currentday.get(Calendar.DAY_OF_WEEK), agendapostion);
            if (date.equalsIgnoreCase("")) {
                try {
                    Startagendatime.setTime(Constant.nowAsString.parse(String.format("%s 00:00:00", currentD)));
                    Endagendatime.setTime(Constant.nowAsString.parse(String.format("%s 23:45:00", currentD)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // Part 0 sets firsttimeofAgenda and later parts set lasttimeofAgenda, e.g.
                // "08:00:00#17:30:00" gives 480 and 1050; parse failures are logged and skipped.
                String timeendofagenda[] = date.split("#");
                for (int i = 0; i < timeendofagenda.length; i++) {
                    String timestart;
                    try {
                        timestart = timeendofagenda[i];
                        String timesplit[] = timestart.split(":");
                        if (i == 0) {
                            firsttimeofAgenda = (Integer.parseInt(timesplit[0]) * 60) + (Integer.parseInt(timesplit[1]));
                            Startagendatime.setTime(Constant.nowAsString.parse(String.format("%s %02d:%02d:00", currentD, (issameday ? Startagendatime.get(Calendar.HOUR_OF_DAY) : Integer.parseInt(timesplit[0])), (issameday ? Startagendatime.get(Calendar.MINUTE) : Integer.parseInt(timesplit[1])))));
                        } else {
                            lasttimeofAgenda = (Integer.parseInt(timesplit[0]) * 60) + (Integer.parseInt(timesplit[1]));
                            Endagendatime.setTime(Constant.nowAsString.parse(String.format("%s %s", currentD, timestart)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            Integer.parseInt(((AppointmentActivity) getActivity()).appointmentDetailFragment.toatal_duration.getTag().toString());
            String AgendaName = Agendaarr.get(Integer.parseInt(agendname.getTag().toString())).getAgentName();
            // The agenda's allow-resource value also acts as the fixed-duration flag: it is stored
            // on the host, and the value 1 changes both the load per service and SetDuration.
            int fixedDuration_Agenda = Agendaarr.get(Integer.parseInt(agendname.getTag().toString())).getAllowResource();
            ((AppointmentActivity) getActivity()).agendaFixedDuration = fixedDuration_Agenda;
            int Paralled_Max = Agendaarr.get(Integer.parseInt(agendname.getTag().toString())).getParallelBookingMax();
            int Paralle_Max_Warning = Agendaarr.get(Integer.parseInt(agendname.getTag().toString())).getParallelBookingWarning();


            String t_start = Constant.TexttimeString.format(starcal.getTime());
            String t_end = Constant.TexttimeString.format(endcal.getTime());
            // The key comes from the end time, so an appointment that runs past midnight is
            // counted under the next day's date.
            String dateKey = Constant.format.format(endcal.getTime());

            // There are three cases. With no entry for the date, a new agenda map is made with
            // fresh zero counters. When the date exists but this agenda is missing, fresh counters
            // are added to it. Otherwise the stored counters are reused. In each case
            // Array_overBook ends up pointing at the counters for this date and agenda.
            if (!((AppointmentActivity) getActivity()).DateWithAgendaWiseArrayOverBook.containsKey(dateKey)) {

                temp_Array_overBook = new HashMap<>();
                make_lsit_overBook();
                ((AppointmentActivity) getActivity()).Array_overBook = new HashMap<>();
                ((AppointmentActivity) getActivity()).AgendaWiseArrayOverBook = new HashMap<>();
                ((AppointmentActivity) getActivity()).AgendaWiseArrayOverBook.put(AgendaName, temp_Array_overBook);
                ((AppointmentActivity) getActivity()).DateWithAgendaWiseArrayOverBook.put(dateKey, ((AppointmentActivity) getActivity()).AgendaWiseArrayOverBook);
                ((AppointmentActivity) getActivity()).Array_overBook = ((AppointmentActivity) getActivity()).DateWithAgendaWiseArrayOverBook.get(dateKey).get(AgendaName);

            } else if (!((AppointmentActivity) getActivity()).DateWithAgendaWiseArrayOverBook.get(dateKey).containsKey(AgendaName)) {
                temp_Array_overBook = new HashMap<>();
                make_lsit_overBook();
                ((AppointmentActivity) getActivity()).AgendaWiseArrayOverBook = new HashMap<>();
                ((AppointmentActivity) getActivity()).Array_overBook = new HashMap<>();
                ((AppointmentActivity) getActivity()).AgendaWiseArrayOverBook = ((AppointmentActivity) getActivity()).DateWithAgendaWiseArrayOverBook.get(dateKey);
                ((AppointmentActivity) getActivity()).AgendaWiseArrayOverBook.put(AgendaName, temp_Array_overBook);
                ((AppointmentActivity) getActivity()).DateWithAgendaWiseArrayOverBook.put(dateKey, ((AppointmentActivity) getActivity()).AgendaWiseArrayOverBook);
                ((AppointmentActivity) getActivity()).Array_overBook = ((AppointmentActivity) getActivity()).DateWithAgendaWiseArrayOverBook.get(dateKey).get(AgendaName);

            } else {
                ((AppointmentActivity) getActivity()).Array_overBook = ((AppointmentActivity) getActivity()).DateWithAgendaWiseArrayOverBook.get(dateKey).get(AgendaName);
            }

            int t_start_index = Agendaarr.get(Integer.parseInt(agendname.getTag().toString())).getTimeList_index(t_start);
            int t_end_index = Agendaarr.get(Integer.parseInt(agendname.getTag().toString())).getTimeList_index(t_end);

            // From here on, slot positions come from the current agenda's own label list.
            timeList = Agendaarr.get(Integer.parseInt(agendname.getTag().toString())).getTimeList();

            int SumHMax_concurrent = 0;
            float SumHMax_overBooking = 0;

            ArrayList<Integer> max_normal = new ArrayList<>();
            ArrayList<Float> max_overbook = new ArrayList<>();
            ArrayList<Long> max_Duration = new ArrayList<>();
            try {
                String serviceids = ((AppointmentActivity) getActivity()).selectedservice.keySet().toString().replace("[", "").replace("]", "").replace(", ", ",");
                ArrayList<Integer> max_normal_for_services = new ArrayList<Integer>();
                ArrayList<Float> max_overbook_for_services = new ArrayList<Float>();

                // For a fixed-duration agenda each service adds its count as concurrent load;
                // otherwise it adds 1. Services that allow overbooking weigh half, so count 3
                // gives 1.5. Only the largest value of each list is kept. With no selected
                // service, Collections.max throws, the exception is caught, and both sums stay 0.
                for (ServiceModel entry : ((AppointmentActivity) getActivity()).selectedservice.values()) {
                    if (fixedDuration_Agenda == 1) {
                        max_normal_for_services.add(entry.getCount());
                        SumHMax_concurrent = entry.getCount();
                    } else {
                        max_normal_for_services.add(1);
                        SumHMax_concurrent = 1;
                    }
                    if (entry.getAllowOverbook() == 1) {
                        max_overbook_for_services.add((SumHMax_concurrent / 2.0f));
                    } else {
                        max_overbook_for_services.add((float) (SumHMax_concurrent));
                    }
                    max_Duration.add(SetDuration(fixedDuration_Agenda, entry.getCount(), entry.getServiceDuration()));
                }
                SumHMax_concurrent = Collections.max(max_normal_for_services);
                SumHMax_overBooking = Collections.max(max_overbook_for_services);


            } catch (Exception e) {
                e.printStackTrace();
            }


            // Total duration across services, lowered by the host offset when offsetSignTag is 1
            // and raised by it otherwise.
            long sum = 0;
            for (long array : max_Duration) {
                sum += array;
            }
            if (((AppointmentActivity) getActivity()).offsetSignTag == 1) {
                sum = sum - ((AppointmentActivity) getActivity()).appointmentOffsetDuration;
            } else {
                sum = sum + ((AppointmentActivity) getActivity()).appointmentOffsetDuration;
            }
            int dura1 = (int) sum;
            // Rounds up to a multiple of 5 so the end lands on a slot label: 47 gives 50, while 50
            // stays 50.
            dura1 = convertBase5(dura1);
            duration = dura1;
            try {
                // starcal and endcal are rebuilt with the computed duration; the slot range below
                // depends on them.
                Date startdate = Constant.nowAsString.parse(String.format("%s %s:00", currentD, time));
                starcal.setTime(startdate);
                endcal.setTime(startdate);
                endcal.add(Calendar.MINUTE, duration);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String t_start1 = Constant.TexttimeString.format(starcal.getTime());
            String t_end1 = Constant.TexttimeString.format(endcal.getTime());

            // Covers slots from the start (inclusive) up to the end (exclusive); with 5-minute
            // labels, 10:00 for 30 minutes covers 10:00 through 10:25, six slots. An end of
            // "00:00" means midnight, so "24:00" serves as its index. A missing end label gives -1
            // and an empty loop.
            int t_start_index1 = timeList.indexOf(t_start1);
            int t_end_index1 = timeList.indexOf(t_end1);
            if (t_end1.equals("00:00")) t_end_index1 = timeList.indexOf("24:00");

            for (int t = t_start_index1; t < t_end_index1; t++) {
                CountMaxOverBook obj_MaxBook = new CountMaxOverBook();

                try {
                    // A slot without a stored counter, or one that fails the lookup, counts as a
                    // new zero counter.
                    if (((AppointmentActivity) getActivity()).Array_overBook.containsKey(timeList.get(t))) {
                        obj_MaxBook = ((AppointmentActivity) getActivity()).Array_overBook.get(timeList.get(t));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Each slot's existing load plus the load this appointment adds.
                max_normal.add(obj_MaxBook.getMax_normal() + SumHMax_concurrent);
                max_overbook.add(obj_MaxBook.getMax_overbook() + SumHMax_overBooking);
            }

            Log.d("List", max_normal.toString() + "|" + max_overbook.toString());

            if (max_overbook.size() > 0) {
                // Floors the peak before comparing: a peak of 4.5 against a maximum of 4 becomes 4
                // and passes.
                AppointmnetStatus = (int) Math.floor(Collections.max(max_overbook)) <= Paralled_Max;
            } else {
                AppointmnetStatus = true;
            }

            if (max_overbook.size() > 0) {
                String Status = SetStatus(AppointmnetStatus, Math.floor(Collections.max(max_overbook)), Paralled_Max, Collections.max(max_normal), Paralle_Max_Warning, Collections.max(max_overbook));
            }
            String Color;
            if (max_overbook.size() > 0) {
                Color = SetStatusColor(Collections.max(max_overbook), Paralled_Max, Paralle_Max_Warning);
            } else {
                Color = "RED";
            }
            int color = Constant.colorPink;
            Log.d("New Appoint:", " Color:" + Color + " Duration:" + duration);
            // The slot counts as inside agenda hours when its start minute lies between
            // firsttimeofAgenda and lasttimeofAgenda, both ends included.
            if (firsttimeofAgenda <= AppointmentStartTime && lasttimeofAgenda >= AppointmentStartTime) {
                int size = 0;
                if (shownappointment != null) {
                    size = shownappointment.size();
                }
                color = Constant.colorPink;
                ((AppointmentActivity) getActivity()).appointmentDetailFragment.status.setTag(1);
                ((AppointmentActivity) getActivity()).appointmentDetailFragment.status.setText(CallbackCallId.statushahmap.get(1));

                // When the start or end touches the period at or before the agenda start, or the
                // period from the agenda end to 1425, the computed duration is stored back as the
                // host's time.
                if ((AppointmentStartTime >= 0 && AppointmentStartTime <= firsttimeofAgenda) || (AppointmentEndTime >= 0 && AppointmentEndTime <= firsttimeofAgenda) || (AppointmentStartTime >= lasttimeofAgenda && AppointmentStartTime <= (1425)) || (AppointmentEndTime >= lasttimeofAgenda && AppointmentEndTime <= (1425))) {
                    ((AppointmentActivity) getActivity()).time = duration;
                }
                // Books at once when capacity allows; otherwise shows a dialog with this fragment
                // as the AppointmentDialog, whose ResponceAppoinment books the same range.
                if (AppointmnetStatus) {
                    appointname("1", starcal, endcal, duration, color);
                } else {
                    ConstantsMethod.backdialog(getActivity(), this, getResources().getString(R.string.msg_slot_notavailable), starcal, endcal, duration, color);
                }
            } else {
                ((AppointmentActivity) getActivity()).appointmentDetailFragment.status.setTag(1);
                ((AppointmentActivity) getActivity()).appointmentDetailFragment.status.setText(CallbackCallId.statushahmap.get(1));
                // A start outside agenda hours always goes through the dialog, with the
                // unavailable-time message.
                ConstantsMethod.backdialog(getActivity(), this, getResources().getString(R.string.msg_agenda_unavailabletime), starcal, endcal, duration, color);
            }
        }
    }

    // Builds the empty overbooking counters for every 5-minute slot of the day
    public void make_lsit_overBook() {
        // timeList is rebuilt in the same order as the map keys, so list positions line up with
        // the slots.
        temp_Array_overBook = new HashMap<>();
        timeList = new ArrayList<String>();
        DecimalFormat f = new DecimalFormat("00");
        for (int i = 0; i < 24; i++) {
            for (int j = 0; j < 12; j++) {
                CountMaxOverBook obj = new CountMaxOverBook();
                obj.setMax_normal(0);
                obj.setMax_overbook(0.0f);
                // DecimalFormat("00") pads both fields: i = 9 and j = 7 give "09:35".
                String time = f.format(i) + ":" + f.format(j * 5);
                temp_Array_overBook.put(time, obj);
                timeList.add(time);
            }
        }

        CountMaxOverBook obj = new CountMaxOverBook();
        obj.setMax_normal(0);
        obj.setMax_overbook(0.0f);
        // "24:00" is the end marker, so a range that ends at midnight has an index to stop at.
        temp_Array_overBook.put("24:00", obj);
        timeList.add("24:00");
    }

    /**
     * Example with max 4 and warning 2: 4 or more gives RED, 3 gives ORANGE, and 2 or less gives
     * GREEN; a warning of 0 turns the ORANGE tier off.
     */
    public String SetStatusColor(float SumOfMaximumOverBook, int Agenda_paralleBookingMax, int Agenda_paralleBookingWarning) {
        String ColorName = "GREEN";
        if (SumOfMaximumOverBook >= Agenda_paralleBookingMax) {
            ColorName = "RED";
        } else if (Agenda_paralleBookingWarning > 0) {
            if (SumOfMaximumOverBook > Agenda_paralleBookingWarning) {
                ColorName = "ORANGE";
            }
        }
        return ColorName;
    }

    /**
     * Java's remainder takes the sign of the dividend, so 47 gives 50, 50 stays 50, and -3 gives
     * -3 - (-3) + 5 = 5.
     */
    public int convertBase5(int val) {
        int duration = 0;
        int modulo = val % 5;
        if (modulo == 0) {
            duration = val;
        } else {
            duration = val - modulo + 5;
        }
        return duration;
    }

    /**
     * Like SetStatusColor, except that an empty slot (sum 0) is checked first and becomes
     * transparent even when the maximum is 0; reaching the maximum gives lime-orange, passing a
     * positive warning gives yellow, and anything else gives green.
     */
    public int SetStatusColorCode(float SumOfMaximumOverBook, int Agenda_paralleBookingMax, int Agenda_paralleBookingWarning, String timetamp) {
        int ColorName = Constant.colorGreen;
        if (SumOfMaximumOverBook == 0) {
            ColorName = Constant.colorTrans;
        } else if (SumOfMaximumOverBook >= Agenda_paralleBookingMax) {
            ColorName = Constant.colorLimeOrange;
        } else if (Agenda_paralleBookingWarning > 0) {
            if (SumOfMaximumOverBook > Agenda_paralleBookingWarning) {
                ColorName = Constant.colorYellow;
            }
        }
        return ColorName;
    }

    /**
     * A fixed-duration agenda takes the service duration once, or 0 when the count is 0; any other
     * agenda multiplies duration by count, so 20 minutes × 3 gives 60 instead of 20.
     */
    public long SetDuration(int AgendaFixedDuration, int NoOfBookedAppoinment, int ServiceDuration) {
        long Duration = 0;
        if (AgendaFixedDuration == 1) {
            if (NoOfBookedAppoinment == 0)
                return 0;
            Duration = ServiceDuration;
        } else{
            Duration = (ServiceDuration * NoOfBookedAppoinment);
        }
        return Duration;
    }

    /**
     * Gives "Not Possible" when isBook is false. Otherwise it gives "MAN CONF" when the rounded
     * peak fits the maximum but SumF exceeds it, or when a positive warning is exceeded by SumH;
     * every other case gives "BOOKED".
     */
    public String SetStatus(Boolean isBook, Double RunndDown, int Agenda_paralleBookingMax, int SumF, int Agenda_paralleBookingWarning, Float SumH) {
        String Status = "Not Possible";
        if (isBook) {
            Status = "BOOKED";
            if ((RunndDown <= Agenda_paralleBookingMax) && (SumF > Agenda_paralleBookingMax)) {
                Status = "MAN CONF";
            } else {
                if (Agenda_paralleBookingWarning > 0) {
                    if (SumH > Agenda_paralleBookingWarning) {
                        Status = "MAN CONF";
                    }
                } else {
                    Status = "BOOKED";
                }
            }
        }
        return Status;
    }

    /**
     * Adds a new appointment to the agenda at the tag's index. work.setServicerarr returns its
     * index, cutomerarr is reloaded, and the updated list is shared with the host. The view is
     * then redrawn with the view flag set to true, and Settime reports the range, agenda ID,
     * position, index and duration.
     */
    public void appointname(String name, Calendar starttime, Calendar endtime, int duration, int color) {
        int agendapostion = Integer.parseInt(agendname.getTag().toString());
        WeekViewTimeAgenda work = Agendaarr.get(agendapostion);
        ServiceByAppointment customer = new ServiceByAppointment();
        customer.setAppointName(name);
        customer.setAppointmentDate(CurrentDate);
        customer.setAppointDate(currentD);
        customer.setAgendaName(work.getAgentName());
        customer.setmStartTime(starttime);
        customer.setmColor(Constant.colorPink);
        customer.setDuration(duration);
        customer.setmEndTime(endtime);
        int Index = work.setServicerarr(customer, Constant.colorPink);
        cutomerarr = Agendaarr.get(agendapostion).getServicerarr();
        Agendaarr.set(agendapostion, work);
        ((AppointmentActivity) getActivity()).Agendaarr = Agendaarr;

        int currentday = CurrentDate.get(Calendar.DAY_OF_WEEK);
        mWeekView.SetEvent(cutomerarr, CurrentDate, Isagendaavailable(currentday, agendapostion), "", true, this);
        // The third argument is CStarttime_FollowbyAppintment when it is positive and
        // lasttimeofAgenda otherwise.
        appinf.Settime(starttime, endtime, (CStarttime_FollowbyAppintment > 0 ? CStarttime_FollowbyAppintment : lasttimeofAgenda), currentD, agendname.getText().toString(), Agendaarr.get(Integer.parseInt(agendname.getTag().toString())).getAgenda_ID(), agendapostion, Index, duration);

    }

    /**
     * Reached when the capacity or hours dialog is confirmed; it books through the same path as a
     * direct booking.
     */
    @Override
    public void ResponceAppoinment(Calendar startcal, Calendar endcal, int duration, int color) {
        appointname("1", startcal, endcal, duration, color);
    }

    /**
     * Shows the first-run guide as a tooltip anchored to the given view inside
     * mToolTipFrameLayout. The left button opens AgendaFragment with "AgendaUpdate" = 1 in
     * frame_guide, and the right button only closes the tooltip.
     */
    private void showCustomTooltip(@NonNull final View anchor) {
        View content = getActivity().getLayoutInflater().inflate(R.layout.fragment_guide, null);

        getResources().getDimensionPixelOffset(R.dimen.tooltip_width);
        int tooltipColor = ContextCompat.getColor(getActivity(), R.color.colorPrimary);

        int tooltipPadding = getResources().getDimensionPixelOffset(R.dimen.tooltip_padding);
        getResources().getDimensionPixelSize(
                R.dimen.tip_dimen_small);

        final int tipSizeRegular = getResources().getDimensionPixelSize(
                R.dimen.tip_dimen_regular);

        int tipRadius = getResources().getDimensionPixelOffset(R.dimen.tip_radius);

        // to set the content in the tooltip, you can inflate your view
        // and pass it on to the setContent()

        final Tooltip customTooltip = new Tooltip.Builder(getActivity())
                .anchor(anchor, 3)
                .animate(new TooltipAnimation(4, 400))
                .autoAdjust(true)
                .withPadding(tooltipPadding)
                .content(content)
                .cancelable(true)
                .withTip(new Tooltip.Tip(tipSizeRegular, tipSizeRegular, tooltipColor, tipRadius))
                .into(mToolTipFrameLayout)
                .debug(true)
                .show();
        TextView title = (TextView) content.findViewById(R.id.tv_title);
        TextView subTitle2 = (TextView) content.findViewById(R.id.tv_sub_title2);
        title.setVisibility(View.GONE);


        Button buttonLeft = (Button) content.findViewById(R.id.btn_guide_left);
        Button buttonRight = (Button) content.findViewById(R.id.btn_guide_right);

        // The preference is set as soon as the tooltip appears, so onViewCreated never shows it
        // again, whichever way it is closed.
        BundleConstant.setBooleanPreference(getActivity(), "isShowAgendaGuide", true);
        subTitle2.setText(getResources().getString(R.string.guide_screen_3_title));
        buttonLeft.setVisibility(View.VISIBLE);
        buttonRight.setVisibility(View.VISIBLE);
        content.findViewById(R.id.btn_guide_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customTooltip.dismiss(true);
                AgendaFragment agendaFragment = new AgendaFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("AgendaUpdate", 1);
                ConstantsMethod.addFragment(getActivity(), getActivity().getSupportFragmentManager(), agendaFragment, bundle, R.id.frame_guide);
            }
        });
        content.findViewById(R.id.btn_guide_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customTooltip.dismiss(true);
            }
        });
    }

}
