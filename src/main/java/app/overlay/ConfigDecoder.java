package app.overlay;

import android.util.Base64;

public class ConfigDecoder
{
	// the ad server sends its config XML in Base64
	public static byte[] decode(byte[] data)
	{
		return Base64.decode(data, Base64.DEFAULT);
	}
}
