// Stand-in for the AdMob SDK: told when the ad view has an ad.
package com.admob.android.ads;

public interface AdListener
{
	void onReceiveAd(AdView adView);
}
