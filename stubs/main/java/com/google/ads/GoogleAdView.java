// Stand-in for the AdSense for mobile apps SDK: a plain view with a word on it; after showAds it
// tells its listener an ad arrived (posted, as the listener is set after showAds).
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class GoogleAdView extends TextView
{
	private AdViewListener listener;
	int autoRefreshSeconds;

	public GoogleAdView(Context context)
	{
		super(context);
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.rgb(255, 202, 40));
	}

	public void setAutoRefreshSeconds(int seconds)
	{
		autoRefreshSeconds = seconds;
	}

	public void setAdViewListener(AdViewListener listener)
	{
		this.listener = listener;
	}

	public void showAds(AdSenseSpec spec)
	{
		setText("AdSense ad: " + spec.keywords);
		post(new Runnable()
		{
			public void run()
			{
				if (listener != null)
				{
					listener.onAdFetched(GoogleAdView.this);
				}
			}
		});
	}
}
