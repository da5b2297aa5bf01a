/*
 * Static helpers for the overlay: lenient integer parsing, stream and URL reading that yields null
 * on failure, screen size in pixels, and the URL-encoded query describing the app and device.
 */
package app.overlay;

import android.app.Activity;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

public class Utils
{
	public static int parseInt(String text)
	{
		return parseIntOrDefault(text, 0);
	}

	/**
	 * Any failure gives value, including null text, whose trim throws; surrounding spaces are
	 * allowed, so " 12 " gives 12.
	 */
	public static int parseIntOrDefault(String text, int value)
	{
		try
		{
			return Integer.parseInt(text.trim());
		}
		catch (Exception e)
		{
			return value;
		}
	}

	public static boolean isEmpty(String text)
	{
		return text == null || text.length() == 0;
	}

	public static byte[] readAll(InputStream is) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Copies 4096-byte chunks until read returns no bytes, which it signals with -1 at end of
		// stream.
		for (int n; (n = is.read(buffer)) > 0; )
		{
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * Returns null on a bad URL, a connection error or a read error, so callers must check; the
	 * stream is closed whether or not reading succeeded.
	 */
	public static byte[] loadBytes(String url)
	{
		try
		{
			InputStream is = new URL(url).openStream();
			try
			{
				return readAll(is);
			}
			finally
			{
				is.close();
			}
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static int screenWidth(Activity activity)
	{
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static int screenHeight(Activity activity)
	{
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	public static String buildQuery(Activity activity) throws IOException
	{
		String[] facts = {
			"pkg", activity.getPackageName(),
			"sdk", Build.VERSION.SDK,
			"model", Build.MODEL,
			"lang", Locale.getDefault().toString(),
		};
		StringBuilder query = new StringBuilder();
		// Walks the key/value pairs two at a time, putting Strings.AMP before every pair but the
		// first; a null value, such as an unset model, is encoded as Strings.EMPTY.
		for (int i = 0; i < facts.length; i += 2)
		{
			if (i > 0) query.append(Strings.AMP);
			query.append(facts[i]).append('=').append(URLEncoder.encode(
					facts[i + 1] == null ? Strings.EMPTY : facts[i + 1], Strings.CHARSET));
		}
		return query.toString();
	}
}
