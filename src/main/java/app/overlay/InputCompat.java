/*
 * Wraps multi-touch and device-feature queries so callers work on every API level. When the
 * reported SDK level is below 5, each method returns a single-pointer or no-feature answer;
 * otherwise it delegates to InputCompatApi5. Keeping the level-5 calls in that separate class
 * means it is only loaded on devices that take that branch.
 */
package app.overlay;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

public class InputCompat {
	
	static final int sdkLevel;
	static {
    // Build.VERSION.SDK is a string, parsed once when the class loads.
    sdkLevel = Integer.parseInt(Build.VERSION.SDK);
	}
	
	public static final int getPointerCount(MotionEvent me) {
		if (sdkLevel < 5) {
			return 1;
		} else {
			return InputCompatApi5.getPointerCount(me);
		}
	}
	public static final int getPointerId(MotionEvent me, int index) {
		if (sdkLevel < 5) {
			return 0;
		} else {
			return InputCompatApi5.getPointerId(me, index);
		}
	}
	public static final int findPointerIndex(MotionEvent me,int id) {
		if (sdkLevel < 5) {
			// On old devices only pointer id 0 exists, at index 0; any other id gives -1 for "not
			// found".
			return id == 0 ? 0 : -1;
		} else {
			return InputCompatApi5.findPointerIndex(me,id);
		}
	}
	public static final float getX(MotionEvent me,int index) {
		if (sdkLevel < 5) {
			// On old devices the index is ignored and the event's single pointer is used.
			return me.getX();
		} else {
			return InputCompatApi5.getX(me, index);
		}
	}
	public static final float getY(MotionEvent me,int index) {
		if (sdkLevel < 5) {
			return me.getY();
		} else {
			return InputCompatApi5.getY(me, index);
		}
	}
	public static final float getSize(MotionEvent me,int index) {
		if (sdkLevel < 5) {
			return me.getSize();
		} else {
			return InputCompatApi5.getSize(me, index);
		}
	}
	public static boolean hasSensors() {
		if (sdkLevel < 5) { 
			return false;
		} else {
			return InputCompatApi5.hasSensors();
		} 
	}
	public static boolean hasKeyboard() {
		if (sdkLevel < 5) { 
			return false;
		} else {
			return InputCompatApi5.hasKeyboard();
		} 
	}
	public static boolean hasSystemFeature(Context ctx) {
		if (sdkLevel < 5) { 
			return false;
		} else {
			return InputCompatApi5.hasSystemFeature(ctx);
		} 
	}
	public static boolean supportsMultitouch() {
		if (sdkLevel < 5) { 
			return false;
		} else {
			return InputCompatApi5.supportsMultitouch();
		} 
	}
		
		

}
