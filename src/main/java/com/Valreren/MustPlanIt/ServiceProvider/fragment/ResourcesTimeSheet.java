/*
 * Loads the resources for one appointment time window and records the ones already chosen for it.
 * Update reads the date, start and end times and appointment ID from the arguments, converts the
 * times to UTC and sends the request. getResponse turns every element but the last into a
 * ResourceModel row for ResourceFillAdapter, and reads the last element as the list of selected
 * resources. The IDs of those resources go into listarr, and their names and IDs are appended,
 * comma-separated, to fields of the hosting AppointmentActivity. After a load that yields rows, a
 * newly registered provider sees a one-time guide tooltip that can open ResourceFragment.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.AppointmentActivity;
import com.Valreren.MustPlanIt.ServiceProvider.MyApplication;
import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.adpter.ResourceFillAdapter;
import com.Valreren.MustPlanIt.ServiceProvider.model.CustomerSearchModel;
import com.Valreren.MustPlanIt.ServiceProvider.model.ResourceModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.BundleConstant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsService;
import com.fenchtose.tooltip.Tooltip;
import com.fenchtose.tooltip.TooltipAnimation;
import com.google.gson.JsonParseException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourcesTimeSheet extends Fragment implements DialogInterface.OnClickListener, Webservices.webserviceAsync, ResourceFillAdapter.SelectResouces {
    String TAG = ResourcesTimeSheet.class.getSimpleName();
    View rootView = null;
    LinearLayout rv_main ;
    /**
     * Root view width in pixels. It stays 0 until the first posted layout runnable runs, and it is
     * passed to ResourceFillAdapter when a list arrives.
     */
    int width = 0;
    ListView res_list;
    TextView timestart, timeend;
    ArrayList<ResourceModel> resoucearr;
    ResourceFillAdapter adpter;
    int appointmentID = -1;
    public String startTime, endTime, Appoint_date;
    WsService service;
    Bundle bundle;
    /**
     * Time slots between start and end, taken from getAppointmentTimePeriodList and rebuilt on
     * each Update.
     */
    public ArrayList<String> keymap = new ArrayList<String>();
    /**
     * Resource_ID strings read from the last element of each reply.
     */
    public ArrayList<String> listarr = new ArrayList<String>();
    private ViewGroup root;
    private ImageButton update;
    /**
     * Provider category sent with the request; read in init before the first Update.
     */
    int categoryId = -1 ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_resources_timesheet, container, false);
        root = (ViewGroup) rootView.findViewById(R.id.mToolTipFrameLayout);
        update = (ImageButton) rootView.findViewById(R.id.update);
        // This listener stays attached, so each layout pass posts a runnable that sets rv_main's
        // width to the root width minus width/2.5; e.g. width 1000 gives part 400 and rv_main 600.
        // The runnable runs after onViewCreated, so rv_main has already been found by init.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        width = rootView.getWidth();
                        Log.d("Width",""+width);
                        int part = (int) (width/2.5) ;
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rv_main.getLayoutParams();
                        params.width = (width-part) ;
                    }
                });
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        res_list = (ListView) rootView.findViewById(R.id.res_list);
        timestart = (TextView) rootView.findViewById(R.id.timestart);
        timeend = (TextView) rootView.findViewById(R.id.timeend);
        rv_main = (LinearLayout) rootView.findViewById(R.id.rv_main);
        // The labels stay hidden until a reply arrives; an error hides them with GONE instead.
        timeend.setVisibility(View.INVISIBLE);
        timestart.setVisibility(View.INVISIBLE);
        ViewTreeObserver vto = timeend.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself at once makes this listener run on the first layout pass only.
                timeend.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int timestartwidth = timeend.getMeasuredWidth();
                int timestertheight = timeend.getMeasuredHeight();
            }
        });
        service = new WsService();
        // Read before Update so that the request carries it.
        categoryId= ConstantsMethod.getServiceProvider_CategoryID(getActivity());
        Update(getArguments());
    }

    /**
     * Does nothing until rootView is set or while bundle is null. Bundle.getInt gives 0 when
     * "MessageTimeSheet" is absent.
     */
    public void Update(Bundle bundle) {
        if (rootView != null) {
            if (bundle != null) {
                String Appdate = bundle.getString("AppointmentDate");
                String start = bundle.getString("startTime");
                String end = bundle.getString("endTime");
                appointmentID = bundle.getInt("MessageTimeSheet");
                keymap = new ArrayList<String>();
                keymap = ConstantsMethod.getAppointmentTimePeriodList(start, end);
                Log.d("Key", keymap.toString() + " " + start + "-" + end);
                // Seconds are appended to each time before conversion, e.g. a start of "09:30"
                // becomes "<date> 09:30:00"; the date sent is derived from the start time.
                startTime = ConstantsMethod.convertLocalToUtcTime(Appdate + " " + start + ":00");
                endTime = ConstantsMethod.convertLocalToUtcTime(Appdate + " " + end + ":00");
                Appoint_date = ConstantsMethod.convertLocalToUtcDate(Appdate + " " + start + ":00");
                Log.e(TAG, startTime + " - " + endTime);
                timestart.setText("" + start);
                timeend.setText("" + end);
                // The reply comes back to this fragment through getResponse or getError.
                service.wsr_getAllBookedResources(getActivity(), this, Appoint_date.toString(), startTime.toString(), endTime.toString(), appointmentID, categoryId);
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }

    @Override
    public void getResponse(Boolean status, JSONArray response, int callId) {

        switch (callId) {
            case 51:
                // The reply can arrive after the fragment is detached, when there is no activity
                // to update or cast.
                if (getActivity() == null) {
                    break;
                }
                Log.e(TAG, "Resource : " + response.toString());
                timeend.setVisibility(View.VISIBLE);
                timestart.setVisibility(View.VISIBLE);
                // Elements 0 to size-2 are resource objects and element size-1 is the selected
                // list; a size of 1 builds no rows, and a size of 0 runs nothing.
                int size = response.length();
                resoucearr = new ArrayList<ResourceModel>();
                for (int i = 0; i < size; i++) {
                    // the last element holds the resources already selected for the appointment
                    if (i == (size - 1)) {
                        try {
                            JSONArray seleRes = response.getJSONArray(i);
                            for (int l = 0; l < seleRes.length(); l++) {
                                JSONObject jobj = seleRes.getJSONObject(l);
                                listarr.add(jobj.getString("Resource_ID"));
                                // Names and IDs are joined with commas onto what the activity
                                // already holds; e.g. starting empty and reading A then B gives
                                // "A,B".
                                if (((AppointmentActivity) getActivity()).SelectedResourcesName.equals("")) {
                                    ((AppointmentActivity) getActivity()).SelectedResourcesName = jobj.getString("Name");
                                    ((AppointmentActivity) getActivity()).SelectedResourcesIDs = jobj.getString("Resource_ID");
                                } else {
                                    ((AppointmentActivity) getActivity()).SelectedResourcesName = ((AppointmentActivity) getActivity()).SelectedResourcesName + "," + jobj.getString("Name");
                                    ((AppointmentActivity) getActivity()).SelectedResourcesIDs = ((AppointmentActivity) getActivity()).SelectedResourcesIDs + "," + jobj.getString("Resource_ID");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // The last element is read a second time, and entries that are not objects are
                    // added to listarr. listarr is never cleared in this class, so entries build up
                    // across loads.
                    if (i == (size - 1)) {
                        try {
                            JSONArray seleRes = response.getJSONArray(i);
                            for (int l = 0; l < seleRes.length(); l++) {
                                if (!(seleRes.get(l) instanceof JSONObject)) {
                                    listarr.add(seleRes.getString(l));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            JSONObject obj = response.getJSONObject(i);
                            ResourceModel resouceModel = new ResourceModel();
                            // Any other exception thrown while parsing skips only that row, and
                            // the loop goes on.
                            resouceModel.parseJson(obj, getActivity(), ResourcesTimeSheet.this, startTime, endTime);
                            resoucearr.add(resouceModel);
                        } catch (JsonParseException c) {
                            c.printStackTrace();
                        } catch (Exception k) {

                        }
                    }
                }
                // With no rows, the adapter from an earlier load stays in place and no tooltip is
                // shown.
                if (resoucearr.size() > 0) {
                    adpter = new ResourceFillAdapter(getActivity(), ResourcesTimeSheet.this, resoucearr, width);
                    res_list.setAdapter(adpter);
                    if (getActivity() == null) {
                        Log.e("Error :" + TAG, "Context Null ");
                    }
                    // The guide appears only for a newly registered provider whose
                    // "isShowResourceGuide" preference is not yet true; showCustomTooltip sets it
                    // true, so the guide shows once.
                    if(ConstantsMethod.getIsServiceProviderRegisterNew(MyApplication.getContext()))
                    if (!BundleConstant.getBooleanPreference(MyApplication.getContext(), "isShowResourceGuide")) {
                        showCustomTooltip(update);
                    }
                }
                break;
        }
    }

    @Override
    public void getError(String errorDesp, String errorCode, int callId) {
        switch (callId) {
            case 51:
                Log.e(TAG, "Get Resource Failed : " + errorDesp);
                // On failure both time labels are blanked and taken out of the layout, while the
                // list keeps whatever adapter it had.
                timestart.setText(" ");
                timeend.setText(" ");
                timeend.setVisibility(View.GONE);
                timestart.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void Position(CustomerSearchModel customerSearchModel) {

    }

    @Override
    public void selectedResources(String resources) {


    }

    /**
     * Anchors the guide bubble to the update button and draws it into the mToolTipFrameLayout
     * container found in onCreateView.
     */
    private void showCustomTooltip(@NonNull View anchor) {
        View content = getActivity().getLayoutInflater().inflate(R.layout.fragment_guide, null);
        final int tooltipWidth = getResources().getDimensionPixelOffset(R.dimen.tooltip_width);


        int tooltipColor = ContextCompat.getColor(getActivity(), R.color.colorPrimary);
        int tooltipPadding = getResources().getDimensionPixelOffset(R.dimen.tooltip_padding);

        int tipSizeSmall = getResources().getDimensionPixelSize(R.dimen.tip_dimen_small);
        int tipSizeRegular = getResources().getDimensionPixelSize(R.dimen.tip_dimen_regular);
        int tipRadius = getResources().getDimensionPixelOffset(R.dimen.tip_radius);

        final Tooltip customTooltip = new Tooltip.Builder(getActivity())
                .anchor(anchor, 3)
                .animate(new TooltipAnimation(3, 400))
                .autoAdjust(true)
                .withPadding(tooltipPadding)
                .content(content)
                .cancelable(true)
                .withTip(new Tooltip.Tip(tipSizeRegular, tipSizeRegular, tooltipColor, tipRadius))
                .into(root)
                .debug(true)
                .show();
        // The preference is set as soon as the tooltip shows, so however it is closed, it does not
        // come back.
        BundleConstant.setBooleanPreference(getActivity(), "isShowResourceGuide", true);
        TextView title = (TextView) content.findViewById(R.id.tv_title);
        TextView subTitle2 = (TextView) content.findViewById(R.id.tv_sub_title2);
        Button btn_left = (Button) content.findViewById(R.id.btn_guide_left);
        Button btn_right = (Button) content.findViewById(R.id.btn_guide_right);
        title.setVisibility(View.GONE);
        subTitle2.setText(getResources().getString(R.string.guide_screen_4_title));
        btn_left.setVisibility(View.VISIBLE);
        btn_right.setVisibility(View.VISIBLE);
        content.findViewById(R.id.btn_guide_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customTooltip.dismiss(true);
                // Opens ResourceFragment in the guide frame with the "ResourceUpdate" key, which
                // is what makes its Update request the resource list; the value 1 is not read.
                ResourceFragment fragmentResource = new ResourceFragment();
                Bundle data = new Bundle();
                data.putInt("ResourceUpdate", 1);
                ConstantsMethod.addFragment(getActivity(), getActivity().getSupportFragmentManager(), fragmentResource, data, R.id.frame_guide);
            }
        });
        content.findViewById(R.id.btn_guide_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes the tooltip; the preference was already set when it was shown.
                customTooltip.dismiss(true);
            }
        });


    }
}
