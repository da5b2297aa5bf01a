/*
 * Builds the emulator screen from three full-screen layers, hands the top and bottom ones to an
 * ItemManager for ad items, and folds d-pad keys and device tilt into one game-key bit set. Key
 * and tilt changes call onGameKeyChanged, which recomputes gameKeys. Tilt is listened to only
 * between onResume and onPause, and pausing also pauses the item manager. Menu-slot items register
 * through setMenu, and their stored entries become options-menu items whose ids index back into
 * the list.
 */
package com.uugloo.uuemu.md;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;

import app.overlay.InputCompat;
import app.overlay.ItemManager;
import app.overlay.KeyChangeListener;
import app.overlay.KeyStateListener;
import app.overlay.TiltSensor;

import java.util.Vector;

// The emulator's screen: the view that takes game keys between the bottom and top ad layers.
public class EmulatorActivity extends Activity implements KeyChangeListener
{
	// game-key bits; left and right are TiltSensor's
	public static final int KEY_UP = 1;
	public static final int KEY_DOWN = 2;
	public static final int KEY_LEFT = 4;
	public static final int KEY_RIGHT = 8;
	public static final int KEY_FIRE = 16;

	public View keyView;
	public AbsoluteLayout topLayout;
	public AbsoluteLayout bottomLayout;
	public ItemManager itemManager;
	private KeyStateListener keys;
	public TiltSensor tilt;
	/** the combined game-key state for the emulator core */
	public int gameKeys;
	/**
	 * Each entry is an Object[] of bitmap, title and URL, and its position is the menu item's id.
	 */
	private Vector menuEntries = new Vector();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		FrameLayout screen = new FrameLayout(this);
		screen.setBackgroundColor(Color.DKGRAY);
		bottomLayout = new AbsoluteLayout(this);
		keyView = new View(this);
		keyView.setFocusable(true);
		keyView.setFocusableInTouchMode(true);
		topLayout = new AbsoluteLayout(this);
		// Added bottom to top: later children draw over earlier ones, so topLayout items cover the
		// key view and bottomLayout items lie beneath it.
		screen.addView(bottomLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		screen.addView(keyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		screen.addView(topLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(screen);
		// The key view needs focus to receive key events.
		keyView.requestFocus();

		keys = new KeyStateListener(keyView, this);
		keys.setKey(KEY_UP, KeyEvent.KEYCODE_DPAD_UP);
		keys.setKey(KEY_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
		keys.setKey(KEY_LEFT, KeyEvent.KEYCODE_DPAD_LEFT);
		keys.setKey(KEY_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
		keys.setKey(KEY_FIRE, KeyEvent.KEYCODE_DPAD_CENTER);
		// Probes the device here, before onResume asks hasSensors for the cached answer.
		InputCompat.hasSystemFeature(this);
		tilt = new TiltSensor(this);

		itemManager = new ItemManager(this, topLayout, bottomLayout);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (InputCompat.hasSensors())
		{
			tilt.setListener(this);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		itemManager.pause();
		tilt.setListener(null);
	}

	public void onGameKeyChanged()
	{
		// For example, d-pad left (4) held while fire (16) is down gives 20.
		gameKeys = keys.getKeyState() | tilt.getState();
	}

	/** a button item of slot menu: an options-menu entry that opens url */
	@SuppressWarnings("unchecked")
	public void setMenu(Bitmap bitmap, String text, String url)
	{
		menuEntries.addElement(new Object[] { bitmap, text, url });
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		for (int i = 0; i < menuEntries.size(); i++)
		{
			Object[] entry = (Object[])menuEntries.elementAt(i);
			MenuItem item = menu.add(Menu.NONE, i, i, (String)entry[1]);
			if (entry[0] != null)
			{
				item.setIcon(new BitmapDrawable(getResources(), (Bitmap)entry[0]));
			}
		}
		// With no entries this returns false, so no menu is shown.
		return menuEntries.size() > 0;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The item id was set to the entry's index in onCreateOptionsMenu.
		Object[] entry = (Object[])menuEntries.elementAt(item.getItemId());
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String)entry[2])));
		return true;
	}
}
