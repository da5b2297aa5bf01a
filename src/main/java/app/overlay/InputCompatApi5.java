/*
 * Wraps the multi-pointer MotionEvent accessors and probes the device for multitouch, an
 * orientation sensor and a hardware keyboard. hasSystemFeature does the probing and caches the
 * three answers in static fields; hasSensors, hasKeyboard and supportsMultitouch only read those
 * fields, so all three give false until it has run.
 */
package app.overlay;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;

// the SDK 5+ side of InputCompat
class InputCompatApi5
{
	private static boolean sensors;
	private static boolean keyboard;
	private static boolean multitouch;

	static int getPointerCount(MotionEvent me)
	{
		return me.getPointerCount();
	}

	static int getPointerId(MotionEvent me, int index)
	{
		return me.getPointerId(index);
	}

	static int findPointerIndex(MotionEvent me, int id)
	{
		return me.findPointerIndex(id);
	}

	static float getX(MotionEvent me, int index)
	{
		return me.getX(index);
	}

	static float getY(MotionEvent me, int index)
	{
		return me.getY(index);
	}

	static float getSize(MotionEvent me, int index)
	{
		return me.getSize(index);
	}

	static boolean hasSystemFeature(Context ctx)
	{
		multitouch = ctx.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
		SensorManager manager = (SensorManager)ctx.getSystemService(Context.SENSOR_SERVICE);
		// A missing sensor service counts as no sensors rather than throwing.
		sensors = manager != null && manager.getDefaultSensor(Sensor.TYPE_ORIENTATION) != null;
		// Any value other than KEYBOARD_NOKEYS, KEYBOARD_UNDEFINED included, counts as a keyboard.
		keyboard = ctx.getResources().getConfiguration().keyboard != Configuration.KEYBOARD_NOKEYS;
		return multitouch;
	}

	static boolean hasSensors()
	{
		return sensors;
	}

	static boolean hasKeyboard()
	{
		return keyboard;
	}

	static boolean supportsMultitouch()
	{
		return multitouch;
	}
}
