package com.lanviza;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Shake detector on the accelerometer: calls the listener once per shake.
 */
public class ShakeDetector implements SensorEventListener {
    public interface Listener {
        void onShakeDetected();
    }

    /** Acceleration, in g, that counts as a shake. */
    private static final double SHAKE_G = 2.7;
    /** Readings over the threshold closer together than this belong to the same shake. */
    private static final long SHAKE_GAP_NS = 500000000L;

    private Listener listener;
    private long lastShakeNs;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        if (g > SHAKE_G && event.timestamp - lastShakeNs > SHAKE_GAP_NS) {
            lastShakeNs = event.timestamp;
            listener.onShakeDetected();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
