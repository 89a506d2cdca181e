/*
 * Lets the user choose opening hours from a list backed by WeekendAdpter, which is seeded with the
 * current worktime string. The chosen schedule goes back to the owning AgendaCategoryDialog
 * through its Callbackarr Worktime method. onCreate prepares the window and layout and then calls
 * init. init finds the views, titles the dialog and attaches the adapter, so the adapter only
 * exists after the dialog has been created. onClick closes the dialog on the close button. On
 * submit it forwards and closes only when the adapter returns a selection.
 */
package com.Valreren.MustPlanIt.ServiceProvider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.adpter.WeekendAdpter;
import com.Valreren.MustPlanIt.ServiceProvider.interface_pack.Callbackarr;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;

public class WeekendDialog extends Dialog implements View.OnClickListener{
    Context _mcontext;
    ListView servicelist;
    String[] workarr,timearr;
    ImageButton closebtn;
    TextView submit, titletxt;
    Callbackarr CallbackarrInf;

    WeekendAdpter adpter;
    LinearLayout ll;

    /**
     * Holds the schedule the dialog opens with; init passes it unchanged to WeekendAdpter.
     */
    public String worktime = "";

    public WeekendDialog(Context context, AgendaCategoryDialog agendaCategoryDialog, String worktime) {
        super(context);
        _mcontext = context;
        // The AgendaCategoryDialog is stored as a Callbackarr, so it must implement that
        // interface; submit results are delivered to it.
        CallbackarrInf = agendaCategoryDialog;
        this.worktime = worktime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.dialog_service);

        // init must follow setContentView, because every findViewById in it reads from the layout
        // set just above.
        init();
    }
    public void init()
    {
        workarr =new String[9];
        timearr =new String[9];
        submit = (TextView) findViewById(R.id.submit);
        titletxt = (TextView) findViewById(R.id.titletxt);
        titletxt.setText("Opening hours");
        submit.setOnClickListener(this);
        closebtn = (ImageButton) findViewById(R.id.closebtn);
        ll = (LinearLayout) findViewById(R.id.ll);
        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams((int)(ConstantsMethod.getDeviceWidth(_mcontext)*0.3),LinearLayout.LayoutParams.WRAP_CONTENT);
        closebtn.setOnClickListener(this);
        servicelist = (ListView) findViewById(R.id.servicelist);

        // onClick reads adpter, so submit only works after init has run from onCreate.
        adpter  =new WeekendAdpter(_mcontext,worktime);
        servicelist.setAdapter(adpter);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closebtn:
                dismiss();
                break;
            case R.id.submit:
                // A null selection sends nothing and keeps the dialog open; only a non-null
                // schedule is passed to Worktime before dismissing.
                String timeschedule = adpter.GetSelectionradio();
                if(timeschedule!=null) {
                    CallbackarrInf.Worktime(timeschedule);
                    dismiss();
                }
                break;
            default:
                break;
        }
    }
}
