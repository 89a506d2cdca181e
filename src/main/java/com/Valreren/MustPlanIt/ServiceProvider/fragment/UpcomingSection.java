/*
 * Shows a service provider's appointments in seven categories, one category at a time, in a list
 * with previous and next buttons; on tablets a child detail fragment shows the chosen row beside
 * the list. The tag on the eventname label holds the current category index. onClick changes that
 * index, setadpter shows any cached rows for it and then always asks WsWorkSheet for fresh ones,
 * and the reply arrives in getResponse or getError with a method code that picks which of the
 * seven lists to rebuild. The field pos carries the selected row across SelectedEvent, the removal
 * reply and the next reload. On phones a selection opens AppointmentActivity, or a remark dialog
 * for category 5, instead of the detail pane.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.AppointmentActivity;
import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.WorksheetModule;
import com.Valreren.MustPlanIt.ServiceProvider.adpter.upcomming_appointment_adapter;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.CustomerRemarkDialog;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.EditAppointmentCallback;
import com.Valreren.MustPlanIt.ServiceProvider.model.CustomerModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.CallbackCallId;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsWorkSheet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the callback for web service replies, adapter row selection, the remark dialog,
 * the edit and add actions and the detail fragment, so most of its public methods run when another
 * object calls back into it rather than from its own code.
 */
public class UpcomingSection extends Fragment implements View.OnClickListener, Webservices.webserviceAsync, upcomming_appointment_adapter.onSelectedItem, CustomerRemarkDialog.CustomerRemarkListener, EditAppointmentCallback, DetailviewUpcomming.CallBackDetailUpcomming {

    /**
     * Default labels that onViewCreated replaces from R.array.upcoming_arr. Because the array is
     * static, that replacement is shared by every instance. Its length sets where next and prev
     * wrap, while setadpter, getResponse and SelectedEvent handle only indices 0 to 6.
     */
    public static String[] upcmiongevent = {"Upcoming", "Latest online booked", "Latest booked", "Conflict", "Manual confirm", "Past", "Booked by Customer"};
    /**
     * One list per category index in this order: Upcoming 0, Latest_online_booked 1, Latest_booked
     * 2, Conflict 3, Manual_confirm 4, Past 5, BookedbyCustomer 6. Each stays null until its first
     * successful reply, and getError leaves it as it was, so setadpter can show rows from an
     * earlier load before the new request returns.
     */
    ArrayList<CustomerModel> Upcoming, Latest_online_booked, Latest_booked, Manual_confirm, Conflict, Past, BookedbyCustomer;
    String TAG = "UpcomingSection";
    /**
     * calander is the moment the view was created; upcommingCal is two days later and is used only
     * to date the sample appointment built in getError.
     */
    Calendar calander, upcommingCal;
    /**
     * Created on the first call to replacedetailfragment and then reused. Once it is set, the add
     * button goes to its addAppointment instead of Addcallback.
     */
    DetailviewUpcomming detailfrgament = null;
    View view_line;
    ImageButton next, prev, addAppointment, backbtn, drawerbtn, calanderBtn;
    TextView eventname, heder_txt_fragment;
    /**
     * One service instance sends every request; replies come back through getResponse or getError
     * on this fragment.
     */
    WsWorkSheet service;
    LinearLayout lv_header;
    /**
     * Replaced each time a list is rebuilt. The removal reply and SelectedEvent act on whichever
     * adapter is current, so it must belong to the category in the label's tag.
     */
    upcomming_appointment_adapter detailadper;
    Button add;
    ListView detaillist;
    View rootView = null;
    /**
     * currentD and currentTime are fixed once in onViewCreated and sent with every request, so
     * they do not move forward while the fragment stays alive.
     */
    public Calendar CurrentDate;
    public String currentD = "", upcommingDate = "";
    public String currentTime = "";
    /**
     * Index of the selected row in the current category's list; a category change resets it to 0.
     */
    public int pos = 0;
    LinearLayout llDetailView, llMainView;
    /**
     * Taken from the R.bool.isTablet resource; it decides between the detail pane and starting
     * AppointmentActivity on selection.
     */
    boolean isTablet = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept because onViewCreated looks up every child view through
        // rootView rather than through its view parameter.
        rootView = inflater.inflate(R.layout.layout_upoming, container, false);
        return rootView;
    }

    /**
     * Nothing is saved, so the category index, cached lists and pos are lost on recreation and the
     * fragment starts again from its arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        prev = (ImageButton) rootView.findViewById(R.id.prev);
        prev.setOnClickListener(this);
        // Only Update and onClick set the tag on this label. onClick, getResponse and
        // SelectedEvent parse that tag as the category index, so Update must have run first.
        eventname = (TextView) rootView.findViewById(R.id.eventname);

        upcmiongevent = getActivity().getResources().getStringArray(R.array.upcoming_arr);

        // Sets the label text only; the tag, which holds the index, is set later by Update.
        eventname.setText(upcmiongevent[0]);

        service = new WsWorkSheet();
        calander = Calendar.getInstance();
        upcommingCal = Calendar.getInstance();
        // Two days ahead of now, for example a view created on the 10th of a month gives the 12th.
        upcommingCal.add(Calendar.DATE, 2);
        upcommingDate = Constant.format.format(upcommingCal.getTime());
        currentD = Constant.format.format(calander.getTime());
        // Both strings come from formats in Constant and are sent unchanged with every later
        // request.
        currentTime = Constant.nowAsString.format(calander.getTime());


        view_line = rootView.findViewById(R.id.view_line);
        lv_header = (LinearLayout) rootView.findViewById(R.id.lv_header);


        drawerbtn = (ImageButton) rootView.findViewById(R.id.drawerbtn);
        heder_txt_fragment = (TextView) rootView.findViewById(R.id.heder_txt_fragment);
        drawerbtn.setOnClickListener(this);
        next = (ImageButton) rootView.findViewById(R.id.next);
        next.setOnClickListener(this);
        detaillist = (ListView) rootView.findViewById(R.id.detaillist);
        llDetailView = (LinearLayout) rootView.findViewById(R.id.llDetailView);
        llMainView = (LinearLayout) rootView.findViewById(R.id.llMainView);
        // On a tablet the detail pane is visible from the start; on a phone it stays hidden and
        // selections open another screen.
        if (getResources().getBoolean(R.bool.isTablet)) {
            isTablet = true;
            showDetailView(true);
        } else {
            isTablet = false;
            showDetailView(false);
        }
        addAppointment = (ImageButton) rootView.findViewById(R.id.add);
        addAppointment.setOnClickListener(this);
        // The arguments carry the starting category. Without arguments no request is sent and the
        // label tag stays unset.
        if (getArguments() != null) {
            Update(getArguments());
        }

    }


    /**
     * Reads the index under "UpcommingData", which is 0 if the key is absent, stores it in the
     * label tag and text, and requests that category. The index must be within the label array,
     * otherwise the array lookup throws.
     */
    public void Update(Bundle bndl) {

        int index = bndl.getInt("UpcommingData");
        Log.d("IndexUpcomming", "" + index);
        eventname.setTag(index);
        eventname.setText(upcmiongevent[index]);


        // Passes true as the last argument, the same value setadpter passes when it has no cached
        // rows to show.
        service.wsr_UpcomingAppointment(getActivity(), UpcomingSection.this, currentD,
                currentTime, ConstantsMethod.getServiceProvider_ID(
                        getActivity()).toString(), index, true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drawerbtn:
                ((WorksheetModule) getActivity()).opendrawer();
                break;
            case R.id.add:

                // Once a detail fragment exists, the add action goes to it; before that it opens
                // AppointmentActivity with today's date.
                if (detailfrgament != null)
                    detailfrgament.addAppointment();
                else {
                    Addcallback();
                }

                break;
            // Moves forward and wraps. With seven labels, tag 2 becomes 3, and tag 6 fails the
            // bound check, so agendaindex stays 0 and the first category is shown.
            case R.id.next:
                if (upcmiongevent.length > 0) {
                    int agendaindex = 0;
                    if (Integer.parseInt(eventname.getTag().toString()) < (upcmiongevent.length - 1))
                        agendaindex = Integer.parseInt(eventname.getTag().toString()) + 1;
                    eventname.setTag(agendaindex);
                    eventname.setText(upcmiongevent[agendaindex]);
                    // Reset so that the reply's pos > 0 branch does not carry a row index from the
                    // previous category.
                    pos = 0;

                    setadpter(agendaindex);

                }

                break;
            // Moves back and wraps. With seven labels, tag 0 fails the > 0 check, so agendaindex
            // stays 6; tag 4 becomes 3.
            case R.id.prev:
                if (upcmiongevent.length > 0) {
                    int agendaindex = upcmiongevent.length - 1;
                    if (Integer.parseInt(eventname.getTag().toString()) > 0)
                        agendaindex = Integer.parseInt(eventname.getTag().toString()) - 1;
                    eventname.setTag(agendaindex);
                    eventname.setText(upcmiongevent[agendaindex]);
                    pos = 0;

                    setadpter(agendaindex);

                }

                break;

            default:
                break;
        }

    }


    /**
     * Shows the cached list for the index at once if it has rows and marks the request as not
     * needing sync; with no cached rows issync stays true. Either way the request at the end is
     * always sent, so each category change reaches the service, and the reply rebuilds the list
     * again.
     */
    public void setadpter(int index) {
        Log.e(TAG, "setadpter");
        boolean issync = true;

        int arrsize = 0;

        switch (index) {
            case 0:
                arrsize = Upcoming != null ? Upcoming.size() : 0;
                if (arrsize > 0) {
                    issync = false;
                    lv_header.setVisibility(View.GONE);

                    // A new adapter is built on each switch; on a tablet the first row is also
                    // pushed into the detail pane.
                    detailadper = new upcomming_appointment_adapter(getActivity(), UpcomingSection.this,
                            Upcoming, isTablet);
                    detaillist.setAdapter(detailadper);
                    if (isTablet) {
                        replacedetailfragment(Upcoming.get(0), 0);
                    }
                } else {
                    issync = true;
                }

                break;
            case 1:
                arrsize = Latest_online_booked != null ? Latest_online_booked.size() : 0;
                if (arrsize > 0) {
                    issync = false;
                    lv_header.setVisibility(View.GONE);

                    // Only category 1 uses the constructor with the extra argument 1. Reply code
                    // 30 builds its adapter the same way, and the two must stay in step or the
                    // list looks different after the reply.
                    detailadper = new upcomming_appointment_adapter(getActivity(), UpcomingSection.this,
                            Latest_online_booked, 1, isTablet);
                    detaillist.setAdapter(detailadper);
                    if (isTablet) {
                        replacedetailfragment(Latest_online_booked.get(0), 0);
                    }
                } else {
                    issync = true;
                }
                break;
            case 2:
                arrsize = Latest_booked != null ? Latest_booked.size() : 0;
                if (arrsize > 0) {
                    issync = false;
                    lv_header.setVisibility(View.GONE);
                    detailadper = new upcomming_appointment_adapter(getActivity(), UpcomingSection.this,
                            Latest_booked, isTablet);
                    detaillist.setAdapter(detailadper);
                    if (isTablet) {
                        replacedetailfragment(Latest_booked.get(0), 0);
                    }
                    lv_header.setVisibility(View.GONE);
                } else {
                    issync = true;
                }
                break;
            case 3:
                arrsize = Conflict != null ? Conflict.size() : 0;
                if (arrsize > 0) {
                    issync = false;
                    lv_header.setVisibility(View.GONE);
                    detailadper = new upcomming_appointment_adapter(getActivity(), UpcomingSection.this,
                            Conflict, isTablet);
                    detaillist.setAdapter(detailadper);
                    if (isTablet) {
                        replacedetailfragment(Conflict.get(0), 0);
                    }
                    lv_header.setVisibility(View.GONE);
                } else {
                    issync = true;
                }
                break;
            case 4:
                arrsize = Manual_confirm != null ? Manual_confirm.size() : 0;
                if (arrsize > 0) {
                    issync = false;
                    lv_header.setVisibility(View.GONE);
                    detailadper = new upcomming_appointment_adapter(getActivity(), UpcomingSection.this,
                            Manual_confirm, isTablet);
                    detaillist.setAdapter(detailadper);
                    if (isTablet) {
                        replacedetailfragment(Manual_confirm.get(0), 0);
                    }
                    lv_header.setVisibility(View.GONE);
                } else {
                    issync = true;
                }
                break;
            case 5:
                arrsize = Past != null ? Past.size() : 0;
                if (arrsize > 0) {
                    issync = false;
                    lv_header.setVisibility(View.GONE);
                    detailadper = new upcomming_appointment_adapter(getActivity(), UpcomingSection.this,
                            Past, isTablet);
                    detaillist.setAdapter(detailadper);
                    if (isTablet) {
                        replacedetailfragment(Past.get(0), 0);
                    }
                    lv_header.setVisibility(View.GONE);
                } else {
                    issync = true;
                }
                break;
            case 6:
                arrsize = BookedbyCustomer != null ? BookedbyCustomer.size() : 0;
                if (arrsize > 0) {
                    issync = false;
                    lv_header.setVisibility(View.GONE);
                    detailadper = new upcomming_appointment_adapter(getActivity(), UpcomingSection.this,
                            BookedbyCustomer, isTablet);
                    detaillist.setAdapter(detailadper);
                    if (isTablet) {
                        replacedetailfragment(BookedbyCustomer.get(0), 0);
                    }
                    lv_header.setVisibility(View.GONE);
                } else {
                    issync = true;
                }
                break;
        }


        // An index outside 0 to 6 skips every case, leaving issync true, and is still sent.
        service.wsr_UpcomingAppointment(getActivity(), UpcomingSection.this, currentD,
                currentTime, ConstantsMethod.getServiceProvider_ID(
                        getActivity()).toString(), index, issync);

    }

    /**
     * The method code picks the branch: 29 to 34 rebuild categories 0 to 5, 46 rebuilds category
     * 6, 17 removes the selected row from the current category, and 83 requests the current
     * category again. The array is read only by the rebuild branches.
     */
    @Override
    public void getResponse(Boolean responce, JSONArray jsonarray, int mathodName) {
        // A reply with rows hides the empty-list header an earlier failed load showed; on a phone
        // nothing else does.
        lv_header.setVisibility(View.GONE);
        switch (mathodName) {
            // Removes the row at pos and chooses which row to show next. Example: size 3 and pos
            // 2, the last row, removes it, then shows row 1 and moves pos to 1. Size 3 and pos 0
            // removes row 0, and the former row 1 slides into index 0 and is shown. Size 1 clears
            // the detail pane and shows the header.
            case 17:
                // The list is chosen by the label's current tag, not by anything in the reply, so
                // it assumes the category has not changed since the request was sent.
                switch (Integer.parseInt(eventname.getTag().toString())) {
                    case 0:
                        if (Upcoming.size() == 1) {
                            Upcoming.remove(pos);
                            replacedetailfragment(null, 0);
                            lv_header.setVisibility(View.VISIBLE);
                        } else if (Upcoming.size() > 0) {
                            // The size is read before the removal, so this tests whether pos was
                            // the last row; after the removal pos - 1 is the new last row.
                            if (pos == (Upcoming.size() - 1)) {
                                Upcoming.remove(pos);
                                replacedetailfragment(Upcoming.get((pos - 1)), (pos - 1));
                                // On a tablet SelectedEvent sets pos itself and refreshes the
                                // detail pane. On a phone SelectedEvent would start
                                // AppointmentActivity, so pos is only moved back.
                                if (isTablet) SelectedEvent((pos - 1), false); else pos = pos - 1;

                                lv_header.setVisibility(View.GONE);
                            } else {
                                Upcoming.remove(pos);
                                replacedetailfragment(Upcoming.get(pos), pos);
                                // When a middle row is removed, the next row takes its index, so
                                // pos stays the same on both device types.
                                if (isTablet) SelectedEvent(pos, false);
                                lv_header.setVisibility(View.GONE);
                            }
                        } else {
                            replacedetailfragment(null, 0);
                            lv_header.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        if (Latest_online_booked.size() == 1) {
                            Latest_online_booked.remove(pos);
                            replacedetailfragment(null, 0);
                            lv_header.setVisibility(View.VISIBLE);
                        } else if (Latest_online_booked.size() > 0) {
                            if (pos == (Latest_online_booked.size() - 1)) {
                                Latest_online_booked.remove(pos);
                                replacedetailfragment(Latest_online_booked.get((pos - 1)), (pos - 1));
                                if (isTablet) SelectedEvent((pos - 1), false); else pos = pos - 1;
                                lv_header.setVisibility(View.GONE);
                            } else {
                                Latest_online_booked.remove(pos);
                                replacedetailfragment(Latest_online_booked.get(pos), pos);
                                if (isTablet) SelectedEvent(pos, false);
                                lv_header.setVisibility(View.GONE);
                            }
                        } else {
                            replacedetailfragment(null, 0);
                            lv_header.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        if (Latest_booked.size() == 1) {
                            Latest_booked.remove(pos);
                            replacedetailfragment(null, 0);
                            lv_header.setVisibility(View.VISIBLE);
                        } else if (Latest_booked.size() > 0) {
                            if (pos == (Latest_booked.size() - 1)) {
                                Latest_booked.remove(pos);
                                replacedetailfragment(Latest_booked.get((pos - 1)), (pos - 1));
                                if (isTablet) SelectedEvent((pos - 1), false); else pos = pos - 1;
                                lv_header.setVisibility(View.GONE);
                            } else {
                                Latest_booked.remove(pos);
                                replacedetailfragment(Latest_booked.get(pos), pos);
                                if (isTablet) SelectedEvent(pos, false);
                                lv_header.setVisibility(View.GONE);
                            }
                        } else {
                            replacedetailfragment(null, 0);
                            lv_header.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        if (Conflict.size() == 1) {
                            Conflict.remove(pos);
                            replacedetailfragment(null, 0);
                            lv_header.setVisibility(View.VISIBLE);
                        } else if (Conflict.size() > 0) {
                            if (pos == (Conflict.size() - 1)) {
                                Conflict.remove(pos);
                                replacedetailfragment(Conflict.get((pos - 1)), (pos - 1));
                                if (isTablet) SelectedEvent((pos - 1), false); else pos = pos - 1;
                                lv_header.setVisibility(View.GONE);
                            } else {
                                Conflict.remove(pos);
                                replacedetailfragment(Conflict.get(pos), pos);
                                if (isTablet) SelectedEvent(pos, false);
                                lv_header.setVisibility(View.GONE);
                            }
                        } else {
                            replacedetailfragment(null, 0);
                            lv_header.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        if (Manual_confirm.size() == 1) {
                            Manual_confirm.remove(pos);
                            replacedetailfragment(null, 0);
                            lv_header.setVisibility(View.VISIBLE);
                        } else if (Manual_confirm.size() > 0) {
                            if (pos == (Manual_confirm.size() - 1)) {
                                Manual_confirm.remove(pos);
                                replacedetailfragment(Manual_confirm.get((pos - 1)), (pos - 1));
                                if (isTablet) SelectedEvent((pos - 1), false); else pos = pos - 1;
                                lv_header.setVisibility(View.GONE);
                            } else {
                                Manual_confirm.remove(pos);
                                replacedetailfragment(Manual_confirm.get(pos), pos);
                                if (isTablet) SelectedEvent(pos, false);
                                lv_header.setVisibility(View.GONE);
                            }
                        } else {
                            replacedetailfragment(null, 0);
                            lv_header.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 5:
                        if (Past.size() == 1) {
                            Past.remove(pos);
                            replacedetailfragment(null, 0);
                            lv_header.setVisibility(View.VISIBLE);
                        } else if (Past.size() > 0) {
                            if (pos == (Past.size() - 1)) {
                                Past.remove(pos);
                                replacedetailfragment(Past.get((pos - 1)), (pos - 1));
                                if (isTablet) SelectedEvent((pos - 1), false); else pos = pos - 1;
                                lv_header.setVisibility(View.GONE);
                            } else {
                                Past.remove(pos);
                                replacedetailfragment(Past.get(pos), pos);
                                if (isTablet) SelectedEvent(pos, false);
                                lv_header.setVisibility(View.GONE);
                            }
                        } else {
                            replacedetailfragment(null, 0);
                            lv_header.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 6:
                        if (BookedbyCustomer.size() == 1) {
                            BookedbyCustomer.remove(pos);
                            replacedetailfragment(null, 0);
                            lv_header.setVisibility(View.VISIBLE);
                        } else if (BookedbyCustomer.size() > 0) {
                            if (pos == (BookedbyCustomer.size() - 1)) {
                                BookedbyCustomer.remove(pos);
                                replacedetailfragment(BookedbyCustomer.get((pos - 1)), (pos - 1));
                                if (isTablet) SelectedEvent((pos - 1), false); else pos = pos - 1;
                                lv_header.setVisibility(View.GONE);
                            } else {
                                BookedbyCustomer.remove(pos);
                                replacedetailfragment(BookedbyCustomer.get(pos), pos);
                                if (isTablet) SelectedEvent(pos, false);
                                lv_header.setVisibility(View.GONE);
                            }
                        } else {
                            replacedetailfragment(null, 0);
                            lv_header.setVisibility(View.VISIBLE);
                        }
                        break;

                }
                // Redraws the list after the removal. The adapter must be the one built for the
                // category the tag names.
                detailadper.notifyDataSetChanged();
                break;
            case 29:

                // Rebuilds the list from scratch, one CustomerModel per array element parsed by
                // parseJsonValue. If an element is not an object, getJSONObject throws, the loop
                // stops, and the old adapter stays on screen while the list holds the rows parsed
                // so far.
                Upcoming = new ArrayList<CustomerModel>();

                try {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject obj = jsonarray.getJSONObject(i);
                        CustomerModel appointevent = new CustomerModel();
                        appointevent.parseJsonValue(obj);
                        Upcoming.add(appointevent);
                    }
                    detailadper = new upcomming_appointment_adapter(getActivity(), UpcomingSection.this, Upcoming,
                            isTablet);
                    detaillist.setAdapter(detailadper);
                    // A pos above 0 means a row was selected before this reload. The adapter marks
                    // that row, the tablet detail pane still shows row 0, and pos goes back to 0.
                    // Example: pos 3 marks row 3, the detail shows row 0, and pos becomes 0.
                    if (pos > 0) {
                        if (isTablet)
                            replacedetailfragment(Upcoming.get(0), 0);
                        detailadper.setSelectedState(pos);
                        pos = 0;

                    } else {
                        if (isTablet) {
                            replacedetailfragment(Upcoming.get(0), 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 30:

                // Same rebuild as code 29 for category 1, with the extra adapter argument 1
                // matching setadpter.
                Latest_online_booked = new ArrayList<CustomerModel>();

                try {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject obj = jsonarray.getJSONObject(i);
                        CustomerModel appointevent = new CustomerModel();
                        appointevent.parseJsonValue(obj);
                        Latest_online_booked.add(appointevent);
                    }
                    detailadper = new upcomming_appointment_adapter(getActivity(), UpcomingSection.this,
                            Latest_online_booked, 1, isTablet);
                    detaillist.setAdapter(detailadper);

                    if (pos > 0) {
                        if (isTablet)
                            replacedetailfragment(Latest_online_booked.get(0), 0);
                        detailadper.setSelectedState(pos);
                        pos = 0;

                    } else {
                        if (isTablet) {
                            replacedetailfragment(Latest_online_booked.get(0), 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 31:

                // Same rebuild as code 29 for category 2.
                Latest_booked = new ArrayList<CustomerModel>();

                try {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject obj = jsonarray.getJSONObject(i);
                        CustomerModel appointevent = new CustomerModel();
                        appointevent.parseJsonValue(obj);
                        Latest_booked.add(appointevent);
                    }
                    detailadper = new upcomming_appointment_adapter(getActivity(),
                            UpcomingSection.this, Latest_booked, isTablet);
                    detaillist.setAdapter(detailadper);
                    if (pos > 0) {
                        if (isTablet)
                            replacedetailfragment(Latest_booked.get(0), 0);
                        detailadper.setSelectedState(pos);
                        pos = 0;

                    } else {
                        if (isTablet) {
                            replacedetailfragment(Latest_booked.get(0), 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 32:

                // Same rebuild as code 29 for category 3.
                Conflict = new ArrayList<CustomerModel>();

                try {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject obj = jsonarray.getJSONObject(i);
                        CustomerModel appointevent = new CustomerModel();
                        appointevent.parseJsonValue(obj);
                        Conflict.add(appointevent);
                    }
                    detailadper = new upcomming_appointment_adapter(getActivity(),
                            UpcomingSection.this, Conflict, isTablet);
                    detaillist.setAdapter(detailadper);
                    if (pos > 0) {
                        if (isTablet)
                            replacedetailfragment(Conflict.get(0), 0);
                        detailadper.setSelectedState(pos);
                        pos = 0;

                    } else {
                        if (isTablet)
                            replacedetailfragment(Conflict.get(0), 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 33:
                // Same rebuild as code 29 for category 4.
                Manual_confirm = new ArrayList<CustomerModel>();

                try {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject obj = jsonarray.getJSONObject(i);
                        CustomerModel appointevent = new CustomerModel();
                        appointevent.parseJsonValue(obj);
                        Manual_confirm.add(appointevent);
                    }
                    detailadper = new upcomming_appointment_adapter(getActivity(), UpcomingSection.this,
                            Manual_confirm, isTablet);
                    detaillist.setAdapter(detailadper);

                    if (pos > 0) {
                        if (isTablet)
                            replacedetailfragment(Manual_confirm.get(0), 0);
                        detailadper.setSelectedState(pos);
                        pos = 0;

                    } else {
                        if (isTablet) {
                            replacedetailfragment(Manual_confirm.get(0), 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 34:
                // Same rebuild as code 29 for category 5.
                Past = new ArrayList<CustomerModel>();

                try {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject obj = jsonarray.getJSONObject(i);
                        CustomerModel appointevent = new CustomerModel();
                        appointevent.parseJsonValue(obj);
                        Past.add(appointevent);
                    }
                    detailadper = new upcomming_appointment_adapter(getActivity(), UpcomingSection.this, Past,
                            isTablet);
                    detaillist.setAdapter(detailadper);

                    if (pos > 0) {
                        if (isTablet)
                            replacedetailfragment(Past.get(0), 0);
                        detailadper.setSelectedState(pos);
                        pos = 0;

                    } else {
                        if (isTablet) {
                            replacedetailfragment(Past.get(0), 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 46:
                // Same rebuild as code 29 for category 6, whose method code is 46 rather than the
                // next number in the run.
                BookedbyCustomer = new ArrayList<CustomerModel>();

                try {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject obj = jsonarray.getJSONObject(i);
                        CustomerModel appointevent = new CustomerModel();
                        appointevent.parseJsonValue(obj);
                        BookedbyCustomer.add(appointevent);
                    }
                    detailadper = new upcomming_appointment_adapter(getActivity(), UpcomingSection.this,
                            BookedbyCustomer, isTablet);
                    detaillist.setAdapter(detailadper);

                    if (pos > 0) {
                        if (isTablet)
                            replacedetailfragment(BookedbyCustomer.get(0), 0);
                        detailadper.setSelectedState(pos);
                        pos = 0;

                    } else {
                        if (isTablet) {
                            replacedetailfragment(BookedbyCustomer.get(0), 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 83:
                // Asks again for the category in the label tag with sync true; the rows then
                // arrive through one of the rebuild codes above.
                service.wsr_UpcomingAppointment(getActivity(), UpcomingSection.this, currentD,
                        currentTime, ConstantsMethod.getServiceProvider_ID(
                                getActivity()).toString(), Integer.parseInt(eventname.getTag().toString()), true);
                break;

        }

    }

    /**
     * Shows the empty-list header when event is null and hides it otherwise, then passes the event
     * and position to the detail fragment under the keys "Event" and "Postion". The receiving
     * fragment has to read those exact spellings.
     */
    public void replacedetailfragment(CustomerModel event, int position) {
        Log.e(TAG, "replacedetailfragment");
        if (event == null) {
            lv_header.setVisibility(View.VISIBLE);

        } else {
            lv_header.setVisibility(View.GONE);
        }
        Bundle bndl = new Bundle();
        try {

            bndl.putSerializable("Event", event);
            bndl.putInt("Postion", position);
            // One detail fragment is created and reused; its class name is both the lookup tag and
            // the back stack name below.
            if (detailfrgament == null) {
                detailfrgament = new DetailviewUpcomming();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        String backStackName = detailfrgament.getClass().getName();
        Fragment fm = getChildFragmentManager().findFragmentByTag(backStackName);
        if (fm != null) {
            // The first pop removes entries above the named one and the second removes the named
            // entry too. Update is then called on the instance found before the pops, so it gets
            // the new bundle without a new fragment being added.
            boolean fragmentPopped = getChildFragmentManager().popBackStackImmediate(backStackName, 0);
            Log.e(TAG, "fm not null" + fragmentPopped);
            getChildFragmentManager().popBackStackImmediate(backStackName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            try {
                ((DetailviewUpcomming) fm).Update(bndl);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "fm null");
            // When no fragment with that tag exists, ConstantsMethod.replaceFragment places
            // detailfrgament into R.id.appointframe with the bundle.
            try {
                ConstantsMethod.replaceFragment(getActivity(), getChildFragmentManager(),
                        detailfrgament, bndl, R.id.appointframe);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Set on every call, including when the event is null.
        heder_txt_fragment.setText(getActivity().getResources().getString(R.string.Detailplanning));
    }


    /**
     * For every list code this drops the adapter, clears the tablet detail pane and shows the
     * header, but the cached list field keeps its old rows. Code 29 has a separate branch for
     * provider id 0.
     */
    @Override
    public void getError(String errorMessage, String httpCode, int mathodName) {
        Log.e(TAG, "getError");
        switch (mathodName) {
            case 29:
                // The date two days ahead, as text such as 2024-05-12 in yyyy-MM-dd form, is
                // passed to Constant.testupcommingAppointment, and the returned text is parsed as
                // one appointment.
                upcommingDate = (String) DateFormat.format("yyyy-MM-dd", upcommingCal);
                // provider id 0 gets a sample appointment instead of an empty list
                if (ConstantsMethod.getServiceProvider_ID(getActivity()).intValue() == 0) {
                    JSONObject json = null;
                    try {
                        json = new JSONObject(Constant.testupcommingAppointment(upcommingDate));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Upcoming = new ArrayList<CustomerModel>();
                    CustomerModel appointevent = new CustomerModel();
                    appointevent.parseJsonValue(json);
                    Upcoming.add(appointevent);

                    detailadper = new upcomming_appointment_adapter(getActivity(), UpcomingSection.this, Upcoming,
                            isTablet);
                    detaillist.setAdapter(detailadper);
                    if (isTablet)
                        replacedetailfragment(Upcoming.get(0), 0);
                } else {
                    // For any other provider the list is emptied and the header shown, as in the
                    // other codes.
                    detaillist.setAdapter(null);
                    if (isTablet)
                        replacedetailfragment(null, 0);
                    lv_header.setVisibility(View.VISIBLE);
                }
                break;
            // Codes 30 to 34 and 46 get the same handling as the code 29 else-branch.
            case 30:
                detaillist.setAdapter(null);
                if (isTablet)
                    replacedetailfragment(null, 0);
                lv_header.setVisibility(View.VISIBLE);
                break;
            case 31:
                detaillist.setAdapter(null);
                if (isTablet)
                    replacedetailfragment(null, 0);
                lv_header.setVisibility(View.VISIBLE);
                break;
            case 32:
                detaillist.setAdapter(null);
                if (isTablet)
                    replacedetailfragment(null, 0);
                lv_header.setVisibility(View.VISIBLE);
                break;
            case 33:
                detaillist.setAdapter(null);
                if (isTablet)
                    replacedetailfragment(null, 0);
                lv_header.setVisibility(View.VISIBLE);
                break;
            case 34:
                detaillist.setAdapter(null);
                if (isTablet)
                    replacedetailfragment(null, 0);
                lv_header.setVisibility(View.VISIBLE);
                break;
            case 46:
                detaillist.setAdapter(null);
                if (isTablet)
                    replacedetailfragment(null, 0);
                lv_header.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Nothing is done with the appointment id this callback receives.
     */
    @Override
    public void Appointment_Id(Integer appointmentid) {

    }


    /**
     * Stores the position and acts on the category named by the label tag. On a tablet the row
     * goes to the detail pane; on a phone it opens AppointmentActivity, or the remark dialog for
     * category 5.
     */
    @Override
    public void SelectedEvent(int position, boolean Is_needtoupdate) {


        pos = position;
        Log.e(TAG, "SelectedEvent position : " + pos);

        int index = Integer.parseInt(eventname.getTag().toString());
        if (isTablet) {
            // Re-shows the pane only when the caller asks for it and the category is below 5, so
            // categories 5 and 6 never reopen a pane that onBackPressed hid.
            if (Is_needtoupdate && index < 5) {
                showDetailView(true);
            }
        }
        switch (index) {
            case 0:
                // Positions above 0 take this branch. Position 0 falls to the else branch, which
                // also checks that the list has a row.
                if (Upcoming.size() > 0 && position > 0) {
                    if (isTablet)
                        replacedetailfragment(Upcoming.get(position), position);
                    else
                        Editappiointmentcallback(Upcoming.get(position));
                    detailadper.setSelectedState(position);
                    lv_header.setVisibility(View.GONE);
                } else {
                    // position + 1 <= size is the same as position < size. Example: an empty list
                    // with position 0 gives 1 <= 0, which is false, so the detail pane is cleared.
                    if ((position + 1) <= Upcoming.size()) {
                        if (isTablet)
                            replacedetailfragment(Upcoming.get(position), position);
                        else
                            Editappiointmentcallback(Upcoming.get(position));
                        detailadper.setSelectedState(position);
                        lv_header.setVisibility(View.GONE);

                    } else {
                        if (isTablet)
                            replacedetailfragment(null, 0);
                        else
                            Editappiointmentcallback(null);
                        lv_header.setVisibility(View.VISIBLE);

                    }
                }
                break;
            case 1:
                // Same selection handling as category 0, for category 1.
                if (Latest_online_booked.size() > 0 && position > 0) {
                    if (isTablet)
                        replacedetailfragment(Latest_online_booked.get(position), position);
                    else
                        Editappiointmentcallback(Latest_online_booked.get(position));
                    detailadper.setSelectedState(position);
                    lv_header.setVisibility(View.GONE);
                } else {
                    if ((position + 1) <= Latest_online_booked.size()) {
                        if (isTablet)
                            replacedetailfragment(Latest_online_booked.get(position), position);
                        else
                            Editappiointmentcallback(Latest_online_booked.get(position));
                        detailadper.setSelectedState(position);
                        lv_header.setVisibility(View.GONE);

                    } else {
                        if (isTablet)
                            replacedetailfragment(null, 0);
                        else
                            Editappiointmentcallback(null);
                        lv_header.setVisibility(View.VISIBLE);

                    }
                }
                break;
            case 2:
                // Same selection handling as category 0, for category 2.
                if (Latest_booked.size() > 0 && position > 0) {
                    if (isTablet)
                        replacedetailfragment(Latest_booked.get(position), position);
                    else
                        Editappiointmentcallback(Latest_booked.get(position));
                    detailadper.setSelectedState(position);
                    lv_header.setVisibility(View.GONE);
                } else {

                    if ((position + 1) <= Latest_booked.size()) {
                        if (isTablet)
                            replacedetailfragment(Latest_booked.get(position), position);
                        else
                            Editappiointmentcallback(Latest_booked.get(position));
                        detailadper.setSelectedState(position);
                        lv_header.setVisibility(View.GONE);

                    } else {
                        if (isTablet)
                            replacedetailfragment(null, 0);
                        else
                            Editappiointmentcallback(null);
                        lv_header.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case 3:
                // Same selection handling as category 0, for category 3.
                if (Conflict.size() > 0 && position > 0) {
                    if (isTablet)
                        replacedetailfragment(Conflict.get(position), position);
                    else
                        Editappiointmentcallback(Conflict.get(position));
                    detailadper.setSelectedState(position);
                    lv_header.setVisibility(View.GONE);
                } else {
                    if ((position + 1) <= Conflict.size()) {
                        if (isTablet)
                            replacedetailfragment(Conflict.get(position), position);
                        else
                            Editappiointmentcallback(Conflict.get(position));
                        detailadper.setSelectedState(position);
                        lv_header.setVisibility(View.GONE);

                    } else {
                        if (isTablet)
                            replacedetailfragment(null, 0);
                        else
                            Editappiointmentcallback(null);
                        lv_header.setVisibility(View.VISIBLE);

                    }
                }

                break;
            case 4:
                // Same selection handling as category 0, for category 4.
                if (Manual_confirm.size() > 0 && position > 0) {
                    if (isTablet)
                        replacedetailfragment(Manual_confirm.get(position), position);
                    else
                        Editappiointmentcallback(Manual_confirm.get(position));
                    detailadper.setSelectedState(position);
                    lv_header.setVisibility(View.GONE);
                } else {

                    if ((position + 1) <= Manual_confirm.size()) {
                        if (isTablet)
                            replacedetailfragment(Manual_confirm.get(position), position);
                        else
                            Editappiointmentcallback(Manual_confirm.get(position));
                        detailadper.setSelectedState(position);
                        lv_header.setVisibility(View.GONE);

                    } else {
                        if (isTablet)
                            replacedetailfragment(null, 0);
                        else
                            Editappiointmentcallback(null);
                        lv_header.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 5:
                // On a phone this category opens a CustomerRemarkDialog with this fragment as its
                // listener instead of AppointmentActivity; the dialog's result comes back through
                // onRemarkChange.
                if (Past.size() > 0 && position > 0) {
                    if (isTablet)
                        replacedetailfragment(Past.get(position), position);
                    else {
                        CustomerRemarkDialog dialog = new CustomerRemarkDialog(getActivity(), this, Past.get(position));
                        dialog.show();
                    }
                    detailadper.setSelectedState(position);
                    lv_header.setVisibility(View.GONE);
                } else {

                    if ((position + 1) <= Past.size()) {
                        if (isTablet)
                            replacedetailfragment(Past.get(position), position);
                        else {
                            CustomerRemarkDialog dialog = new CustomerRemarkDialog(getActivity(), this, Past.get(position));
                            dialog.show();
                        }
                        detailadper.setSelectedState(position);
                        lv_header.setVisibility(View.GONE);

                    } else {
                        if (isTablet)
                            replacedetailfragment(null, 0);
                        else
                            Editappiointmentcallback(null);
                        lv_header.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 6:
                // Same selection handling as category 0, for category 6.
                if (BookedbyCustomer.size() > 0 && position > 0) {
                    if (isTablet)
                        replacedetailfragment(BookedbyCustomer.get(position), position);
                    else
                        Editappiointmentcallback(BookedbyCustomer.get(position));
                    detailadper.setSelectedState(position);
                    lv_header.setVisibility(View.GONE);
                } else {
                    if ((position + 1) <= BookedbyCustomer.size()) {
                        if (isTablet)
                            replacedetailfragment(BookedbyCustomer.get(position), position);
                        else
                            Editappiointmentcallback(BookedbyCustomer.get(position));
                        detailadper.setSelectedState(position);
                        lv_header.setVisibility(View.GONE);

                    } else {
                        if (isTablet)
                            replacedetailfragment(null, 0);
                        else
                            Editappiointmentcallback(null);
                        lv_header.setVisibility(View.VISIBLE);
                    }
                }
                break;

        }
    }

    /**
     * Only the detail pane's visibility changes; the main list view is left as it is.
     */
    private void showDetailView(boolean showDetailView) {
        llDetailView.setVisibility(showDetailView ? View.VISIBLE : View.GONE);
    }

    /**
     * Nothing is done with the child customers this callback receives.
     */
    @Override
    public void SetChildcustomer(
            ArrayList<CustomerModel> childcustoemr) {
    }

    /**
     * Not a framework override, so it acts only when called. If the detail fragment is in the
     * frame and its pane is showing, it hides the pane, shows the main view and pops the child
     * back stack. Otherwise it asks WorksheetModule to replace this screen.
     */
    public void onBackPressed() {
        Fragment fragment = getChildFragmentManager()
                .findFragmentById(R.id.appointframe);
        if (fragment instanceof DetailviewUpcomming) {
            if (llDetailView.getVisibility() == View.VISIBLE) {
                llDetailView.setVisibility(View.GONE);
                llMainView.setVisibility(View.VISIBLE);
                getChildFragmentManager().popBackStack();
            } else {
                ((WorksheetModule) getActivity())
                        .replacefragmentTimesheetModule(null);
            }
        } else {
            ((WorksheetModule) getActivity())
                    .replacefragmentTimesheetModule(null);
        }

    }

    /**
     * Looks up the fragment tagged with the class name of WorksheetModule's
     * UpcomingSectionfrgament in the activity's fragment manager and makes it the callback for the
     * request. The time offset and customer id are sent as decimal strings.
     */
    @Override
    public void onRemarkChange(String text, int time_offset, int customer_id) {
        Fragment frgament = getActivity().getSupportFragmentManager().findFragmentByTag(((WorksheetModule) getActivity()).UpcomingSectionfrgament.getClass().getName());
        service.wsr_addCustomerTimeOffset(getActivity(), frgament, time_offset + "", text, customer_id + "");
    }

    /**
     * Nothing is done with the updated event this callback receives.
     */
    @Override
    public void UpdateDetail(CustomerModel Event, int callbcakid) {


    }

    /**
     * Starts the activity from the hosting activity rather than from this fragment, so the result
     * is delivered to the activity's onActivityResult. Event must not be null, because its agenda
     * id is read for the "Agenda" extra.
     */
    @Override
    public void Editappiointmentcallback(CustomerModel Event) {
        getActivity().startActivityForResult(new Intent(getActivity(),
                        AppointmentActivity.class)
                        .putExtra("CustomerModel", Event)
                        .putExtra("Agenda", Event.getAgenda_ID()),
                CallbackCallId.CallbackId.AppointmentActivity.getTypeCode());

    }

    /**
     * Passes the date fixed in onViewCreated as "CurrentDate" and uses the same request code as
     * editing, so the result handler cannot tell an add from an edit by the code alone.
     */
    @Override
    public void Addcallback() {
        getActivity().startActivityForResult(new Intent(getActivity(),
                        AppointmentActivity.class)
                        .putExtra("CurrentDate", currentD),
                CallbackCallId.CallbackId.AppointmentActivity.getTypeCode());

    }
}
