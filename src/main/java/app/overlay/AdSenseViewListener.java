/*
 * Routes the AdSense fetch callback into AdMobListener's reveal path; the ad view argument is
 * unused there, so null is passed.
 */
package app.overlay;

import com.google.ads.AdViewListener;
import com.google.ads.GoogleAdView;

// reveals the item as AdMobListener does
class AdSenseViewListener extends AdMobListener implements AdViewListener
{
	AdSenseViewListener(AdItem item)
	{
		super(item);
	}

	public void onAdFetched(GoogleAdView adView)
	{
		onReceiveAd(null);
	}
}
