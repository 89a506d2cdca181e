/*
 * Holds the recording state for one session: the app token, an uploader built from the normalised
 * endpoint, a named Timer, the recording and enabled flags, the session id, and the screenshot
 * sources. createScreenshot builds a bitmap from whichever source is set.
 */
package com.lanviza;

import android.graphics.Bitmap;
import android.util.Log;

import com.lanviza.gl.Frame;
import com.lanviza.net.EventUploaderFactory;
import com.lanviza.util.PixelConverter;

import java.util.Timer;

public class SessionRecorder {

	private String appToken;
	private com.lanviza.net.EventUploader uploader;
	private Frame frameSource;
	private Bitmap screenshot;
	private Timer timer;

	private boolean recording = false;
	/**
	 * Starts enabled and not recording, and only the setters change either flag.
	 */
	private boolean enabled = true;

	private String sessionId;
	private String sessionToken;

	public SessionRecorder(String appToken, EventUploaderFactory eventUploaderFactory, String serverEndpoint) {
		this.appToken = appToken;

		if (serverEndpoint.startsWith("http://") || serverEndpoint.startsWith("https://")) {
			// already a full URL
		} else {
			serverEndpoint = "http://" + serverEndpoint + "/services/";
		}

		Log.d(AgentConstants.LOG_TAG, "Using " + serverEndpoint + " as our endpoint for events");

		uploader = eventUploaderFactory.create(serverEndpoint);
		// java.util.Timer starts its thread on construction. getTimer exposes it so callers can
		// schedule work.
		timer = new Timer("lanviza-recorder");
	}

	public String getAppToken() {
		return appToken;
	}

	public com.lanviza.net.EventUploader getUploader() {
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
     * set. frameSource.argbPixels is replaced by the result of PixelConverter.glFrameToArgb before the bitmap is built from it.
     */
    public Bitmap createScreenshot() {
		Bitmap bitmap = null;
		if (frameSource != null) {
			frameSource.argbPixels = PixelConverter.glFrameToArgb(frameSource.getGlPixels(), frameSource.getWidth(), frameSource.getHeight());
			bitmap = Bitmap.createBitmap(frameSource.argbPixels, frameSource.getWidth(), frameSource.getHeight(), Bitmap.Config.ARGB_8888);
		} else if (screenshot != null) {
			bitmap = Bitmap.createBitmap(screenshot);
		}

		return bitmap;
	}

	/**
	 * Returns the recorder so calls can be chained.
	 */
	public SessionRecorder setScreenshot(Bitmap screenshot) {
	    this.screenshot = screenshot;
	    return this;
    }

	/**
	 * A null frame source makes createScreenshot fall back to the stored screenshot.
	 */
	public void setFrameSource(Frame frameSource) {
		this.frameSource = frameSource;
	}
}
