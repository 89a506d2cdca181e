/*
 * Builds a title-less alert window with a transparent background that holds a message and two text
 * buttons. The button labels come from the constructor and the click handlers from the setters.
 * onCreate sizes the window to a share of the visible screen width and inflates the layout, and
 * then initView copies the stored strings and listeners onto the views. The listeners are read at
 * that point, so they must be set before the dialog is first shown. The buttons do not close the
 * dialog themselves, so a listener that should close it has to call dismiss.
 */
package com.Valreren.MustPlanIt.ServiceProvider.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.Valreren.MustPlanIt.ServiceProvider.R;
import com.Valreren.MustPlanIt.ServiceProvider.utils.ConstantsMethod;

public class DialogAlert extends Dialog {


    Context context;
    TextView txtMessage;
    String leftBtnSrt;
    String rightBtnStr;
    String messageStr;
    TextView btnLeft;
    TextView btnRight;
    View.OnClickListener btnLeftClickListener;
    View.OnClickListener btnRightClickListener;

    public DialogAlert(Context context, String messageStr, String leftBtnSrt, String rightBtnStr) {
        super(context);
        this.context = context;
        this.messageStr = messageStr;
        this.leftBtnSrt = leftBtnSrt;
        this.rightBtnStr = rightBtnStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        // The width comes from the visible display frame: 38% on tablets and 85% on phones, so
        // 1000 px gives 380 or 850. The height wraps the content.
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        if (ConstantsMethod.isTablet(context)) {
            this.getWindow().setLayout((int) (displayRectangle.width() * 0.38f), WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            this.getWindow().setLayout((int) (displayRectangle.width() * 0.85f), WindowManager.LayoutParams.WRAP_CONTENT);
        }

        setContentView(R.layout.dialog_alert);
        initView();
    }

    private void initView() {
        txtMessage = (TextView) findViewById(R.id.txtMessage);
        btnLeft = (TextView) findViewById(R.id.btnLeft);
        btnRight = (TextView) findViewById(R.id.btnRight);

        txtMessage.setText(messageStr);
        btnLeft.setText(leftBtnSrt);
        btnRight.setText(rightBtnStr);
        // A listener that was never set is passed as null, so tapping that button does nothing.
        btnLeft.setOnClickListener(getBtnLeftClickListener());
        btnRight.setOnClickListener(getBtnRightClickListener());
    }

    public void setBtnLeftClickListener(View.OnClickListener btnLeftClickListener) {
        this.btnLeftClickListener = btnLeftClickListener;
    }

    public View.OnClickListener getBtnLeftClickListener() {
        return btnLeftClickListener;
    }

    public View.OnClickListener getBtnRightClickListener() {
        return btnRightClickListener;
    }

    public void setBtnRightClickListener(View.OnClickListener btnRightClickListener) {
        this.btnRightClickListener = btnRightClickListener;
    }
}
