/*
 * Shows the chat messages of one appointment and lets the user send new ones. The list lives in
 * the host AppointmentActivity's messagemodel field, so it outlives this fragment and is reused
 * when present. WsWorkSheet calls deliver their results to getResponse or getError by call id: id
 * 21 replaces the list, while id 23 appends to it. Sending posts the text to the server and
 * appends a local copy at once, marked with user 0. The host must be an AppointmentActivity that
 * also implements AppointmentCallback.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.AppointmentActivity;
import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.adpter.Messagelistadapter;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.AppointmentCallback;
import com.Valreren.MustPlanIt.ServiceProvider.model.MessageModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.Constant;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsWorkSheet;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailFragment extends Fragment implements View.OnClickListener,MessageModel.GetInsertTimeStamp, Webservices.webserviceAsync {
    View rootView = null;
    EditText edt_search;
    ImageButton btn_send;
    ListView messagelist;
    ImageButton refreshbutton;
    Messagelistadapter MessageAdpter;
    AppointmentCallback AppointmentCallbackInf;
    /**
     * Read from the "MessageTimeSheet" argument; null until Update finds that key.
     */
    Integer appointment_id;
    WsWorkSheet service;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.message_detail, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before Update, which may call the service straight away.
        service=new WsWorkSheet();
        messagelist = (ListView) rootView.findViewById(R.id.chat_list);
        refreshbutton = (ImageButton) rootView.findViewById(R.id.refreshbutton);
        refreshbutton.setOnClickListener(this);
        edt_search = (EditText) rootView.findViewById(R.id.edt_search);
        btn_send = (ImageButton) rootView.findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
        Update(getArguments());
    }

    public void Update(Bundle arguments) {
        // Needs the view, arguments and the appointment key; otherwise the list stays empty.
        if (rootView != null && arguments != null && arguments.containsKey("MessageTimeSheet")) {

            appointment_id=arguments.getInt("MessageTimeSheet");
            // A list already held by the activity is shown without asking the server.
            if(((AppointmentActivity)getActivity()).messagemodel!=null)
            {
                MessageAdpter = new Messagelistadapter(getActivity(),((AppointmentActivity)getActivity()).messagemodel);
                messagelist.setAdapter(MessageAdpter);
            }
            else {
                // Only positive ids are fetched from the server.
                if(appointment_id!=null && appointment_id>0) {
                    service.wsr_GetMessage(getActivity(), MessageDetailFragment.this, appointment_id);
                }
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refreshbutton:   // refresh button
                AppointmentActivity Act=(AppointmentActivity)getActivity();
                if(Act.messagemodel!=null && Act.messagemodel.size()>0)
                {
                    int modelsize=Act.messagemodel.size();
                    if(modelsize>0)
                    {
                        // Asks only for messages newer than the last recorded insert time stamp.
                        // When none has been recorded, the last message's own time stamp is used
                        // instead. An empty list is loaded in full.
                        service.wsr_GetNewestMessage(getActivity(), MessageDetailFragment.this, appointment_id, Act.timestamp.equalsIgnoreCase("") ?Act.messagemodel.get(modelsize-1).getTimeStampInsert():Act.timestamp);
                    }
                }
                else
                {
                    // With no list or an empty one, a valid id triggers a full fetch; without an
                    // id, whatever list object exists is shown.
                    if(appointment_id!=null && appointment_id>0) {
                    service.wsr_GetMessage(getActivity(), MessageDetailFragment.this, appointment_id);
                }
                    else {
                        if(Act.messagemodel!=null)
                        {
                            MessageAdpter = new Messagelistadapter(getActivity(),Act.messagemodel);
                            messagelist.setAdapter(MessageAdpter);
                        }
                    }
                }
                break;

            case R.id.btn_send:
                // Trimmed, so a message of only spaces counts as empty and shows the toast.
                String message = edt_search.getText().toString().trim();
                if(!message.equalsIgnoreCase("")) {
                    // Without an id the message is shown locally only and not sent.
                    if(appointment_id!=null)
                    {
                        service.wsr_SetMessage(getActivity(), MessageDetailFragment.this, appointment_id,message);
                    }
                    edt_search.setText("");
                    // The local copy is appended immediately rather than waiting for the server's
                    // answer.
                    SetNewMessgae(message);
                }
                else
                {
                    Toast.makeText(getActivity(),"Please enter message",Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void getResponse(Boolean status, JSONArray response, int callId) {
        switch (callId)
        {
            // Both ids share the parsing below; they differ in whether the list is reset first and
            // which entries are kept.
            case 21:
                case 23:
                String currentdate="";
                String message="";
                // Any id other than 23 starts from an empty list, clearing the existing one or
                // creating it.
                if(callId!=23)
                {
                    if(((AppointmentActivity)getActivity()).messagemodel!=null)
                    {
                        ((AppointmentActivity)getActivity()).messagemodel.clear();
                    }
                    else {
                        ((AppointmentActivity)getActivity()).messagemodel=new ArrayList<>();
                    }
                }
                else
                {
                    // date of the last message already shown
                    currentdate=((AppointmentActivity)getActivity()).messagemodel
                                 .get(((AppointmentActivity)getActivity()).messagemodel.size()-1)
                              .getOnlyDate();
                }

                try {
                           MessageModel messagObj;
                           // Each entry is parsed with the previous message's date, so the dates
                           // chain through the loop starting from the last shown message; this
                           // fragment is passed as the time stamp listener.
                           for (int i = 0; i < response.length(); i++) {
                               JSONObject messageobj = response.getJSONObject(i);
                               messagObj=new MessageModel();
                               messagObj.parseJsonValue(this, messageobj, currentdate);
                               currentdate=messagObj.getOnlyDate();
                               message=messagObj.getMessage();
                                 // For id 23, only entries with user 1 are added; entries with
                                 // other user values are skipped, while SetNewMessgae adds the
                                 // user-0 copies locally.
                                 if(callId==23)
                                 {
                                     if(messagObj.getUser()==1)
                                     {
                                         ((AppointmentActivity)getActivity()).messagemodel.add(messagObj);
                                     }
                                 }
                                 else {
                                     ((AppointmentActivity)getActivity()).messagemodel.add(messagObj);
                                 }
                            }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The preview in the appointment detail screen gets the last parsed message text;
                // for id 23 an empty response keeps the old preview.
                if(callId!=23 || response.length()>0)
                ((AppointmentActivity)getActivity()).appointmentDetailFragment.messagetxt.setText(message);
                updateadpter();

                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement AppointmentCallback, or this cast throws ClassCastException.
        AppointmentCallbackInf = (AppointmentCallback) activity;
    }

    public void SetNewMessgae(String message) {
        Calendar calander=Calendar.getInstance();
        // The host is told the text before the local model is built.
        AppointmentCallbackInf.Setmessage(message);
        MessageModel messagObj=new MessageModel();
        messagObj.setMessage(message);
        String currentdate=Constant.format.format(calander.getTime());
        if(((AppointmentActivity)getActivity()).messagemodel!=null) {
            if(((AppointmentActivity)getActivity()).messagemodel.size()>0)
            {
                // Flags a date change when the last message's date differs from today's date
                // formatted with Constant.format; a new or empty list never sets the flag.
                if(!((AppointmentActivity)getActivity()).messagemodel
                        .get(((AppointmentActivity) getActivity()).messagemodel.size() - 1).getOnlyDate()
                        .equalsIgnoreCase(currentdate))

                {
                    messagObj.setChnagedDate(true);
                }
            }
        }
        else {
            ((AppointmentActivity)getActivity()).messagemodel=new ArrayList<>();
        }
        messagObj.setOnlyDate(currentdate);
        messagObj.setOnlyTime(Constant.FullTexttimeString.format(calander.getTime()));
        // User 0 marks a locally sent message.
        messagObj.setUser(0);
        ((AppointmentActivity)getActivity()).messagemodel.add(messagObj);
        updateadpter();
    }

    public void updateadpter() {

        // An adapter already on the ListView is only notified; otherwise a new one is built on the
        // activity's list.
        if(messagelist.getAdapter()!=null)
        {
            MessageAdpter.notifyDataSetChanged();
        }
        else {
            MessageAdpter = new Messagelistadapter(getActivity(),((AppointmentActivity)getActivity()).messagemodel);
            messagelist.setAdapter(MessageAdpter);
        }
    }

    @Override
    public void getError(String description, String code, int callId) {
        // Only id 21 is handled: the list is emptied and the adapter removed; errors for other ids
        // change nothing.
        switch (callId) {
            case 21:

                if(((AppointmentActivity)getActivity()).messagemodel!=null) {
                    ((AppointmentActivity)getActivity()).messagemodel.clear();
                }
                messagelist.setAdapter(null);
                break;

        }
    }

    @Override
    public void LastInserttimeStamp(String timeStamp) {

        ((AppointmentActivity)getActivity()).timestamp=timeStamp;
    }
}
