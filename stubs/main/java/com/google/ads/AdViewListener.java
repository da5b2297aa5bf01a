// Stand-in for the AdSense for mobile apps SDK: told when the ad view has an ad.
package com.google.ads;

public interface AdViewListener
{
	void onAdFetched(GoogleAdView adView);
}
