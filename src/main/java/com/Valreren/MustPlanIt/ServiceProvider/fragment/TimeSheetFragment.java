/*
 * Shows a service provider's appointments for one day, one agenda at a time, as a time grid and a
 * list, with a detail pane on tablets. The selected day lives in currentD, and every change of day
 * leads to CallService, which replays the day cached in Realm and then requests fresh data.
 * getResponse rebuilds Agendaarr, recolours the host activity's overbooking map, refreshes both
 * child views and caches the raw JSON. The tag on the agenda name label stores which entry of
 * Agendaarr is on screen, and the agenda arrows, item selection, edits and deletions all index
 * through it. Phones page between the two child views in a ViewPager and open a separate activity
 * for details, while tablets place both views and the detail fragment side by side.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.AppointmentActivity;
import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.WorksheetModule;
import com.Valreren.MustPlanIt.ServiceProvider.adpter.DetailAdpter;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.DialogPicker;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.portrait.ListViewModeFragment;
import com.Valreren.MustPlanIt.ServiceProvider.fragment.portrait.WeekviewModeFragment;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.EditAppointmentCallback;
import com.Valreren.MustPlanIt.ServiceProvider.model.AppintmentDayView;
import com.Valreren.MustPlanIt.ServiceProvider.model.CountMaxOverBook;
import com.Valreren.MustPlanIt.ServiceProvider.model.CustomerModel;
import com.Valreren.MustPlanIt.ServiceProvider.model.ServiceModel;
import com.Valreren.MustPlanIt.ServiceProvider.model.WeekViewEvent;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BundleConstant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.utils.DateUtil;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.CallbackCallId;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsService;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsWorkSheet;
import com.fenchtose.tooltip.Tooltip;
import com.fenchtose.tooltip.TooltipAnimation;
import com.github.amlcurran.showcaseview.ShowcaseDrawer;
import com.github.amlcurran.showcaseview.ShowcaseView;

import io.realm.Realm;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the web-service callback for its own requests, as the list adapter's selection
 * listener and as the callback target of the detail and edit screens. The results of all those
 * flows therefore land in this one instance and change the same shared fields.
 */
public class TimeSheetFragment extends Fragment implements View.OnClickListener, Webservices.webserviceAsync, DetailAdpter.onSelectedItem, DetailviewTimeSheet.CallBackDetail, DetailviewUpcomming.CallBackDetailUpcomming, EditAppointmentCallback {

    String TAG = "TimeSheetFragment";
    ImageButton add, drawerbtn, drawerbtn1;
    ImageButton delete, calanderBtn;
    /**
     * calander is set only in init, so its hour is the one from screen creation. CurrentDate is
     * the Calendar parsed from currentD and is what weekday lookups use. todayDate is refreshed
     * before each server request to stamp it.
     */
    public Calendar calander, CurrentDate, todayDate;
    Realm realm;
    TextView datetime;
    /**
     * Holds one WeekViewEvent per agenda returned for the day. The index of the one on screen is
     * kept as the tag of agendname, and its customer list feeds the grid, the list and the detail
     * pane.
     */
    ArrayList<WeekViewEvent> Agendaarr;
    ImageButton prev, next, preva, nexta;
    WsWorkSheet workSheet;
    int drawer_width;
    WsService wsService;
    FrameLayout main_frame, appointframe, appointment_frame;
    LinearLayout ll_first, ll_middle, ll_third;
    View divider_first, divider_second;
    View rootView = null;
    /**
     * CurrentTimestamp is the formatted time sent with each appointment request, and it is
     * recomputed just before sending.
     */
    String CurrentTimestamp = "", currentDateString = "";
    /**
     * Holds the selected day as a yyyy-MM-dd string. Every navigation path rewrites it before
     * CallService, and the same string is stored with, and used to look up, the cached day in
     * Realm.
     */
    public String currentD = "";
    /**
     * Created on demand by replacedetailfragment on tablets. While it exists, the add and delete
     * buttons delegate to it instead of acting here.
     */
    public DetailviewTimeSheet detailfrgament = null;
    TextView agendname;
    ArrayList<CustomerModel> cutomerarr;
    /**
     * postion is the index of the selected customer inside the shown agenda's list, used by the
     * delete and update handlers. flag_first_timeCall is 1 only while the first agenda of a
     * response is parsed.
     */
    int postion, flag_first_timeCall = 1;
    DetailAdpter detailadper;
    Drawable arrowDrawable;
    boolean flag;
    /**
     * Kept in fields so that the pager adapter and the tablet frames create each child only once.
     * The rest of the class can then reach its mWeekView, blocklayer and detaillist directly; both
     * are null until created.
     */
    WeekviewModeFragment weekviewModeFragment;
    ListViewModeFragment listViewModeFragment;


    // Initialise Dialog Box
    private int pYear;
    private int pMonth;
    private int pDay;
    static final int DATE_DIALOG_ID = 0;

    ViewPager viewPagerAppointment;
    MainScreenPagerAdapter pagerAdapter;
    /**
     * Progress dialog that addAppointment shows while the verification request runs; callId 59 in
     * both getResponse and getError dismisses it.
     */
    private ProgressDialog pd;
    /**
     * Loaded from the bundled font asset in onViewCreated and used for the tutorial text in
     * CustomShowcaseView.
     */
    Typeface plain;
    ArrayList<ServiceModel> ServiceModelarrObj;
    /**
     * Container that the guide tooltip is inserted into, looked up in init.
     */
    private ViewGroup root;
    /**
     * Tutorial step read by CustomShowcaseView to place the arrow and text. Step 0 has its own
     * layout, and on phones step 5 draws the text above the target.
     */
    private int counter = 0;

    /**
     * Localised weekday names indexed by Calendar.DAY_OF_WEEK minus one, so the first entry is
     * shown for Sunday.
     */
    List<String> weekDay = new ArrayList<String>();
    ShowcaseView showcaseView;

    /**
     * Read from the isTablet boolean resource. It picks the branch taken in init, Update,
     * replacedetailfragment, isShowDetailScreen and SelectedEvent.
     */
    boolean isTablet = false;
    SharedPreferences prefs_tutorial;
    /**
     * Text drawn beside the arrow by CustomShowcaseView on every draw.
     */
    String tutorial_string;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is stored so that init and Update can look up widgets after creation.
        rootView = inflater.inflate(R.layout.layout_timesheet, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isTablet is read here before init, and init reads it again itself.
        isTablet = getResources().getBoolean(R.bool.isTablet);
        // init wires the views and starts the first load, so the child views exist before any
        // response is handled.
        init();
        plain = Typeface.createFromAsset(getResources().getAssets(), "segoeprb.ttf");

        // Preferences file for the tutorial flow; mode 0 is private.
        prefs_tutorial = getActivity().getSharedPreferences("MustPlanItApp_AppStratedFirst", 0);

        if (ConstantsMethod.getServiceProvider_ID(getActivity()) > 0) {
            flag = true;
        } else
            flag = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        // Closes any dialog the worksheet service still has open so it does not outlive the paused
        // screen.
        if (workSheet != null && workSheet.service != null) {
            workSheet.service.closedDialog();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Closes the Realm instance opened by CallService or getResponse and nulls the field, so a
        // later CallService opens a new one.
        if (realm != null) {
            realm.close();
            realm = null;
        }
        super.onDestroy();
    }

    /**
     * Backs out of the phone detail frame. When main_frame holds a DetailviewTimeSheet and is
     * visible, it hides the frame and pops the child back stack; every other case finishes the
     * activity.
     */
    public void onBackPressed() {
        Fragment fragment;
        fragment = getChildFragmentManager().findFragmentById(R.id.main_frame);

        if (fragment instanceof DetailviewTimeSheet) {
            if (main_frame.getVisibility() == View.VISIBLE) {
                main_frame.setVisibility(View.GONE);
                getChildFragmentManager().popBackStack();
            } else
                getActivity().finish();
        } else
            getActivity().finish();
    }

    /**
     * Shows the add-appointment hint only to a newly registered provider who has not seen it yet.
     */
    public void showGuideScreen() {
        if (ConstantsMethod.getIsServiceProviderRegisterNew(getActivity()) &&
                !BundleConstant.getBooleanPreference(getActivity(), "AddAppointment")) {
            showCustomTooltip(add);
        }
    }

    /**
     * Builds a tooltip from the guide layout, anchored to the given view, that shows only the
     * second subtitle; tapping anywhere on the content dismisses it.
     */
    private void showCustomTooltip(@NonNull View anchor) {
        View content = getActivity().getLayoutInflater().inflate(R.layout.fragment_guide, null);

        getResources().getDimensionPixelOffset(R.dimen.tooltip_width);
        int tooltipColor = ContextCompat.getColor(getActivity(), R.color.colorPrimary);
        int padding = getResources().getDimensionPixelOffset(R.dimen.tooltip_padding);
        getResources().getDimensionPixelSize(R.dimen.tip_dimen_small);
        int tipSizeRegular = getResources().getDimensionPixelSize(R.dimen.tip_dimen_regular);
        int tipradius = getResources().getDimensionPixelOffset(R.dimen.tip_radius);

        // The seen flag is saved before the tooltip appears, so showGuideScreen will not show it
        // again even if the tooltip is never tapped.
        BundleConstant.setBooleanPreference(getActivity(), "AddAppointment", true);

        final Tooltip tooltip = new Tooltip.Builder(getActivity())
                .anchor(anchor, 3)
                .animate(new TooltipAnimation(0, 400))
                .autoAdjust(true)
                .withPadding(padding)
                .content(content)
                .cancelable(true)
                .withTip(new Tooltip.Tip(tipSizeRegular, tipSizeRegular, tooltipColor, tipradius))
                .into(root)
                .debug(true)
                .show();

        TextView tv_title = (TextView) content.findViewById(R.id.tv_title);
        TextView tv_sub_title2 = (TextView) content.findViewById(R.id.tv_sub_title2);
        Button btn_guide_left = (Button) content.findViewById(R.id.btn_guide_left);
        Button btn_guide_right = (Button) content.findViewById(R.id.btn_guide_right);

        tv_title.setText(getResources().getString(R.string.guide_screen_1_title));
        tv_sub_title2.setText(getResources().getString(R.string.guide_screen_1_sub_title_2));

        // The title and both guide buttons are hidden, leaving the subtitle and the tap-to-dismiss
        // area.
        tv_title.setVisibility(View.GONE);
        btn_guide_left.setVisibility(View.GONE);
        btn_guide_right.setVisibility(View.GONE);

        content.findViewById(R.id.rlMain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tooltip.dismiss(true);
            }
        });
    }

    /**
     * Looks up and wires every widget and chooses the phone or tablet arrangement. It then loads
     * data, through Update with the fragment arguments when present and otherwise for today
     * through CallService.
     */
    public void init() {
        appointframe = (FrameLayout) rootView.findViewById(R.id.appointframe);
        drawerbtn = (ImageButton) rootView.findViewById(R.id.drawerbtn);
        drawerbtn1 = (ImageButton) rootView.findViewById(R.id.drawerbtn1);

        ((WorksheetModule) getActivity()).btn1 = drawerbtn;
        // Starting arrow image for the first CustomShowcaseView draw; drawShowcase replaces it
        // after use.
        arrowDrawable = getResources().getDrawable(R.drawable.arrow_up_new);
        drawerbtn.setOnClickListener(this);
        weekDay = Arrays.asList(getResources().getStringArray(R.array.weekday_arr));
        datetime = (TextView) rootView.findViewById(R.id.datetime);
        agendname = (TextView) rootView.findViewById(R.id.agendname);

        root = (ViewGroup) rootView.findViewById(R.id.mToolTipFrameLayout);

        calanderBtn = (ImageButton) rootView.findViewById(R.id.calanderBtn);
        calanderBtn.setOnClickListener(this);

        prev = (ImageButton) rootView.findViewById(R.id.prev);
        next = (ImageButton) rootView.findViewById(R.id.next);
        preva = (ImageButton) rootView.findViewById(R.id.preva);
        nexta = (ImageButton) rootView.findViewById(R.id.nexta);
        next.setOnClickListener(this);
        prev.setOnClickListener(this);
        nexta.setOnClickListener(this);
        preva.setOnClickListener(this);
        // The request helpers are created before any load, because CallService and addAppointment
        // use them.
        workSheet = new WsWorkSheet();
        wsService = new WsService();
        calander = Calendar.getInstance();
        todayDate = Calendar.getInstance();
        CurrentTimestamp = Constant.FullTexttimeString.format(todayDate.getTime());
        divider_second = rootView.findViewById(R.id.divider_second);
        divider_first = rootView.findViewById(R.id.divider_first);
        ll_middle = (LinearLayout) rootView.findViewById(R.id.ll_middle);
        ll_third = (LinearLayout) rootView.findViewById(R.id.ll_third);
        ll_first = (LinearLayout) rootView.findViewById(R.id.ll_first);

        appointment_frame = (FrameLayout) rootView.findViewById(R.id.appointment_frame);
        main_frame = (FrameLayout) rootView.findViewById(R.id.main_frame);

        isTablet = getResources().getBoolean(R.bool.isTablet);

        String dateFormate = Settings.System.getString(getActivity().getContentResolver(), Settings.System.DATE_FORMAT);
        if (TextUtils.isEmpty(dateFormate)) {
            DateFormat.getMediumDateFormat(getActivity().getApplicationContext());
        } else {
            new SimpleDateFormat(dateFormate);
        }
        add = (ImageButton) rootView.findViewById(R.id.add);

        viewPagerAppointment = (ViewPager) rootView.findViewById(R.id.vpFragment);

        // Phones hide the side columns and dividers and show the two child views as ViewPager
        // pages. The add and delete buttons get their listeners only on this branch.
        if (!isTablet) {
            ll_middle.setVisibility(View.GONE);
            ll_third.setVisibility(View.GONE);
            divider_first.setVisibility(View.GONE);
            divider_second.setVisibility(View.GONE);

            viewPagerAppointment.setVisibility(View.VISIBLE);

            delete = (ImageButton) rootView.findViewById(R.id.delete);
            add.setOnClickListener(this);
            delete.setOnClickListener(this);

            // The adapter creates the week and list fragments into the shared fields when the
            // pager first asks for them.
            pagerAdapter = new MainScreenPagerAdapter(getChildFragmentManager());
            viewPagerAppointment.setAdapter(pagerAdapter);
        } else {
            // Tablets show the frames side by side, hide the pager and the add button, and place
            // the week and list fragments directly.
            appointment_frame.setVisibility(View.VISIBLE);
            appointframe.setVisibility(View.VISIBLE);
            ll_middle.setVisibility(View.VISIBLE);
            ll_third.setVisibility(View.VISIBLE);
            divider_first.setVisibility(View.VISIBLE);
            divider_second.setVisibility(View.VISIBLE);
            viewPagerAppointment.setVisibility(View.GONE);
            add.setVisibility(View.GONE);

            replaceWeekviewFragment();
            replaceListviewFragment();
        }

        // Arguments carry a date for Update; without them the screen opens on today.
        if (getArguments() != null) {
            Update(getArguments());
        } else {
            try {
                // Formats today as yyyy-MM-dd and parses it back into CurrentDate. The header then
                // shows the date in the system format plus the weekday name.
                currentD = (String) DateFormat.format("yyyy-MM-dd", calander);
                CurrentDate = DateUtil.getCalander(currentD);
                datetime.setText(ConstantsMethod.FormateDatetoSystem(getActivity(), currentD) + " (" + weekDay.get(CurrentDate.get(Calendar.DAY_OF_WEEK) - 1) + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The day is loaded even if the formatting above failed, because the catch only logs.
            CallService();
        }
    }

    /**
     * Re-applies the phone or tablet arrangement, takes the date from the bundle's AppointmentData
     * entry and reloads that day. An exception outside the inner date handling is logged, and the
     * reload is skipped.
     */
    public void Update(Bundle bundle) {
        try {
            isTablet = getResources().getBoolean(R.bool.isTablet);

            if (!isTablet) {
                ll_middle.setVisibility(View.GONE);
                ll_third.setVisibility(View.GONE);
                divider_first.setVisibility(View.GONE);
                divider_second.setVisibility(View.GONE);

                viewPagerAppointment.setVisibility(View.VISIBLE);

                delete = (ImageButton) rootView.findViewById(R.id.delete);

                add.setOnClickListener(this);
                delete.setOnClickListener(this);
                // The visible page is read before the adapter is replaced and restored afterwards,
                // so the user stays on the week or list page.
                int position = viewPagerAppointment.getCurrentItem();
                pagerAdapter = new MainScreenPagerAdapter(getChildFragmentManager());
                viewPagerAppointment.setAdapter(pagerAdapter);
                viewPagerAppointment.setCurrentItem(position);

            } else {
                appointment_frame.setVisibility(View.VISIBLE);
                appointframe.setVisibility(View.VISIBLE);
                ll_middle.setVisibility(View.VISIBLE);
                ll_third.setVisibility(View.VISIBLE);
                divider_first.setVisibility(View.VISIBLE);
                divider_second.setVisibility(View.VISIBLE);
                viewPagerAppointment.setVisibility(View.GONE);
                add.setVisibility(View.GONE);

                replaceWeekviewFragment();
                replaceListviewFragment();
            }

            if (rootView != null && bundle != null) {
                ((WorksheetModule) getActivity()).Selecetedfrgament = 6;
                try {
                    // If the bundle has no AppointmentData, currentD becomes null and the equals
                    // call throws into the catch below, which only logs.
                    currentD = bundle.getString("AppointmentData");
                    // An empty date falls back to today's date string. CurrentDate is then set
                    // from the resulting date.
                    if (currentD.equals("")) {
                        currentD = (String) DateFormat.format("yyyy-MM-dd", calander);
                    }
                    CurrentDate = DateUtil.getCalander(currentD);
                    datetime.setText(ConstantsMethod.FormateDatetoSystem(getActivity(), currentD) + " (" + weekDay.get(CurrentDate.get(Calendar.DAY_OF_WEEK) - 1) + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without a view or a bundle, only a fresh pager adapter is set before reloading.
                pagerAdapter = new MainScreenPagerAdapter(getChildFragmentManager());
                viewPagerAppointment.setAdapter(pagerAdapter);
            }

            CallService();
        } catch (Exception e) {
            Log.e(TAG, "Update exception : " + e.toString());
        }
    }

    /**
     * Opens the Realm on first use. getInstance is static, so the call works through the null
     * field and uses the shared configuration.
     */
    private void CallService() {
        Log.e(TAG, "CallService");
        if (realm == null) {
            realm = realm.getInstance(Constant.config);
        }
        // show the cached day first, then refresh it from the server
        AppintmentDayView Date = ConstantsMethod.GetappointmentDayView(getActivity(), realm, currentD);
        // Only a cached day is replayed, through getResponse as callId 6, so it is drawn before
        // the network answer arrives.
        if (Date != null)
            try {
                getResponse(true, new JSONArray(Date != null ? Date.getJsonString() : ""), 6);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        // The last argument tells the request whether a cached copy was found. Offline, the cached
        // view is all that gets shown.
        if (ConstantsMethod.isNetworkAvailable(getActivity())) {
            todayDate = Calendar.getInstance();
            CurrentTimestamp = Constant.FullTexttimeString.format(todayDate.getTime());
            workSheet.wsr_Appoint(getActivity(), this, currentD, CurrentTimestamp, ConstantsMethod.getServiceProvider_ID(getActivity()).toString(), Date != null);
        }
    }

    /**
     * Routes every wired button. The day buttons all end in CallService, while the agenda buttons
     * only switch between agendas already loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drawerbtn:
                ((WorksheetModule) getActivity()).opendrawer();
                break;
            case R.id.add:
                // With a detail fragment present, add and delete go through it. Otherwise add runs
                // the verification flow here and delete does nothing.
                if (detailfrgament != null) {
                    detailfrgament.addAppointment();
                } else {
                    addAppointment();
                }
                break;
            case R.id.delete:
                if (detailfrgament != null) {
                    detailfrgament.deleteAppointment();
                }
                break;
            case R.id.next: {
                // Moves currentD one day forward through DateUtil.addDays, refreshes CurrentDate
                // and the header, then reloads. A parse failure leaves the day unchanged.
                String sourceDate = currentD;

                try {
                    Date myDate = Constant.format.parse(sourceDate);
                    Date newDate = DateUtil.addDays(myDate, 1);
                    currentD = Constant.format.format(newDate.getTime());
                    CurrentDate = DateUtil.getCalander(currentD);
                    datetime.setText(ConstantsMethod.FormateDatetoSystem(getActivity(), currentD) + " (" + weekDay.get(CurrentDate.get(Calendar.DAY_OF_WEEK) - 1) + ")");
                    CallService();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            break;
            case R.id.prev: {
                // Same as next, one day back.
                String sourceDate = currentD;
                try {
                    Date myDate = Constant.format.parse(sourceDate);
                    Date newDate = DateUtil.addDays(myDate, -1);
                    currentD = Constant.format.format(newDate.getTime());
                    CurrentDate = DateUtil.getCalander(currentD);
                    datetime.setText(ConstantsMethod.FormateDatetoSystem(getActivity(), currentD) + " (" + weekDay.get(CurrentDate.get(Calendar.DAY_OF_WEEK) - 1) + ")");
                    CallService();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.calanderBtn:
                // Splits yyyy-MM-dd into picker values, subtracting one from the month because
                // DatePicker months are zero-based; a month part of 03 gives pMonth 2.
                String[] date = currentD.split("-");
                pYear = Integer.parseInt(date[0]);
                pMonth = Integer.parseInt(date[1]) - 1;
                pDay = Integer.parseInt(date[2]);
                // The picker reports back through pDateSetListener.
                new DialogPicker(pDateSetListener, pYear, pMonth, pDay).show(getChildFragmentManager(), "");
                break;
            case R.id.nexta: {
                // Next agenda: the tag holds the shown index, and the next index wraps from the
                // last entry to 0. With 3 agendas, 0 goes to 1 and 2 goes to 0.
                int agendatagIndex = Integer.parseInt(agendname.getTag().toString());
                // Does nothing when no agenda name is shown, which is how the no-agenda state is
                // marked.
                if (Agendaarr != null && !agendname.getText().toString().trim().equalsIgnoreCase("")) {
                    if (Agendaarr.size() > 0) {
                        int agendaindex = agendatagIndex < Agendaarr.size() - 1 ? agendatagIndex + 1 : 0;
                        // With a single agenda the wrapped index equals the current one. The break
                        // then leaves the whole switch, which also skips the grid refresh.
                        if (agendatagIndex == agendaindex) {
                            break;
                        }

                        ArrayList<CustomerModel> cutomerarr = Agendaarr.get(agendaindex).getCustomerarr();
                        // The grid gets the new agenda's customers, the day and that agenda's
                        // working time for the weekday. It then scrolls using twice the hour
                        // captured in calander, so 9 o'clock passes 18.
                        weekviewModeFragment.mWeekView.SetEvent(cutomerarr, ConstantsMethod.getcurrentdate(currentD), Isagendaavailable(CurrentDate.get(Calendar.DAY_OF_WEEK), agendaindex));
                        double hr = calander.get(Calendar.HOUR_OF_DAY);
                        weekviewModeFragment.mWeekView.goToHour(2 * hr);
                        // The tag is updated here, and later handlers read it to find the shown
                        // agenda.
                        agendname.setTag(agendaindex);
                        agendname.setText(Agendaarr.get(agendaindex).getAgentName());

                        // A non-empty list selects its first customer and hides the blocking
                        // overlay. An empty list shows the overlay, the empty message and an empty
                        // detail pane.
                        if ((cutomerarr != null ? cutomerarr.size() : 0) > 0) {
                            detailadper = new DetailAdpter(getActivity(), this, cutomerarr, isTablet);
                            listViewModeFragment.detaillist.setAdapter(detailadper);
                            postion = 0;
                            isShowDetailScreen(false);
                            isShowEmptyView(false);
                            replacedetailfragment(cutomerarr.get(postion));
                            weekviewModeFragment.blocklayer.setVisibility(View.GONE);
                        } else {
                            weekviewModeFragment.blocklayer.setVisibility(View.VISIBLE);
                            isShowDetailScreen(false);
                            isShowEmptyView(true);
                            replacedetailfragment(null);
                            listViewModeFragment.detaillist.setAdapter(null);
                        }
                    }
                    weekviewModeFragment.mWeekView.notifyDatasetChanged();
                }
            }
            break;
            case R.id.preva: {
                // Previous agenda: index 0 wraps to the last entry, so with 3 agendas 0 goes to 2
                // and 2 goes to 1.
                int agendatag = Integer.parseInt(agendname.getTag().toString());
                if (Agendaarr != null && !agendname.getText().toString().trim().equalsIgnoreCase("")) {
                    if (Agendaarr.size() > 0) {
                        int agendaindex = agendatag > 0 ? agendatag - 1 : Agendaarr.size() - 1;

                        // Equal only when there is a single agenda, and then the move is skipped.
                        if (agendatag == agendaindex) {
                            break;
                        }
                        ArrayList<CustomerModel> cutomerarr = Agendaarr.get(agendaindex).getCustomerarr();
                        weekviewModeFragment.mWeekView.SetEvent(cutomerarr, ConstantsMethod.getcurrentdate(currentD), Isagendaavailable(CurrentDate.get(Calendar.DAY_OF_WEEK), agendaindex));
                        double hr = calander.get(Calendar.HOUR_OF_DAY);
                        weekviewModeFragment.mWeekView.goToHour(2 * hr);
                        agendname.setTag(agendaindex);
                        agendname.setText(Agendaarr.get(agendaindex).getAgentName());
                        if ((cutomerarr != null ? cutomerarr.size() : 0) > 0) {
                            detailadper = new DetailAdpter(getActivity(), this, cutomerarr, isTablet);
                            listViewModeFragment.detaillist.setAdapter(detailadper);
                            postion = 0;
                            isShowDetailScreen(false);
                            isShowEmptyView(false);
                            replacedetailfragment(cutomerarr.get(postion));
                            weekviewModeFragment.blocklayer.setVisibility(View.GONE);
                        } else {
                            weekviewModeFragment.blocklayer.setVisibility(View.VISIBLE);
                            isShowDetailScreen(false);
                            isShowEmptyView(true);
                            replacedetailfragment(null);
                            listViewModeFragment.detaillist.setAdapter(null);
                        }
                    }
                    weekviewModeFragment.mWeekView.notifyDatasetChanged();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Requires a network and a provider ID above zero. It then shows a blocking progress dialog
     * and asks the server whether the provider is verified, passing this fragment as the callback.
     */
    public void addAppointment() {
        if (!ConstantsMethod.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.msg_error_offline), Toast.LENGTH_SHORT).show();
        } else if (ConstantsMethod.getServiceProvider_ID(getActivity()) > 0) {
            pd = new ProgressDialog(getActivity());
            pd.setMessage(getString(R.string.loading));
            pd.setCancelable(false);
            pd.show();
            wsService.wsr_CheckServiceProviderIsVerify(getActivity(), this);
        } else {
            Toast.makeText(getActivity(), getResources().getText(R.string.add_trynow), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores the picked values and reloads through updateDisplay.
     */
    private DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            pYear = year;
            pMonth = monthOfYear;
            pDay = dayOfMonth;
            updateDisplay();
        }
    };

    private void updateDisplay() {
        // Rebuilds yyyy-MM-dd with the zero-based month shifted back; a month index of 2 and day 7
        // give a string ending in -03-07.
        String current_date = String.format("%d-%02d-%02d", pYear, pMonth + 1, pDay);
        currentD = current_date;
        CurrentDate = DateUtil.getCalander(currentD);
        datetime.setText(ConstantsMethod.FormateDatetoSystem(getActivity(), currentD) + " (" + weekDay.get(CurrentDate.get(Calendar.DAY_OF_WEEK) - 1) + ")");
        CallService();
    }

    /**
     * Looks up the working-time string of agenda index for a Calendar weekday. It returns an empty
     * string when no key matches or when the lookup throws, for example on an index out of range.
     */
    public String Isagendaavailable(int currentday, int index) {
        String wktamstartime = "";
        try {
            // Calendar numbers Sunday 1 through Saturday 7, so cases 2 to 6 are Monday to Friday.
            // These try map key 7, then key 8, then the weekday minus one, so Wednesday (4) falls
            // back to key 3.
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
                // Sunday and Saturday try key 7 first, then the weekday minus one: key 0 for
                // Sunday and key 6 for Saturday.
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
        return wktamstartime;
    }

    /**
     * Picks a colour for a time slot's summed overbooking against the agenda's limits, tested in
     * order. With max 5 and warning 3, a sum of 0 gives transparent, 5 or more gives lime orange,
     * 4 gives yellow and 2 stays green. A warning of 0 turns the yellow band off, and a max of 0
     * makes every positive sum lime orange.
     */
    public int SetStatusColorCode(float SumOfMaximumOverBook, int Agenda_paralleBookingMax, int Agenda_paralleBookingWarning, String timetamp) {

        int ColorName = Constant.colorGreen;
        if (SumOfMaximumOverBook == 0) {
            ColorName = Constant.colorTrans;
        } else if (SumOfMaximumOverBook >= Agenda_paralleBookingMax) {
            ColorName = Constant.colorLimeOrange;
        } else if (Agenda_paralleBookingWarning > 0 && SumOfMaximumOverBook > Agenda_paralleBookingWarning) {
            ColorName = Constant.colorYellow;
        }
        return ColorName;
    }

    /**
     * Handles each successful request by callId. 6 rebuilds the day, 10 loads services, 17 removes
     * the selected customer from the shown agenda and 59 continues the add flow.
     */
    @Override
    public void getResponse(Boolean status, JSONArray response, int callId) {

        switch (callId) {
            case 6:
                try {

                    // The same-day check and the minutes since midnight are computed once per
                    // response and passed to every agenda's parser; 14:30 gives 870.
                    Calendar date = Calendar.getInstance();
                    // A fresh list replaces the previous day's agendas, and the shown agenda's tag
                    // is reset to 0 further down.
                    Agendaarr = new ArrayList<>();
                    boolean issameday = ConstantsMethod.isSameDay(CurrentDate, date);
                    long timeInSecond = (date.get(date.HOUR_OF_DAY) * 60) + date.get(date.MINUTE);
                    for (int i = 0; i < response.length(); i++) {
                        flag_first_timeCall = i == 0 ? 1 : 0;

                        JSONObject jobject = response.getJSONObject(i);
                        WeekViewEvent weekevent = new WeekViewEvent();
                        weekevent.parseJsonValue(jobject, issameday, timeInSecond, getActivity(), flag_first_timeCall);
                        CurrentDate.getTime();
                        Agendaarr.add(weekevent);

                        // The agenda name is the key into the host activity's overbooking map,
                        // which is nested by date, then agenda name, then time slot.
                        String keyAgenda = Agendaarr.get(i).getAgentName();
                        int length_timestamp = ((WorksheetModule) getActivity()).timeList.size();

                        // The date keys are copied into a list so they can be walked by index,
                        // from the last to the first.
                        ArrayList<String> keylist = new ArrayList<>();
                        for (String key : ((WorksheetModule) getActivity()).DateWithAgendaWiseArrayOverBook.keySet()) {
                            keylist.add(key);
                        }

                        int total_length = keylist.size();
                        int Agenda_paralleBookingMax = Agendaarr.get(i).getParallelBookingMax();
                        int Agenda_paralleBookingWarning = Agendaarr.get(i).getParallelBookingWarning();

                        for (int d = total_length - 1; d >= 0; d--) {
                            String keyDate = keylist.get(d);
                            for (int t = 0; t < length_timestamp; t++) {

                                String keyTime = ((WorksheetModule) getActivity()).timeList.get(t);

                                CountMaxOverBook maxOverBook = new CountMaxOverBook();

                                // Only slots already present for this date, agenda and time with a
                                // non-null entry are recoloured; missing slots are skipped, not
                                // created.
                                if (((WorksheetModule) getActivity()).DateWithAgendaWiseArrayOverBook.containsKey(keyDate) &&
                                        ((WorksheetModule) getActivity()).DateWithAgendaWiseArrayOverBook.get(keyDate).containsKey(keyAgenda) &&
                                        ((WorksheetModule) getActivity()).DateWithAgendaWiseArrayOverBook.get(keyDate).get(keyAgenda).containsKey(keyTime) &&
                                        ((WorksheetModule) getActivity()).DateWithAgendaWiseArrayOverBook.get(keyDate).get(keyAgenda).get(keyTime) != null) {

                                    maxOverBook = ((WorksheetModule) getActivity()).DateWithAgendaWiseArrayOverBook.get(keyDate).get(keyAgenda).get(keyTime);

                                    float SumOfMaximumOverBook = maxOverBook.getMax_overbook();

                                    // Uses this agenda's parallel-booking limits, so the same time
                                    // slot can get a different colour under each agenda.
                                    int ColorName = SetStatusColorCode(SumOfMaximumOverBook, Agenda_paralleBookingMax, Agenda_paralleBookingWarning, keyTime);
                                    maxOverBook.setColorCode(ColorName);

                                    ((WorksheetModule) getActivity()).DateWithAgendaWiseArrayOverBook.get(keyDate).get(keyAgenda).put(keyTime, maxOverBook);
                                }

                            }


                        }

                    }
                    // Only the first agenda is shown after a load, and its customers are sorted
                    // before both views read them.
                    if (Agendaarr.size() > 0) {
                        ConstantsMethod.sortEvents(Agendaarr.get(0).getCustomerarr());
                        int customersize = Agendaarr.get(0).getCustomerarr().size();

                        // The raw response is written to Realm under currentD, replacing any
                        // earlier copy, and only when online. The cached replay from CallService
                        // also passes through here and rewrites the same content.
                        if (ConstantsMethod.isNetworkAvailable(getActivity())) {
                            if (realm == null) {
                                realm = realm.getInstance(Constant.config);
                            }
                            // The write runs inside an explicit transaction, as Realm requires for
                            // copyToRealmOrUpdate.
                            realm.beginTransaction();
                            AppintmentDayView appointmentObj = new AppintmentDayView();
                            appointmentObj.setJsonString(response.toString());
                            appointmentObj.setDate(currentD);
                            realm.copyToRealmOrUpdate(appointmentObj);
                            realm.commitTransaction();
                        }

                        // An empty first agenda gives the grid null rather than an empty list.
                        weekviewModeFragment.mWeekView.SetEvent(customersize > 0 ? Agendaarr.get(0).getCustomerarr() : null, ConstantsMethod.getcurrentdate(currentD), Isagendaavailable(CurrentDate.get(Calendar.DAY_OF_WEEK), 0));
                        double hr = calander.get(Calendar.HOUR_OF_DAY);
                        weekviewModeFragment.mWeekView.goToHour(2 * hr);

                        // Tag 0 marks the first agenda as shown; the agenda buttons and the
                        // selection handlers read it.
                        agendname.setTag(0);
                        agendname.setText(Agendaarr.get(0).getAgentName());

                        //set adapter
                        detailadper = new DetailAdpter(getActivity(), this, Agendaarr.get(0).getCustomerarr(), isTablet);
                        listViewModeFragment.detaillist.setAdapter(detailadper);
                        isShowDetailScreen(false);
                        // On tablets the detail pane opens on the first customer; on phones
                        // replacedetailfragment does nothing.
                        replacedetailfragment(Agendaarr.get(0).getCustomerarr().size() > 0 ? Agendaarr.get(0).getCustomerarr().get(0) : null);

                        // The agenda arrows are enabled only when there is more than one agenda,
                        // and are dimmed to half opacity otherwise.
                        if (Agendaarr.size() > 1) {
                            preva.setEnabled(true);
                            preva.setAlpha(1f);
                            nexta.setEnabled(true);
                            nexta.setAlpha(1f);
                        } else {
                            preva.setEnabled(false);
                            preva.setAlpha(0.5f);
                            nexta.setEnabled(false);
                            nexta.setAlpha(0.5f);
                        }

                        if (customersize > 0) {
                            isShowEmptyView(false);
                            weekviewModeFragment.blocklayer.setVisibility(View.GONE);
                        } else {
                            weekviewModeFragment.blocklayer.setVisibility(View.VISIBLE);

                            isShowDetailScreen(false);
                            isShowEmptyView(true);
                            replacedetailfragment(null);
                            listViewModeFragment.detaillist.setAdapter(null);
                        }
                    } else {
                        // With no agendas at all, the grid is emptied, the name is blanked with
                        // tag 0, the overlay is shown and the arrows are disabled. The blank name
                        // also makes both agenda buttons return early.
                        weekviewModeFragment.mWeekView.SetEvent(null, ConstantsMethod.getcurrentdate(currentD), "");

                        agendname.setTag(0);
                        agendname.setText("");

                        //set adapter
                        isShowEmptyView(false);
                        isShowDetailScreen(false);
                        replacedetailfragment(null);

                        listViewModeFragment.detaillist.setAdapter(null);
                        weekviewModeFragment.blocklayer.setVisibility(View.VISIBLE);
                        preva.setEnabled(false);
                        preva.setAlpha(0.5f);
                        nexta.setEnabled(false);
                        nexta.setAlpha(0.5f);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 10:
                // Parses the service list into ServiceModelarrObj; a JSON error stops the parsing
                // and keeps the entries read so far.
                ServiceModelarrObj = new ArrayList<>();
                int i = 0;
                try {
                    for (; i < response.length(); i++) {
                        JSONObject sericemodel = response.getJSONObject(i);
                        ServiceModel objEvent = new ServiceModel();
                        objEvent.parseJsonValue(sericemodel, null);
                        ServiceModelarrObj.add(objEvent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 17:
                // Removes the customer at postion from the shown agenda, then selects the new
                // first customer or shows the empty state.
                int agendapostion = Integer.parseInt(agendname.getTag().toString());
                WeekViewEvent agendaitem = Agendaarr.get(agendapostion);
                cutomerarr = agendaitem.getCustomerarr();
                // The list is checked before removal, so with an empty list nothing is removed and
                // the empty state is drawn at once.
                if (cutomerarr.size() > 0) {
                    isShowEmptyView(false);
                    cutomerarr.remove(postion);
                    agendaitem.setCustomerarr(cutomerarr);
                    Agendaarr.set(agendapostion, agendaitem);
                } else {
                    isShowEmptyView(true);
                    isShowDetailScreen(false);
                    replacedetailfragment(null);
                    weekviewModeFragment.blocklayer.setVisibility(View.VISIBLE);
                    listViewModeFragment.detaillist.setAdapter(null);
                    weekviewModeFragment.mWeekView.SetEvent(null, ConstantsMethod.getcurrentdate(currentD), "");
                }

                // Checked again after removal, since deleting the last customer empties the list.
                if (cutomerarr.size() > 0) {
                    isShowEmptyView(false);
                    isShowDetailScreen(false);
                    replacedetailfragment(cutomerarr.get(0));
                    postion = 0;
                    weekviewModeFragment.blocklayer.setVisibility(View.GONE);
                    weekviewModeFragment.mWeekView.SetEvent(cutomerarr, ConstantsMethod.getcurrentdate(currentD), Isagendaavailable(CurrentDate.get(Calendar.DAY_OF_WEEK), 0));
                } else {
                    isShowEmptyView(true);
                    isShowDetailScreen(false);
                    replacedetailfragment(null);
                    weekviewModeFragment.blocklayer.setVisibility(View.VISIBLE);
                    listViewModeFragment.detaillist.setAdapter(null);
                    weekviewModeFragment.mWeekView.SetEvent(null, ConstantsMethod.getcurrentdate(currentD), "");
                }
                // The adapter is rebuilt on the updated list in both cases, replacing the null
                // adapter set for an empty list.
                detailadper = new DetailAdpter(getActivity(), this, cutomerarr, isTablet);
                listViewModeFragment.detaillist.setAdapter(detailadper);
                break;
            case 59:
                // Dismisses the dialog shown by addAppointment before continuing.
                if (pd != null) {
                    pd.dismiss();
                }
                // Checks the provider ID again, then opens AppointmentActivity for currentD
                // through Addcallback.
                if (ConstantsMethod.getServiceProvider_ID(getActivity()) > 0) {
                    Addcallback();
                } else {
                    Toast.makeText(getActivity(), getResources().getText(R.string.add_trynow), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Handles failed requests by callId.
     */
    @Override
    public void getError(String description, String code, int callId) {
        switch (callId) {
            case 6:

                // With no provider ID and today's date selected, a sample agenda is built from
                // Constant.testDateformate for currentD instead of showing the empty state.
                if (ConstantsMethod.getServiceProvider_ID(getActivity()) == 0 && ConstantsMethod.isSameDay(CurrentDate, Calendar.getInstance())) {

                    Agendaarr = new ArrayList<>();

                    JSONObject jobject = null;
                    try {
                        jobject = new JSONObject(Constant.testDateformate(currentD));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Agendaarr.clear();
                    flag_first_timeCall = 1;
                    WeekViewEvent weekevent = new WeekViewEvent();
                    // The sample's first customer gets a null appointment ID. The get(0) calls
                    // here and below require the parsed sample to contain at least one customer.
                    weekevent.parseJsonValue(jobject, false, -1, getActivity(), flag_first_timeCall);
                    (weekevent.getCustomerarr().get(0)).setAppointment_ID(null);
                    Agendaarr.add(weekevent);

                    weekviewModeFragment.mWeekView.SetEvent(Agendaarr.get(0).getCustomerarr(), ConstantsMethod.getcurrentdate(currentD), Isagendaavailable(CurrentDate.get(Calendar.DAY_OF_WEEK), 0));
                    agendname.setTag(0);
                    agendname.setText(Agendaarr.get(0).getAgentName());

                    //set adapter
                    detailadper = new DetailAdpter(getActivity(), this, Agendaarr.get(0).getCustomerarr(), isTablet);
                    listViewModeFragment.detaillist.setAdapter(detailadper);

                    isShowDetailScreen(false);
                    if (Agendaarr.get(0).getCustomerarr().size() > 0) {
                        isShowEmptyView(false);
                    } else {
                        isShowEmptyView(true);
                    }
                    replacedetailfragment(Agendaarr.get(0).getCustomerarr().get(0));

                } else {
                    // Any other failure shows the empty state: cleared grid and name, no adapter,
                    // overlay shown and arrows disabled.
                    weekviewModeFragment.mWeekView.SetEvent(null, ConstantsMethod.getcurrentdate(currentD), "");
                    agendname.setTag(0);
                    agendname.setText("");
                    listViewModeFragment.detaillist.setAdapter(null);
                    isShowDetailScreen(false);
                    isShowEmptyView(true);
                    replacedetailfragment(null);
                    weekviewModeFragment.blocklayer.setVisibility(View.VISIBLE);
                    preva.setEnabled(false);
                    preva.setAlpha(0.5f);
                    nexta.setEnabled(false);
                    nexta.setAlpha(0.5f);
                }
                break;
            case 59:
                // Dismisses the add flow's dialog and shows the verify-email message.
                if (pd != null) {
                    pd.dismiss();
                }
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_verify_email), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * List selection stores the index as postion. On tablets it then shows that customer in the
     * detail pane, and on phones it opens AppointmentActivity for editing.
     */
    @Override
    public void SelectedEvent(int position) {
        CustomerModel event = Agendaarr.get(Integer.parseInt(agendname.getTag().toString())).getCustomerarr().get(position);
        postion = position;
        // isShowDetailScreen makes main_frame visible only on phones; on tablets it keeps the
        // frame hidden.
        isShowDetailScreen(true);
        if (event != null) {
            if (isTablet) {
                replacedetailfragment(event);
            } else {
                Editappiointmentcallback(event);
            }
        }
    }

    /**
     * main_frame is shown only when the device is a phone and isShow is true, so every tablet call
     * hides it.
     */
    public void isShowDetailScreen(boolean isShow) {

        main_frame.setVisibility(!isTablet && isShow ? View.VISIBLE : View.GONE);

    }

    /**
     * Swaps the list for the error message; this requires listViewModeFragment to have created its
     * views.
     */
    public void isShowEmptyView(boolean isShow) {
        listViewModeFragment.detaillist.setVisibility(isShow ? View.GONE : View.VISIBLE);
        listViewModeFragment.text_error_msg.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    /**
     * Provides two fixed pages for phones: the week grid at 0 and the list at 1. getItem reuses
     * the outer fields, so the instances it returns are the ones the rest of the class updates.
     */
    public class MainScreenPagerAdapter extends FragmentPagerAdapter {
        public MainScreenPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment item = null;
            switch (position) {
                case 0:
                    // FragmentPagerAdapter calls getItem only when it has no fragment for that
                    // position, and the null check keeps one instance per field.
                    if (weekviewModeFragment == null) {
                        weekviewModeFragment = WeekviewModeFragment.newInstance(0, "Week ViewMode");
                    }
                    item = weekviewModeFragment;
                    break;
                case 1:
                    if (listViewModeFragment == null) {
                        listViewModeFragment = ListViewModeFragment.newInstance(1, "List ViewMode");
                    }
                    item = listViewModeFragment;
                    break;
            }
            return item;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = "Week View Mode";
                    break;
                case 1:
                    title = "List View Mode";
                    break;
            }
            return title;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    /**
     * Places the week grid in appointment_frame on tablets. The lookup uses this class's own name
     * as the tag; when such a child exists, it pops back to the week fragment's back-stack entry
     * instead of adding another.
     */
    public void replaceWeekviewFragment() {
        if (weekviewModeFragment == null) {
            weekviewModeFragment = new WeekviewModeFragment();
        }
        Fragment fm = getChildFragmentManager().findFragmentByTag(getClass().getName());
        if (fm != null) {
            try {
                getChildFragmentManager().popBackStackImmediate(weekviewModeFragment.getClass().getName(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // ConstantsMethod.replaceFragment places the fragment in appointment_frame without
            // arguments.
            ConstantsMethod.replaceFragment(getActivity(), getChildFragmentManager(), weekviewModeFragment, null, R.id.appointment_frame);
        }
    }

    /**
     * Same as replaceWeekviewFragment for the list, placed in listview_frame.
     */
    public void replaceListviewFragment() {
        if (listViewModeFragment == null) {
            listViewModeFragment = new ListViewModeFragment();
        }
        Fragment fm = getChildFragmentManager().findFragmentByTag(getClass().getName());
        if (fm != null) {
            try {
                getChildFragmentManager().popBackStackImmediate(listViewModeFragment.getClass().getName(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ConstantsMethod.replaceFragment(getActivity(), getChildFragmentManager(), listViewModeFragment, null, R.id.listview_frame);
        }
    }


    /**
     * Shows a customer, or null for an empty pane, in the tablet detail fragment; on phones
     * nothing happens. The customer is passed in a bundle under the key Event.
     */
    public void replacedetailfragment(CustomerModel event) {
        if (isTablet) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("Event", event);
            if (detailfrgament == null) {
                detailfrgament = new DetailviewTimeSheet();
            }
            String backStackName = detailfrgament.getClass().getName();
            // An existing fragment tagged with DetailviewTimeSheet's class name is brought back by
            // popping to its entry and is updated in place with the new bundle. Otherwise the held
            // instance is added to appointframe, and the frame is tagged 1.
            Fragment fm = getChildFragmentManager().findFragmentByTag(backStackName);
            if (fm != null) {
                try {
                    getChildFragmentManager().popBackStackImmediate(backStackName, 0);
                    ((DetailviewTimeSheet) fm).Update(bundle);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                if (isTablet) {
                    appointframe.setVisibility(View.VISIBLE);
                    ConstantsMethod.addFragment(getActivity(), getChildFragmentManager(), detailfrgament, bundle, R.id.appointframe);
                    appointframe.setTag(1);
                } else {
                    ConstantsMethod.replaceFragment(getActivity(), getChildFragmentManager(), detailfrgament, bundle, R.id.main_frame);
                }
            }
        }
    }

    /**
     * Applies an edited (callid 0) or new (callid 1) customer to the shown agenda when its date is
     * the day on screen, then rebuilds the list adapter. An edit is then sent to the server
     * whatever the day.
     */
    @Override
    public void UpdateDetail(CustomerModel event, int callid) {

        try {
            // Compares the dates after parsing currentD with Constant.format. A parse failure
            // skips the local update but not the request below.
            if (event.getappointdate().compareTo(Constant.format.parse(currentD)) == 0) {
                int agendapostion = Integer.parseInt(agendname.getTag().toString());
                WeekViewEvent agendaitem = Agendaarr.get(agendapostion);


                ArrayList<CustomerModel> cutomerarr = agendaitem.getCustomerarr();

                switch (callid) {
                    case 0:
                        // Both cases use postion, so a new customer is inserted before the
                        // currently selected one.
                        cutomerarr.set(postion, event);
                        break;
                    case 1:
                        cutomerarr.add(postion, event);
                        break;
                }
                agendaitem.setCustomerarr(cutomerarr);
                Agendaarr.set(agendapostion, agendaitem);

                detailadper = new DetailAdpter(getActivity(), this, cutomerarr, isTablet);
                listViewModeFragment.detaillist.setAdapter(detailadper);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Only an edit sends the update request; callid 1 stops after the local change.
        switch (callid) {
            case 0:
                workSheet.wsr_UpdateAppointment(getActivity(), this, event.getAppointDate(), event.getTimeStart(), event.getTimeEnd(), event.getStatus(), event.getAppointmentDate_ID(), event.getName(), event.getEmail(), event.getPhone1(), event.getRecurring(), event.getRecurringFrequency().toString(), event.getRecurringEndDate(), event.getRemark(), event.getAppointment_ID());
                break;
        }
    }

    @Override
    public void Appointment_Id(Integer appointmentid) {

    }

    /**
     * Opens AppointmentActivity with the customer and the shown agenda's ID. It is started from
     * the host activity, so the result goes to the activity's onActivityResult rather than to this
     * fragment's.
     */
    @Override
    public void Editappiointmentcallback(CustomerModel appoint_id) {
        getActivity().startActivityForResult(new Intent(getActivity(), AppointmentActivity.class).putExtra("CustomerModel", appoint_id).putExtra("Agenda", Agendaarr.get(Integer.parseInt(agendname.getTag().toString())).getId()), CallbackCallId.CallbackId.AppointmentActivity.getTypeCode());
    }

    /**
     * Replaces the shown agenda's customer list with the one passed in.
     */
    @Override
    public void SetChildcustomer(ArrayList<CustomerModel> ctm) {
        Agendaarr.get(Integer.parseInt(agendname.getTag().toString())).setCustomerarr(ctm);
    }

    /**
     * Opens AppointmentActivity to add an appointment on currentD, also started through the host
     * activity.
     */
    @Override
    public void Addcallback() {
        getActivity().startActivityForResult(new Intent(getActivity(), AppointmentActivity.class).putExtra("CurrentDate", currentD), CallbackCallId.CallbackId.AppointmentActivity.getTypeCode());
    }

    /**
     * Allows an edit only with a network and a provider ID above zero, and only for appointments
     * dated today or later.
     */
    public void editAppointment(CustomerModel customerModel) {
        if (!ConstantsMethod.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.msg_error_offline), Toast.LENGTH_SHORT).show();
        } else if (ConstantsMethod.getServiceProvider_ID(getActivity()) > 0) {
            try {
                // Formatting and then parsing the current time drops the time of day, so an
                // appointment dated today compares equal and is accepted.
                Date currentdate = Constant.format.parse(Constant.format.format(Calendar.getInstance().getTime()));
                if (customerModel.getappointdate().after(currentdate) || customerModel.getappointdate().equals(currentdate)) {
                    Editappiointmentcallback(customerModel);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.msg_error_EditPast_appointment), Toast.LENGTH_SHORT).show();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(getActivity(), getResources().getText(R.string.add_trynow), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * ShowcaseView drawer that dims the screen and draws an arrow image and tutorial text, placed
     * by counter and device type. It reads the outer fields counter, tutorial_string, plain and
     * arrowDrawable.
     */
    private class CustomShowcaseView implements ShowcaseDrawer {

        private final float width;
        private final float height;
        private final Paint eraserPaint;
        private final int eraseColour;
        private final Paint basicPaint;
        private final RectF renderRect;

        public CustomShowcaseView(Resources resources) {
            // Width and height come from dimension resources, and the width also serves as the
            // blocked radius.
            width = resources.getDimension(R.dimen.custom_showcase_width);
            height = resources.getDimension(R.dimen.custom_showcase_height);

            // The eraser paint starts fully transparent with MULTIPLY blending; setShowcaseColour
            // changes only its colour.
            PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);

            eraserPaint = new Paint();
            eraserPaint.setColor(0xFFFFFF);
            eraserPaint.setAlpha(0);
            eraserPaint.setXfermode(xfermode);
            eraserPaint.setAntiAlias(true);

            // Fill colour used by erase: black at low opacity (alpha 0x1A).
            eraseColour = Color.parseColor("#1A000000");

            basicPaint = new Paint();


            renderRect = new RectF();

        }

        @Override
        public void setShowcaseColour(int color) {
            eraserPaint.setColor(color);
        }

        @Override
        public void drawShowcase(Bitmap buffer, float x, float y, float scaleMultiplier) {


            // Draws directly into the buffer bitmap, which drawToCanvas later copies to the
            // screen.
            Canvas bufferCanvas = new Canvas(buffer);
            renderRect.left = 0;
            renderRect.right = 0;
            renderRect.top = 0;
            renderRect.bottom = 0;


            // Shifts the target x 10 px to the right before it is used for the arrow and the text.
            x = x + 10;

            // Takes the current arrow bitmap, then swaps arrowDrawable, so only the first draw
            // uses arrow_up_new and later draws use action_arrow. w is that bitmap's width and
            // sets the text offsets.
            Bitmap b = ((BitmapDrawable) arrowDrawable).getBitmap();
            arrowDrawable = getResources().getDrawable(R.drawable.action_arrow);
            int w = b.getWidth();


            // Steps 1 to 4 place the arrow just below the target point: 10 px down on tablets and
            // 40 px down on phones.
            if (counter > 0 && counter <= 4) {
                if (ConstantsMethod.isTablet(getActivity())) {
                    bufferCanvas.drawBitmap(b, x, y + 10, null);
                } else {
                    bufferCanvas.drawBitmap(b, x, y + 40, null);
                }
            }


            // Text paint with a solid fill in the plain typeface, larger on tablets.
            Paint t = new Paint();
            t.setColor(Color.parseColor("#5afffd"));
            t.setStyle(Paint.Style.FILL);
            t.setTypeface(plain);
            if (ConstantsMethod.isTablet(getActivity())) {
                t.setTextSize(getResources().getDimension(R.dimen.normal_20));
            } else {
                t.setTextSize(getResources().getDimension(R.dimen.d12sp));
            }

            // Step 0 pins the arrow at (70, 20) with the text to its right, at a height taken from
            // the target. Later steps put the text to the right of the arrow at x plus w, and on
            // phones step 5 raises it 80 px above the target.
            if (counter == 0) {
                bufferCanvas.drawBitmap(b, 70, 20, null);
                if (ConstantsMethod.isTablet(getActivity())) {
                    bufferCanvas.drawText(tutorial_string, w + 70, y + 30, t);
                } else {
                    bufferCanvas.drawText(tutorial_string, w + 50, y + 20, t);
                }
            } else {
                if (ConstantsMethod.isTablet(getActivity())) {
                    bufferCanvas.drawText(tutorial_string, w + x, y + 10, t);
                } else {
                    Log.e(TAG, "Y: " + y);
                    if (counter == 5) {
                        bufferCanvas.drawText(tutorial_string, w + x, y - 80, t);
                    } else {
                        bufferCanvas.drawText(tutorial_string, w + x, y + 40, t);
                    }
                }
            }
        }

        @Override
        public int getShowcaseWidth() {
            return (int) width;
        }

        @Override
        public int getShowcaseHeight() {
            return (int) height;
        }

        /**
         * Returns the showcase width as the blocked radius.
         */
        @Override
        public float getBlockedRadius() {
            return width;
        }

        /**
         * The given background colour is ignored; erase always fills with eraseColour.
         */
        @Override
        public void setBackgroundColour(int backgroundColor) {
        }

        @Override
        public void erase(Bitmap bitmapBuffer) {
            bitmapBuffer.eraseColor(eraseColour);
        }

        @Override
        public void drawToCanvas(Canvas canvas, Bitmap bitmapBuffer) {
            // Copies the prepared buffer onto the screen canvas with a default paint.
            canvas.drawBitmap(bitmapBuffer, 0, 0, basicPaint);
        }
    }

}
