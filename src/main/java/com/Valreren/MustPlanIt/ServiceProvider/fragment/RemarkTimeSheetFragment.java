/*
 * Edits one customer's remark. The arguments supply the customer id and any existing remark, which
 * prefill the text box and make the button read update or add. Pressing the button sends the
 * current text with the customer id through WsService, and replies and errors are not acted on.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.AppointmentCallback;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsService;

import org.json.JSONArray;

public class RemarkTimeSheetFragment extends Fragment implements Webservices.webserviceAsync,
        View.OnClickListener {

    View rootView = null;
    TextView btnAddRemark;
    EditText etRemark;
    WsService service;
    AppointmentCallback callback;
    String customerId;
    String remark = "";
    TextView remark_title;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_remark_timesheet,
                container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before initView because initView uses remark to pick the label and
        // prefill the box; without arguments remark stays empty and customerId stays null.
        if (getArguments() != null)
            update(getArguments());
        initView();
        // The host must implement AppointmentCallback, or this cast throws.
        callback = (AppointmentCallback) getActivity();

    }

    public void update(Bundle bundle) {
        customerId = bundle.getString("CustomerId");
        // A missing Remark key yields an empty string, which keeps remark non-null for the length
        // check in initView.
        remark = bundle.getString("Remark", "");
    }

    private void initView() {
        etRemark = (EditText) rootView.findViewById(R.id.etRemark);
        btnAddRemark = (TextView) rootView.findViewById(R.id.btnAddRemark);
        btnAddRemark.setOnClickListener(this);
        service = new WsService();
        // A non-empty remark, such as "Late arrival", shows the update label, and an empty one
        // shows add.
        if (remark.length() > 0) {
            btnAddRemark.setText(getResources().getString(R.string.update_btn_val));
        } else {
            btnAddRemark.setText(getResources().getString(R.string.add_btn));
        }
        etRemark.setText("" + remark);


    }

    @Override
    public void getResponse(Boolean status, JSONArray response, int CallId) {
    }

    @Override
    public void getError(String description, String code, int CallId) {
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnAddRemark: {
                // The typed text replaces remark and is sent as it is, even when empty.
                remark = etRemark.getText().toString();
                service.wsr_addCustomerRemark(getActivity(), this, remark + "", customerId);
                break;
            }
            default:
                break;

        }
    }


}
