/*
 * Builds its form in code. The intent's id selects a data map in SessionDataRegistry; without that
 * map the activity finishes before showing anything. On send, four session fields are turned into
 * strings and passed, with the typed text, to the EventUploader stored in the same map. That
 * uploader works on its own thread, so the activity finishes right away. showing follows onStart
 * and onStop, and onDestroy drops the registry entry only when the activity is really finishing.
 */
package com.lanviza.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lanviza.SessionDataRegistry;
import com.lanviza.FeedbackConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * The feedback form FeedbackDialogManager opens with the id of the data it stored. Send posts the
 * text with the session, time and screen through the stored uploader; the stored data is dropped
 * when the form closes.
 */
public class ProvideFeedbackActivity extends Activity {
    /**
     * True while the form shows, so shakes meanwhile prompt for nothing.
     */
    public static boolean showing;

    private int feedbackId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(FeedbackConstants.FEEDBACK_TITLE);
        feedbackId = getIntent().getIntExtra(FeedbackConstants.EXTRA_FEEDBACK_ID, -1);
        final Map data = SessionDataRegistry.getInstance().getData(feedbackId);
        // No data for this id means there is nothing to send with, so the form closes at once.
        if (data == null) {
            finish();
            return;
        }

        final EditText text = new EditText(this);
        text.setHint("Your feedback");
        text.setMinLines(4);
        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> fields = new HashMap<String, String>();
                for (String key : new String[]{FeedbackConstants.KEY_SESSION_ID, FeedbackConstants.KEY_SESSION_TOKEN, FeedbackConstants.KEY_TIMESTAMP, FeedbackConstants.KEY_SCREEN_NAME}) {
                    // Null values stay null so that EventUploader leaves them out of the body.
                    fields.put(key, data.get(key) == null ? null : String.valueOf(data.get(key)));
                }
                fields.put("feedback", text.getText().toString());
                ((com.lanviza.net.EventUploader) data.get(FeedbackConstants.KEY_UPLOADER)).upload(fields);
                finish();
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(text);
        layout.addView(send);
        setContentView(layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set in onStart and cleared in onStop, so the flag covers exactly the time the form is
        // visible.
        showing = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        showing = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the activity is recreated, for example after rotation, it is not finishing. The
        // data is then kept, and the new instance finds it again through the same id.
        if (isFinishing()) {
            SessionDataRegistry.getInstance().remove(feedbackId);
        }
    }
}
