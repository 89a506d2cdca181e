/*
 * Binds a list of customer appointments to list rows and keeps exactly one row marked as selected,
 * through the Boolean vector selectedStates and the index pos. A row tap moves the highlight and
 * reports the row to the host fragment through onSelectedItem. Tapping the status text of a row
 * whose status is 2, 3 or 5 opens a confirm dialog; OK sends status 1 through WsWorkSheet, updates
 * the model in place and tells the fragment. The QuickAction callback getcomment applies any other
 * chosen status the same way. With flag value 1 each row also shows its notification text and
 * time.
 */
package com.Valreren.MustPlanIt.ServiceProvider.adpter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.DialogAlert;
import com.Valreren.MustPlanIt.ServiceProvider.model.CustomerModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.utils.DateUtil;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.CallbackCallId;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsWorkSheet;
import com.konstantios.customtooltips.QuickAction;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public class upcomming_appointment_adapter extends BaseAdapter implements QuickAction.Commment, View.OnClickListener {

    Context _mcontext;
    int parentpos = -1, childpos = -1;
    /**
     * One flag per row, indexed by adapter position, plus one spare entry; it is rebuilt by
     * clearSelectedState and setSelectedState whenever the selection moves.
     */
    Vector<Boolean> selectedStates;
    onSelectedItem onSelectedItemInf = null;
    Fragment fragment;
    ArrayList<CustomerModel> customermodel;
    ObjectOutputStream oos = null;
    ObjectInputStream ois = null;
    WsWorkSheet service;
    /**
     * Created by showChangeStatusDialog; onClick dismisses it, so the button handlers rely on a
     * dialog having been shown first.
     */
    DialogAlert dialogAlert;
    /**
     * Only the value 1 shows the notification block in getView; the four-argument constructor
     * leaves it at 0.
     */
    int flag_latest_changed = 0;
    /**
     * Row whose status text was tapped, stored before the dialog opens so the OK handler knows
     * which model to change.
     */
    int selectedStatusPos;

    /**
     * Index of the highlighted row, starting at row 0.
     */
    int pos = 0;
    /**
     * Read with Calendar.DAY_OF_WEEK minus one, and DAY_OF_WEEK runs from 1 (Sunday) to 7, so
     * entry 0 is used for Sunday.
     */
    List<String> weekDay = new ArrayList<String>();
    boolean isTablet = false;

    public upcomming_appointment_adapter(Context context, Fragment fragment, ArrayList<CustomerModel> customermodel, int flag_field, boolean isTablet) {

        this._mcontext = context;
        this.fragment = fragment;
        this.customermodel = customermodel;
        this.flag_latest_changed = flag_field;
        service = new WsWorkSheet();
        this.isTablet = isTablet;
        weekDay = Arrays.asList(_mcontext.getResources().getStringArray(R.array.weekday_arr));

        // The field is still null at this point, so the fragment is always cast; a fragment that
        // does not implement onSelectedItem throws ClassCastException here.
        if (onSelectedItemInf == null) {
            onSelectedItemInf = (onSelectedItem) fragment;
        }

        selectedStates = new Vector<Boolean>();

        // customermodel must already be assigned, because clearSelectedState sizes the vector from
        // getCount.
        clearSelectedState();
        selectedStates.set(pos, new Boolean(true));
    }

    /**
     * Same setup as the other constructor but without the flag, so rows never show the
     * notification block.
     */
    public upcomming_appointment_adapter(Context context, Fragment fragment, ArrayList<CustomerModel> customermodel, boolean isTablet) {
        this._mcontext = context;
        this.fragment = fragment;
        this.customermodel = customermodel;
        this.isTablet = isTablet;
        weekDay = Arrays.asList(_mcontext.getResources().getStringArray(R.array.weekday_arr));
        service = new WsWorkSheet();

        if (onSelectedItemInf == null) {
            onSelectedItemInf = (onSelectedItem) fragment;
        }

        selectedStates = new Vector<Boolean>();
        clearSelectedState();
        selectedStates.set(pos, new Boolean(true));
    }

    // Keeps one entry more than the item count, so index 0 can be selected even for an empty list
    public void clearSelectedState() {

        selectedStates.clear();
        for (int i = 0; i <= getCount(); i++)
            selectedStates.add(new Boolean(false));
    }

    /**
     * A Position outside 0..getCount() leaves every row unselected. pos is set to Position here.
     */
    public void setSelectedState(int Position) {

        pos = Position;
        selectedStates.clear();

        // With three items and Position 1 this builds false, true, false, false.
        for (int i = 0; i <= getCount(); i++) {
            if (Position == i)
                selectedStates.add(new Boolean(true));
            else
                selectedStates.add(new Boolean(false));
        }
        // Redraws every visible row so getView applies the new highlight.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return customermodel.size();
    }

    @Override
    public Object getItem(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View vie, ViewGroup parent) {

        holder holder;
        if (vie == null) {
            holder = new holder();
            // Inflated without a parent, so the view is only attached to the list by the caller.
            vie = LayoutInflater.from(_mcontext).inflate(R.layout.custom_list_upcomming_appointment, null);

            holder.maincell = (LinearLayout) vie.findViewById(R.id.maincell);
            holder.starttime = (TextView) vie.findViewById(R.id.starttime);
            holder.endtime = (TextView) vie.findViewById(R.id.endtime);
            holder.info_btn = (ImageButton) vie.findViewById(R.id.info_btn);
            holder.statustxt = (TextView) vie.findViewById(R.id.statustxt);
            holder.agendaname = (TextView) vie.findViewById(R.id.agendaname);
            holder.appointment_date = (TextView) vie.findViewById(R.id.appointment_date);
            holder.dectxt = (TextView) vie.findViewById(R.id.dectxt);
            holder.customername = (TextView) vie.findViewById(R.id.customername);

            holder.notification_text = (TextView) vie.findViewById(R.id.notification_text);
            holder.notification_time = (TextView) vie.findViewById(R.id.notification_time);
            holder.rv_notification = (RelativeLayout) vie.findViewById(R.id.rv_notification);
            vie.setTag(holder);

            // Created once per new row view and kept through recycling, so it reads the row index
            // from the view tag instead of capturing position.
            View.OnClickListener onclick = new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    switch (view.getId()) {
                        case R.id.statustxt:
                            // The tag is reset to the current position on every bind, so a
                            // recycled view reports the row it now shows.
                            int position = Integer.parseInt(view.getTag().toString());
                            int satusId = customermodel.get(position).getStatus();
                            // Only statuses 2, 5 and 3 can be switched to booked; taps on any
                            // other status do nothing.
                            if (satusId == 2 || satusId == 5 || satusId == 3) {
                                selectedStatusPos = position;
                                showChangeStatusDialog(_mcontext.getResources().getString(R.string.quick_action_booked));
                            }

                            break;

                        default:
                            break;
                    }
                }
            };

            holder.statustxt.setOnClickListener(onclick);

        } else {
            holder = (upcomming_appointment_adapter.holder) vie.getTag();
        }

        try {
            // If the list has grown since selectedStates was last sized, get throws and the catch
            // paints the whole row view white instead.
            if (selectedStates.get(position).booleanValue()) {
                if (isTablet)
                    holder.maincell.setBackgroundColor(Constant.GREEN);
                else
                    holder.maincell.setBackground(_mcontext.getResources().getDrawable(R.drawable.layout_shadow_selected));

            } else {
                if (isTablet)
                    holder.maincell.setBackgroundColor(Constant.WHITE);
                else
                    holder.maincell.setBackground(_mcontext.getResources().getDrawable(R.drawable.layout_shadow));

            }
        } catch (Exception e) {
            vie.setBackgroundColor(Constant.WHITE);
        }

        if (flag_latest_changed == 1) {
            holder.rv_notification.setVisibility(View.VISIBLE);
            // Parsed before the empty check; a failure to use it later is caught by the try around
            // the weekday lookup.
            Calendar notifyDate = DateUtil.getCalander(customermodel.get(position).getNotification_Time());
            if (!"".equals(customermodel.get(position).getNotification_Time()) && !customermodel.get(position).equals(null)) {

                holder.notification_text.setVisibility(View.VISIBLE);
                holder.notification_time.setVisibility(View.VISIBLE);

                holder.notification_text.setText("" + customermodel.get(position).getNotification_Text().trim());

                try {
                    // Produces the system-formatted date followed by the weekday in brackets; any
                    // exception falls back to the raw notification string.
                    holder.notification_time.setText(ConstantsMethod.FormateDatetoSystem(_mcontext, customermodel.get(position).getNotification_Time()) + " ("
                            + weekDay.get(notifyDate.get(Calendar.DAY_OF_WEEK) - 1) + ")");
                } catch (Exception e) {
                    holder.notification_time.setText(customermodel.get(position).getNotification_Time());
                }
            } else {
                holder.notification_text.setVisibility(View.GONE);
                holder.notification_time.setVisibility(View.GONE);
            }

        } else {
            holder.rv_notification.setVisibility(View.GONE);
        }
        holder.statustxt.setTag(position);
        int statusId = customermodel.get(position).getStatus();
        // Status 1 is green, 5 or 3 yellow, and every other value, including 2, red.
        holder.statustxt.setTextColor(statusId == 1 ? Constant.Green : (statusId == 5 || statusId == 3) ? Constant.Yellow : Constant.Red);

        holder.info_btn.setVisibility(View.GONE);

        // Concatenating with an empty string shows the text null when the map has no entry for the
        // status.
        holder.statustxt.setText("" + CallbackCallId.statushahmap.get(customermodel.get(position).getStatus()));

        holder.customername.setText(customermodel.get(position).getName());

        holder.agendaname.setText("Agenda - " + customermodel.get(position).getAgenda_Name());

        holder.starttime.setText(customermodel.get(position).getTimeStart() + " ~ " + customermodel.get(position).getTimeEnd());
        // Cleared because starttime already carries both ends of the slot, as start ~ end.
        holder.endtime.setText("");

        Calendar CurrentDate = DateUtil.getCalander(customermodel.get(position).getAppointDate());

        try {
            holder.appointment_date.setText(
                    ConstantsMethod.FormateDatetoSystem(_mcontext, customermodel.get(position).getAppointDate()) + " ("
                            + weekDay.get(CurrentDate.get(Calendar.DAY_OF_WEEK) - 1) + ")");
        } catch (Exception e) {
            holder.appointment_date.setText(customermodel.get(position).getAppointDate());
        }

        // Final copy so the click listener below can reach this row's views.
        final holder holder1 = holder;

        // Replaced on every bind, so the captured position always matches the row currently shown.
        vie.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Tapping the already selected row only repaints it; tapping another row rebuilds
                // the flags and redraws the whole list.
                if (position == pos) {
                    if (isTablet)
                        holder1.maincell.setBackgroundColor(Constant.GREEN);
                    else
                        holder1.maincell.setBackground(_mcontext.getResources().getDrawable(R.drawable.layout_shadow_selected));
                } else {
                    pos = position;
                    clearSelectedState();
                    selectedStates.set(position, new Boolean(true));
                    notifyDataSetChanged();
                }

                // The fragment is told about the tap in both cases, even when the selection did
                // not move.
                onSelectedItemInf.SelectedEvent(position, true);
            }
        });

        return vie;
    }

    /**
     * Implemented by the host fragment; SelectedEvent receives the tapped row index and
     * SetChildcustomer the whole updated list after a status change.
     */
    public interface onSelectedItem {

        public void SelectedEvent(int childpos, boolean Select);

        public void SetChildcustomer(ArrayList<CustomerModel> customermodel);
    }

    private class holder {

        LinearLayout maincell;
        TextView starttime, endtime, statustxt, customername, agendaname, dectxt, appointment_date;

        TextView notification_text, notification_time;
        RelativeLayout rv_notification;
        ImageButton info_btn;
    }

    /**
     * Called by QuickAction with the row and the chosen status; when the status equals the current
     * one nothing is sent or redrawn.
     */
    @Override
    public void getcomment(int postion, int typeradiocheck) {

        CustomerModel model = customermodel.get(postion);

        if (model.getStatus() != typeradiocheck) {
            // The request is issued first, then the local model is changed and the list redrawn
            // straight after the call, so the screen shows the new status at once.
            service.wsr_Setstatus(_mcontext, fragment, typeradiocheck, model.getAppointmentDate_ID());

            model.setStatus(typeradiocheck);
            customermodel.set(postion, model);

            notifyDataSetChanged();
            onSelectedItemInf.SelectedEvent(postion, true);
            onSelectedItemInf.SetChildcustomer(customermodel);
        }

    }

    /**
     * Handles both buttons of the status dialog; the left button only closes it.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnLeft:
                dialogAlert.dismiss();
                break;

            case R.id.btnRight:

                // Uses the row saved when the status text was tapped, not the currently
                // highlighted row.
                CustomerModel model = customermodel.get(selectedStatusPos);

                if (model.getStatus() != 1) {
                    service.wsr_Setstatus(_mcontext, fragment, 1, model.getAppointmentDate_ID());

                    model.setStatus(1);
                    customermodel.set(selectedStatusPos, model);

                    notifyDataSetChanged();
                    onSelectedItemInf.SelectedEvent(selectedStatusPos, true);
                    onSelectedItemInf.SetChildcustomer(customermodel);
                    dialogAlert.dismiss();
                }

                break;

            default:
                break;
        }
    }

    /**
     * A new dialog is built on each call and replaces the stored one, with this adapter handling
     * both of its buttons.
     */
    private void showChangeStatusDialog(String statustype) {

        dialogAlert = new DialogAlert(_mcontext, statustype, _mcontext.getResources().getString(R.string.Cancel),
                _mcontext.getResources().getString(R.string.ok));
        dialogAlert.setBtnLeftClickListener(this);
        dialogAlert.setBtnRightClickListener(this);
        dialogAlert.show();
    }
}
