/*
 * Shows the first guide screen's title and subtitle as an overlay and tells the caller when the
 * user taps it away.
 */
package com.Valreren.MustPlanIt.ServiceProvider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;

public class CongratulationsDialog extends Dialog {

    Context mcontext;
    OnCongCloseListener onCongCloseListener;

    public CongratulationsDialog(@NonNull Context context, OnCongCloseListener onCongCloseListener) {
        super(context);
        this.mcontext = context;
        this.onCongCloseListener = onCongCloseListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key and outside touches also close the dialog, but only a tap on rlMain calls
        // onCongDialogClose.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.fragment_guide);
        init();
    }

    private void init() {
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_sub_title2 = findViewById(R.id.tv_sub_title2);

        LinearLayout llBottomView = findViewById(R.id.llBottomView);
        FrameLayout rlMain = findViewById(R.id.rlMain);
        // INVISIBLE rather than GONE hides the bottom bar but keeps its space in the layout.
        llBottomView.setVisibility(View.INVISIBLE);
        tv_title.setText(mcontext.getString(R.string.guide_screen_1_title));
        tv_sub_title2.setText(mcontext.getString(R.string.guide_screen_1_sub_title_1));

        rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismissal with no null check, so the constructor
                // needs a non-null listener.
                onCongCloseListener.onCongDialogClose();
                dismiss();
            }
        });
    }

    /**
     * Implemented by the caller to react when the overlay is tapped closed.
     */
    public interface OnCongCloseListener {
        void onCongDialogClose();
    }
}
