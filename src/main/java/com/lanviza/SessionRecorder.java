package com.lanviza;

import android.graphics.Bitmap;
import android.util.Log;

import com.lanviza.d.d;
import com.lanviza.l.e;
import com.lanviza.q.b;

import java.util.Timer;

public class SessionRecorder {

	private String appToken;
	private com.lanviza.l.d uploader;
	private d frameSource;
	private Bitmap screenshot;
	private Timer timer;

	private boolean recording = false;
	private boolean enabled = true;

	private String sessionId;
	private String sessionToken;

	public SessionRecorder(String appToken, e eventUploaderFactory, String serverEndpoint) {
		this.appToken = appToken;

		if (serverEndpoint.startsWith("http://") || serverEndpoint.startsWith("https://")) {
			// already a full URL
		} else {
			serverEndpoint = "http://" + serverEndpoint + "/services/";
		}

		Log.d(AgentConstants.LOG_TAG, "Using " + serverEndpoint + " as our endpoint for events");

		uploader = eventUploaderFactory.a(serverEndpoint);
		// Timer(String) starts a named, non-daemon thread that runs until the timer is cancelled.
		timer = new Timer("lanviza-recorder");
	}

	public String getAppToken() {
		return appToken;
	}

	public com.lanviza.l.d getUploader() {
		return uploader;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isRecording() {
		return recording;
	}

	public void setRecording(boolean recording) {
		this.recording = recording;
	}

	String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

    public Timer getTimer() {
        return timer;
    }

    /**
     * frameSource takes priority over the stored screenshot, and null is returned when neither is
     * set. frameSource.a is replaced by the result of b.a before the bitmap is built from it.
     */
    public Bitmap createScreenshot() {
		Bitmap bitmap = null;
		if (frameSource != null) {
			frameSource.a = b.a(frameSource.a(), frameSource.b(), frameSource.c());
			bitmap = Bitmap.createBitmap(frameSource.a, frameSource.b(), frameSource.c(), Bitmap.Config.ARGB_8888);
		} else if (screenshot != null) {
			bitmap = Bitmap.createBitmap(screenshot);
		}

		return bitmap;
	}

	/**
	 * Returns this so calls can be chained.
	 */
	public SessionRecorder setScreenshot(Bitmap screenshot) {
	    this.screenshot = screenshot;
	    return this;
    }

	public void setFrameSource(d frameSource) {
		this.frameSource = frameSource;
	}
}
