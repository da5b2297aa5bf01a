/*
 * Converts device tilt, read from the orientation sensor, into a left or right game key.
 * setListener registers for sensor updates when given a listener and unregisters when the listener
 * is cleared. onSensorChanged compares the tilt angle with the threshold chosen by setSensitivity
 * and notifies the listener only when the resulting state changes.
 */
package app.overlay;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.uugloo.uuemu.md.EmulatorActivity;

public class TiltSensor implements SensorEventListener {
	/**
	 * Tilt thresholds in degrees, indexed by sensitivity 0 to 9; a higher sensitivity needs less
	 * tilt.
	 */
	private static final float[] SENSITIVITY_TABLE = {
		30.0f,
		20.0f,
		15.0f,
		10.0f,
		 8.0f,
		 6.0f,
		 5.0f,
		 3.0f,
		 2.0f,
		 1.0f,
	};

	private KeyChangeListener listener;
	/**
	 * The default matches sensitivity 7, a 3-degree threshold.
	 */
	private float threshold = SENSITIVITY_TABLE[7];
	private int state;
	private Context context;

	public TiltSensor(Context ctx) { 
		context = ctx;
	}

	public final int getState() {
		return state;
	}

	public final void setSensitivity(int value) {
			// Out-of-range values are clamped; for example, 12 becomes 9, giving a 1-degree
			// threshold.
			if (value < 0)
				value = 0;
			else if (value > 9)
				value = 9;
			threshold = SENSITIVITY_TABLE[value];
	}

	public final void setListener(KeyChangeListener l) {
		// Passing the current listener again does nothing, which avoids registering twice.
		if (listener != l) {
			SensorManager sensors =
					(SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
			if (listener != null) {
				sensors.unregisterListener(this);
			}
			listener = l;
			if (listener != null) {
				Sensor orientation =
						sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION);
				sensors.registerListener(this, orientation, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) {
		float degree = 0.0f;
		// Landscape reads pitch (values[1]) and portrait reads roll (values[2]), so the sideways
		// axis as the player holds the device is used in either orientation.
		if (context.getResources().getConfiguration().orientation ==
				Configuration.ORIENTATION_LANDSCAPE)
			degree = - event.values[1];
		else 
			degree = - event.values[2];
		int newState = 0;
		// With threshold 3, a degree of -5 gives left, 5 gives right, and anything from -3 to 3
		// gives neither.
		if(degree < -threshold) {
			newState = EmulatorActivity.KEY_LEFT;
		} else if (degree > threshold){
			newState = EmulatorActivity.KEY_RIGHT;
		}
		// Only transitions notify, so steady tilt does not repeatedly call the listener.
		if (newState != state ){
			state = newState;
			if (listener != null)
				listener.onGameKeyChanged();
		}
	}

}
