/*
 * Edits the name of one service entry in a small dialog and returns it to the fragment that opened
 * it. The constructor stores an optional existing ServiceModel and casts the fragment to
 * SetServiceModel. init() sizes the form and fills in the stored name. A valid submit builds a new
 * ServiceModel that carries the edited model's PId and child list, sets the parent flag, and
 * passes it back with the position before dismissing.
 */
package com.Valreren.MustPlanIt.ServiceProvider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.SetServiceModel;
import com.Valreren.MustPlanIt.ServiceProvider.model.ServiceModel;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;

public class CategoryDialog extends Dialog implements View.OnClickListener {
    Context _mcontext;
    ImageButton closebtn;
    LinearLayout ll;
    EditText ser_name;
    TextView submit;
    private ServiceModel model;
    SetServiceModel SetServiceModelInf;
    int postion;
    boolean IsEditable;
    boolean Isparent;

    /**
     * Isparent is a boxed Boolean unboxed into the field, so a null value throws
     * NullPointerException. The fragment must implement SetServiceModel, or the cast throws.
     */
    public CategoryDialog(Context context, Fragment frgment, Boolean Isparent, ServiceModel model, boolean IsEditable, int postion) {
        super(context);
        this._mcontext = context;
        this.Isparent = Isparent;
        this.model = model;
        this.SetServiceModelInf = (SetServiceModel) frgment;
        this.postion = postion;
        this.IsEditable = IsEditable;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_category_detail);
        init();
    }

    public void init() {
        closebtn = (ImageButton) findViewById(R.id.closebtn);
        ser_name = (EditText) findViewById(R.id.ser_name);
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        ll = (LinearLayout) findViewById(R.id.ll);

        FrameLayout.LayoutParams linerparam;
        // Tablets get 40% of the device width, phones 90%.
        if (_mcontext.getResources().getBoolean(R.bool.isTablet)) {
            linerparam = new FrameLayout.LayoutParams((int) (ConstantsMethod.getDeviceWidth(_mcontext) * 0.4), FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            linerparam = new FrameLayout.LayoutParams((int) (ConstantsMethod.getDeviceWidth(_mcontext) * 0.9), FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        ll.setLayoutParams(linerparam);
        closebtn.setOnClickListener(this);
        if (model != null) {
            ser_name.setText(model.getServicename());
        }
    }

    public boolean validation() {
        boolean result = true;
        // The text is trimmed before the check, so a name made only of spaces fails.
        if (ser_name.getText().toString().trim().equalsIgnoreCase("")) {
            result = false;
            ser_name.setError(_mcontext.getResources().getString(R.string.service_name));
        } else {
            ser_name.setError(null);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closebtn:
                dismiss();
                break;
            case R.id.submit:
                if (validation()) {
                    ServiceModel model = new ServiceModel();
                    // The name is stored untrimmed, so surrounding spaces that passed validation
                    // are kept.
                    model.setServicename(ser_name.getText().toString());
                    // When editing, the parent ID and the same child list object are carried over;
                    // a new entry gets neither.
                    if (this.model != null) {
                        model.setPId(this.model.getPId());
                        model.ServicemodelArr = this.model.ServicemodelArr;
                    }
                    // The parent flag comes from the constructor, not from the edited model.
                    model.setIsparent(Isparent);
                    SetServiceModelInf.ReturnServiceModel(model, IsEditable, postion);
                    dismiss();
                }
                break;

        }
    }

}
