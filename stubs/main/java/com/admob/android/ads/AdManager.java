// Stand-in for the AdMob SDK (ad services are not rebuilt here): keeps the publisher id.
package com.admob.android.ads;

public class AdManager
{
	static String publisherId;

	public static void setPublisherId(String id)
	{
		publisherId = id;
	}
}
