package app.overlay;

import com.admob.android.ads.AdListener;
import com.admob.android.ads.AdView;

// reveals the item once its ad view has an ad
class AdMobListener implements AdListener
{
	final AdItem item;

	AdMobListener(AdItem item)
	{
		this.item = item;
	}

	public void onReceiveAd(AdView adView)
	{
		item.activity.runOnUiThread(new RevealItemRunnable(this));
	}
}
