/*
 * Shows a change-password form and checks its three fields locally before sending the old and new
 * passwords, with the stored service provider id, through WsService. validation() fills the
 * Strpassword and newpass fields that onClick then puts in the request, so it must run first. The
 * reply comes back through getResponse or getError under call id 38. Success switches the hosting
 * WorksheetModule to its worksheet fragment, and failure shows the server's description in a
 * toast.
 */
package com.Valreren.MustPlanIt.ServiceProvider.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.WorksheetModule;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.CallbackCallId;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.Webservices;
import com.Valreren.MustPlanIt.ServiceProvider.webservice.WsService;

import org.json.JSONArray;

/**
 * Expects to be hosted by WorksheetModule, because both the drawer button and the success path
 * cast getActivity() to it.
 */
public class ChnagePasswordFragment extends Fragment implements View.OnClickListener, Webservices.webserviceAsync {
    View rootView;
    Header headerfragment = null;

    ImageButton drawerbtn;
    TextView next;
    EditText old_pass,new_pass,re_pass;
    /**
     * Trimmed old and new passwords, written by validation() and read by onClick when it builds
     * the request.
     */
    String Strpassword,newpass;

    WsService service;

    LinearLayout leftll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_change_password, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        inti();
    }
    /**
     * Runs from onViewCreated, so rootView is already inflated. It wires the two click targets,
     * empties the three password fields each time the view is created, and sizes the left panel.
     */
    public void inti(){

        service = new WsService();

        drawerbtn = (ImageButton) rootView.findViewById(R.id.drawerbtn);
        next = (TextView)rootView.findViewById(R.id.next);
        drawerbtn.setOnClickListener(this);
        next.setOnClickListener(this);

        old_pass = (EditText)rootView.findViewById(R.id.old_pass);
        new_pass = (EditText)rootView.findViewById(R.id.new_pass);
        re_pass = (EditText)rootView.findViewById(R.id.re_pass);
        old_pass.setText("");
        new_pass.setText("");
        re_pass.setText("");
        leftll = (LinearLayout) rootView.findViewById(R.id.leftll);

        // Gives leftll half the device width with a wrapped height. For example, a 1080 px wide
        // screen yields 540, and the int cast drops any fraction.
        LinearLayout.LayoutParams linerparam = new LinearLayout.LayoutParams(
                (int) (ConstantsMethod.getDeviceWidth(getActivity())*0.50), LinearLayout.LayoutParams.WRAP_CONTENT);
        leftll.setLayoutParams(linerparam);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.drawerbtn:
                ((WorksheetModule)getActivity()).opendrawer();
                break;
            case R.id.next:
                // The request is sent only when every local check passes. Otherwise the errors set
                // by validation stay on the fields.
                if (validation())
                    service.wsr_Changepassword(getActivity(),this, ConstantsMethod.getServiceProvider_ID(getActivity()).toString(),Strpassword,newpass);
                break;
            default:break;
        }
    }
    /**
     * Keeps checking after a failure so each bad field gets its own error, and returns false if
     * any check fails.
     */
    public boolean validation(){
        boolean result = true;
        Strpassword= old_pass.getText().toString().trim();
        newpass= new_pass.getText().toString().trim();
        String repass = re_pass.getText().toString().trim();
        if (Strpassword.length()<7){
            old_pass.setError(getResources().getString(R.string.pass_least));
            result = false;
        }else{
            old_pass.setError(null);
        }
        // The confirmation length is checked only once the new password has at least 7 characters,
        // and the match test only once both do. For example, "secret12" against "secret13" puts a
        // mismatch error on both fields.
        if (newpass.length()<7){
            new_pass.setError(getResources().getString(R.string.pass_least));
            result = false;
        }else{
            if (repass.length()<7){
                re_pass.setError(getResources().getString(R.string.pass_least));
                result = false;
            }else{
                if (!newpass.equals(repass)){
                    result = false;
                    new_pass.setError(getResources().getString(R.string.pass_mismatch));
                    re_pass.setError(getResources().getString(R.string.pass_mismatch));
                }else{
                    new_pass.setError(null);
                    re_pass.setError(null);
                }

            }
        }
        return result;
    }

    @Override
    public void getResponse(Boolean status, JSONArray response, int callId) {
        switch (callId){
            // The only call id handled here. On success the host activity is told to show the
            // worksheet screen, which replaces this form.
            case 38:
                ((WorksheetModule)getActivity()).setFragment(CallbackCallId.CallbackId.WorksheetModule.getTypeCode());
                break;
        }
    }

    @Override
    public void getError(String description, String code, int callId) {
        switch (callId){
            case 38:
                Toast.makeText(getActivity(),description,Toast.LENGTH_LONG).show();
                break;
        }

    }
}
