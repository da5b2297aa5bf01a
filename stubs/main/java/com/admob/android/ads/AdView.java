// Stand-in for the AdMob SDK: a plain view with a word on it; once shown, it tells its listener an ad arrived.
package com.admob.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView
{
	private AdListener listener;
	int requestInterval;

	public AdView(Context context)
	{
		super(context);
		setText("AdMob ad");
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(46, 125, 50));
	}

	public void setRequestInterval(int seconds)
	{
		requestInterval = seconds;
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (listener != null)
		{
			listener.onReceiveAd(this);
		}
	}
}
