/*
 * Checks how SessionRecorder turns its host argument into the address it passes to
 * EventUploaderFactory, and where createScreenshot takes its picture from.
 */
package com.lanviza;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.lanviza.gl.Frame;
import com.lanviza.net.EventUploaderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SessionRecorderTest {

    @Test
    public void bareHostBecomesTheServicesAddress() {
        final List<String> endpoints = new ArrayList<String>();
        // Records each endpoint the recorder asks for, then builds the uploader as usual.
        EventUploaderFactory factory = new EventUploaderFactory() {
            @Override
            public com.lanviza.net.EventUploader create(String endpoint) {
                endpoints.add(endpoint);
                return super.create(endpoint);
            }
        };
        new SessionRecorder("token", factory, "events.example");
        new SessionRecorder("token", factory, "https://events.example/api/");
        assertEquals(Arrays.asList("http://events.example/services/", "https://events.example/api/"), endpoints);
    }

    @Test
    public void screenshotFromTheFrameSourceElseTheStoredBitmap() {
        SessionRecorder recorder = new SessionRecorder("token", new EventUploaderFactory(), "events.example");
        // With neither a frame source nor a stored bitmap, there is no screenshot.
        assertNull(recorder.createScreenshot());

        Bitmap stored = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        stored.setPixel(1, 0, Color.BLUE);
        assertEquals(Color.BLUE, recorder.setScreenshot(stored).createScreenshot().getPixel(1, 0));

        // a 1x2 GL frame, bottom row first, RGBA bytes read as little-endian ints: red below green
        recorder.setFrameSource(new Frame(new int[]{0xff0000ff, 0xff00ff00}, 1, 2));
        Bitmap shot = recorder.createScreenshot();
        // Once a frame source is set it wins over the stored bitmap, and its rows come out
        // flipped: the frame's upper row becomes the bitmap's top row.
        assertEquals(Color.GREEN, shot.getPixel(0, 0));
        assertEquals(Color.RED, shot.getPixel(0, 1));
    }
}
