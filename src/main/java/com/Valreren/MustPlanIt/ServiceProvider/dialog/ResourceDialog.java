/*
 * Collects a resource name in a dialog and passes the result back to the hosting fragment through
 * the setResourceModel callback. The constructor casts that fragment to the interface, so it must
 * implement it. On submit, a blank name is rejected with an inline error. Otherwise a new
 * ResourceModel is built and passed back with the editable flag and position, and then the dialog
 * closes. A non-negative position marks an edit, and for an edit the existing IDs are copied
 * across.
 */
package com.Valreren.MustPlanIt.ServiceProvider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.model.ResourceModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;

public class ResourceDialog extends Dialog implements View.OnClickListener {

    ImageButton closebtn;
    TextView submit;
    EditText res_name;
    LinearLayout ll;
    int pos;
    /**
     * Receives the submitted model; it is the fragment given to the constructor.
     */
    setResourceModel setModel;
    ResourceModel model;
    Context _mcontext;
    int postion = 0;
    boolean IsEditable;

    public ResourceDialog(Context context, Fragment fg, boolean IsEditable, int postion, ResourceModel model) {
        super(context);

        this._mcontext = context;
        // Throws ClassCastException if the fragment does not implement setResourceModel.
        setModel = (setResourceModel) fg;
        this.model = model;
        pos = postion;
        this.IsEditable = IsEditable;

        // Keeps the soft keyboard hidden when the dialog first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_resource);
        init();
    }

    // Method for Intialization
    public void init() {
        closebtn = (ImageButton) findViewById(R.id.closebtn);
        res_name = (EditText) findViewById(R.id.res_name);
        submit = (TextView) findViewById(R.id.submit);
        ll = (LinearLayout) findViewById(R.id.ll);

        android.widget.LinearLayout.LayoutParams linerparam;
        // Tablets get 45% of the device width and phones 90%; for example, a 1080-pixel-wide phone
        // gives 972 pixels, while a 1600-pixel tablet gives 720.
        if (this._mcontext.getResources().getBoolean(R.bool.isTablet)) {

            linerparam = new android.widget.LinearLayout.LayoutParams((int) (ConstantsMethod.getDeviceWidth(_mcontext) * 0.45), LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {

            linerparam = new android.widget.LinearLayout.LayoutParams((int) (ConstantsMethod.getDeviceWidth(_mcontext) * 0.90), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        ll.setLayoutParams(linerparam);


        closebtn.setOnClickListener(this);
        submit.setOnClickListener(this);

        // Prefills the field with the existing name when a model is supplied.
        if (model != null) {
            res_name.setText(model.getName());
        }

    }


    // Method for Validation
    public boolean validation() {
        boolean result = true;
        // The text is trimmed first, so a name of only spaces also counts as blank and gets the
        // error.
        if (res_name.getText().toString().trim().equalsIgnoreCase("")) {
            result = false;
            res_name.setError(_mcontext.getResources().getString(R.string.resource_name));
        }
        return result;
    }


    // Method for Event Handling
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closebtn:
                dismiss();
                break;
            case R.id.submit:

                if (validation()) {
                    ResourceModel modelobj = new ResourceModel();
                    // A negative position means a new resource carrying only the name; otherwise
                    // the supplied model must be non-null, since its IDs are read.
                    if (pos < 0) {
                        // The name is stored as typed, without the trim used in validation.
                        modelobj.setName(res_name.getText().toString());
                    } else {

                        Log.d("pos", model.getResource_ID() + " " + pos);

                        modelobj.setResource_ID(model.getResource_ID());
                        modelobj.setServiceProviderID(model.getServiceProviderID());
                        modelobj.setName(res_name.getText().toString());

                    }
                    // The host is notified before dismissing, with the same editable flag and
                    // position it passed in, so it can tell where the result belongs.
                    setModel.ReturnResourceModel(modelobj, IsEditable, pos);
                    dismiss();
                }
                break;

        }
    }

    // Interface for Sending Result
    public interface setResourceModel {
        public void ReturnResourceModel(ResourceModel model, boolean IsEditable, int pos);
    }

}
