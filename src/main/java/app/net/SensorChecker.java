/*
 * A feature check that fetches one default sensor and, if the device has it, registers and at once
 * unregisters a no-op listener on it. check returns true whether or not the sensor exists, so a
 * failure can only show up as a thrown exception.
 */
package app.net;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import androidx.annotation.RequiresApi;

public class SensorChecker implements FeatureCheck {
    /**
     * A single shared listener that ignores every event, so the same instance can be unregistered.
     */
    public static final SensorEventListener EMPTY_LISTENER = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
        }
    };
    public Context context;

    public SensorChecker(Context context) {
        this.context = context;
    }

    @Override
    @RequiresApi(api = 20)
    public boolean check() throws Throwable {
        SensorManager sensorManager = (SensorManager) this.context.getSystemService("sensor");
        Sensor defaultSensor = sensorManager.getDefaultSensor(21);
        if (defaultSensor != null) {
            sensorManager.registerListener(EMPTY_LISTENER, defaultSensor, 3);
            sensorManager.unregisterListener(EMPTY_LISTENER);
        }
        return true;
    }
}
