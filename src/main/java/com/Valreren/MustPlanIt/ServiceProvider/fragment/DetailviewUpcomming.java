/*
 * Shows one appointment in a side pane and routes actions on it to the parent fragment. Update
 * fills the labels from the CustomerModel under "Event", or blocks the pane when there is none.
 * Edit opens a remark dialog for a past date and otherwise asks the parent to edit. Delete asks
 * for confirmation, then sends the deletion with the parent as receiver. addAppointment checks the
 * network and the account, verifies the provider's e-mail, and on success asks the parent to add.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.CustomerRemarkDialog;
import com.Valreren.MustPlanIt.ServiceProvider.dialog.DialogAlert;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.EditAppointmentCallback;
import com.Valreren.MustPlanIt.ServiceProvider.model.CustomerModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.CallbackCallId;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsService;

import java.io.IOException;
import java.util.Date;

import org.json.JSONArray;

/**
 * Detail pane of UpcomingSection (tablet) for one appointment. UpcomingSection, its parent
 * fragment, gets the edit and add callbacks and the delete reply (callId 17); the verify reply
 * (callId 59) comes back here.
 */
public class DetailviewUpcomming extends Fragment implements View.OnClickListener, Webservices.webserviceAsync {
    /**
     * This stays null until onCreateView runs, and Update returns early while it is null, so a
     * bundle that arrives before the view exists is ignored.
     */
    View rootView = null;
    WsService service;
    ImageButton edit, delete;
    Button blocklayer;
    TextView customer_name, email, phone, appointdate, startdate, agenda, status, remark, tvOffset;
    CustomerModel event;
    /**
     * It is kept as a field because the confirmation's own buttons come back to onClick, which
     * must dismiss it.
     */
    DialogAlert dialogService;

    public DetailviewUpcomming() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_detailupcomming, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        service = new WsService();
        blocklayer = (Button) rootView.findViewById(R.id.blocklayer);
        edit = (ImageButton) rootView.findViewById(R.id.edit);
        delete = (ImageButton) rootView.findViewById(R.id.delete);
        edit.setOnClickListener(this);
        delete.setOnClickListener(this);
        customer_name = (TextView) rootView.findViewById(R.id.customer_name);
        email = (TextView) rootView.findViewById(R.id.email);
        phone = (TextView) rootView.findViewById(R.id.phone);
        appointdate = (TextView) rootView.findViewById(R.id.appointdate);
        startdate = (TextView) rootView.findViewById(R.id.startdate);
        agenda = (TextView) rootView.findViewById(R.id.agenda);
        status = (TextView) rootView.findViewById(R.id.status);
        remark = (TextView) rootView.findViewById(R.id.remark);
        tvOffset = (TextView) rootView.findViewById(R.id.tvOffset);
        // Arguments given at creation are shown only now, after every label and button is bound,
        // since Update touches them all.
        if (getArguments() != null) {
            try {
                Update(getArguments());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the "Event" of the bundle. With no event the block layer covers the pane and edit and
     * delete are disabled.
     */
    public void Update(Bundle bundle) throws IOException {
        if (rootView == null)
            return;
        // The cast means the entry must be a CustomerModel or be missing; a missing entry gives
        // null, and with it the blocked pane.
        event = (CustomerModel) bundle.getSerializable("Event");
        blocklayer.setVisibility(event == null ? View.VISIBLE : View.GONE);
        edit.setEnabled(event != null);
        delete.setEnabled(event != null);
        if (event == null)
            return;
        customer_name.setText(event.getName());
        email.setText(event.getEmail());
        // Plus signs in the stored code are stripped and one is put back, which gives a single
        // leading plus: "+31" and "612" become "+31 612". An empty code shows the first phone
        // number alone.
        String accesscode = event.getAccessCode().replace("+", "");
        phone.setText(accesscode.length() > 0 ? ("+" + accesscode + " " + event.getPhone1()) : event.getPhone1());
        appointdate.setText(ConstantsMethod.FormateDatetoSystem(getActivity(), event.getAppointDate()));
        startdate.setText(event.getTimeStart() + " ~ " + event.getTimeEnd());
        agenda.setText(event.getAgenda_Name());
        int statusId = event.getStatus();
        // Status 1 is green, 3 and 5 are yellow, and any other status is red.
        status.setTextColor(statusId == 1 ? Constant.Green : (statusId == 5 || statusId == 3) ? Constant.Yellow : Constant.Red);
        // String.format writes "null" when the map has no label for the status, instead of passing
        // null to the view.
        status.setText(String.format("%s", CallbackCallId.statushahmap.get(statusId)));
        remark.setText(event.getRemark());
        tvOffset.setText(String.format("%s", event.getCustomerTimeOffset()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The past test compares the stored date string with today formatted by
            // Constant.format, so it orders by date only if both share that pattern and the
            // pattern sorts lexically, year first.
            case R.id.edit:
                // A past appointment is not edited; its customer's remark and time offset are, as
                // a phone does for the Past list.
                if (event.getAppointDate().compareTo(Constant.format.format(new Date())) < 0)
                    new CustomerRemarkDialog(getActivity(), getParentFragment(), event).show();
                else
                    ((EditAppointmentCallback) getParentFragment()).Editappiointmentcallback(event);
                break;
            case R.id.delete:
                // The confirmation's buttons are wired back to this fragment, so their ids btnLeft
                // and btnRight are handled in this same switch.
                dialogService = new DialogAlert(getActivity(), getResources().getString(R.string.report_popup), getResources().getString(R.string.no), getResources().getString(R.string.yes));
                dialogService.setBtnLeftClickListener(this);
                dialogService.setBtnRightClickListener(this);
                dialogService.show();
                break;
            case R.id.btnLeft:
                dialogService.dismiss();
                break;
            case R.id.btnRight:
                // The deletion is keyed by the appointment's AppointmentDate_ID, and the dialog
                // closes at once, before any reply.
                service.wsr_DeleteService(getActivity(), getParentFragment(), event.getAppointmentDate_ID());
                dialogService.dismiss();
                break;
        }
    }

    /**
     * Opens the appointment editor once the provider's e-mail is verified (callId 59).
     */
    public void addAppointment() {
        // When offline, nothing is sent; an account without a positive service-provider ID gets a
        // toast and no request.
        if (!ConstantsMethod.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getResources().getString(R.string.msg_error_offline), Toast.LENGTH_SHORT).show();
        } else if (ConstantsMethod.getServiceProvider_ID(getActivity()) > 0) {
            // The check is asynchronous, and the editor opens only later, from getResponse.
            service.wsr_CheckServiceProviderIsVerify(getActivity(), DetailviewUpcomming.this);
        } else {
            Toast.makeText(getActivity(), getResources().getText(R.string.add_trynow), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void getResponse(Boolean status, JSONArray response, int callId) {
        // Any success reply for 59 opens the editor; the status flag and response body are not
        // examined.
        if (callId == 59)
            ((EditAppointmentCallback) getParentFragment()).Addcallback();
    }

    @Override
    public void getError(String description, String code, int callId) {
        // Any error for 59, whatever its description or code, shows the same verify-e-mail message
        // and opens no editor.
        if (callId == 59)
            Toast.makeText(getActivity(), getResources().getString(R.string.msg_verify_email), Toast.LENGTH_SHORT).show();
    }

    /**
     * Implemented by the fragments that host this pane.
     */
    public interface CallBackDetailUpcomming {
        void UpdateDetail(CustomerModel event, int callid);

        void Appointment_Id(Integer appointmentid);
    }
}
