/*
 * Turns Android key events on one view into a bitmask of game keys. setKey maps a key code to
 * bits, and onKey sets or clears those bits on first press or release and then notifies the
 * listener.
 */
package app.overlay;

import android.view.KeyEvent;
import android.view.View;

public class KeyStateListener implements View.OnKeyListener
{
/**
 * Indexed by key code, so codes 128 and above are never mapped.
 */
private int[] keyMap = new int[128];
	
	public KeyStateListener(View v, KeyChangeListener listener)
	{
		this.listener = listener;
		v.setOnKeyListener(this);
	}
	private KeyChangeListener listener;
	private int keyState;

	public final int getKeyState() {
		return keyState;
	}

	public void setKey(int state, int keyCode) {
		// ORs the bits in, so one key can drive several game keys, and calls accumulate until
		// clearAll.
		if (keyCode >=0 && keyCode < keyMap.length)
			keyMap[keyCode] |= state;
	}

	public void clearState() {
		keyState = 0;
	}
	
	public void clearAll() {
		for (int i= 0; i<keyMap.length; ++i)
			keyMap[i] = 0;
	}

	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode >= keyMap.length)
			return false;
		int action = keyMap[keyCode];
		// Returns false for unmapped keys so other handlers can process them.
		if (action == 0)
			return false;
		// Auto-repeat events are consumed without changing the state or notifying.
		if (event.getRepeatCount() == 0) {
			if (event.getAction() == KeyEvent.ACTION_DOWN)
				keyState |= action;
			else
				keyState &= ~action;
			listener.onGameKeyChanged();
		}
		return true;
	}
}
