/*
 * start looks up the accelerometer and registers this object at game rate, and stop unregisters
 * it. In between, onSensorChanged keeps only readings at least UPDATE_INTERVAL_MS apart and
 * compares each with the previous one stored in lastX, lastY and lastZ. It calls the listener when
 * the rate of change is high enough. The last-reading fields and times are shared between calls,
 * and start resets lastUpdateTime so a stale reading from before a stop is never compared.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.galnefen.android.log.KLog;

/**
 * Listens to the accelerometer between start and stop and reports a shake: the change of
 * acceleration between two readings at least UPDATE_INTERVAL_MS apart, per second, passing
 * SPEED_THRESHOLD. After a shake, readings are ignored for SHAKE_GAP_MS, so one shake of the hand
 * reports once.
 */
public class ShakeListener implements SensorEventListener {
    /**
     * Compared with the change over the interval times 10000: a 21 m/s² jump on one axis over 70
     * ms gives 21 / 70 * 10000 = 3000, just enough.
     */
    private static final int SPEED_THRESHOLD = 3000;
    private static final long UPDATE_INTERVAL_MS = 70;
    private static final long SHAKE_GAP_MS = 1000;

    public interface OnShakeListener {
        void onShake();
    }

    private final Context mContext;
    private SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    /**
     * True only while registerListener has succeeded; a start that finds no accelerometer leaves
     * it as it was.
     */
    private boolean active = false;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastUpdateTime = 0;
    private long lastShakeTime = 0;

    public ShakeListener(Context context) {
        mContext = context;
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public boolean isActive() {
        return active;
    }

    public void start() {
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            KLog.w("no accelerometer");
            return;
        }
        lastUpdateTime = 0;
        active = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        active = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        long interval = now - lastUpdateTime;
        if (interval < UPDATE_INTERVAL_MS) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // After start there is no previous reading, so the first one only seeds lastX, lastY and
        // lastZ and its differences are thrown away.
        boolean first = lastUpdateTime == 0;
        float dx = x - lastX;
        float dy = y - lastY;
        float dz = z - lastZ;
        lastUpdateTime = now;
        lastX = x;
        lastY = y;
        lastZ = z;
        if (first) {
            return;
        }
        double speed = Math.sqrt(dx * dx + dy * dy + dz * dz) / interval * 10000;
        // lastShakeTime starts at 0 against wall-clock milliseconds, so the first shake always
        // passes the gap.
        if (speed >= SPEED_THRESHOLD && now - lastShakeTime >= SHAKE_GAP_MS) {
            lastShakeTime = now;
            if (onShakeListener != null) {
                onShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
