/*
 * Builds one overlay ad element from a configuration node and controls when it appears and plays
 * its sound. load reads the position, size, slot and name/value parameters, then creates a view
 * for the item kind: a JavaScript-enabled WebView, a button, an AdMob AdView or an AdSense
 * GoogleAdView. Every kind except the button is wrapped in an AbsoluteLayout, which can also hold
 * a hidden close button at its origin. Listeners and timers created in load keep a reference to
 * the item and later call show, replaySound or runOnUi, and pause cancels the timer. The layout
 * code reads the public view, position and size fields, so load must run before them.
 */
package app.overlay;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.admob.android.ads.AdManager;
import com.admob.android.ads.AdView;
import com.google.ads.AdSenseSpec;
import com.google.ads.GoogleAdView;
import com.uugloo.uuemu.md.EmulatorActivity;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Hashtable;

public class AdItem 
{
	/**
	 * Supplies the context for views, assets, the package name and posting to the UI thread.
	 */
	EmulatorActivity activity;
	/**
	 * Null until load builds a view for a recognized kind; the manager drops items whose view
	 * stays null.
	 */
	public View view;
	/**
	 * posX and posY may be -1 or -2, which the layout runnable later replaces with centred or
	 * far-edge coordinates.
	 */
	public int posX;
	public int posY;
	public int width;
	public int height;
	String kind;
	/**
	 * Maps each child node's name attribute to its value attribute. A later duplicate name
	 * overwrites an earlier one, and a missing key reads back as null.
	 */
	Hashtable params;
	String slot;
	/**
	 * Created only for web items; pause cancels it.
	 */
	IntervalTimer timer;
	AlertDialog dialog;
	MediaPlayer soundPlayer;
	WebView webView;
	/**
	 * Created only when CLOSE parses to 2 on a middle-slot or roll item. It starts gone and is
	 * revealed together with the view.
	 */
	ImageButton closeButton;
	LinearLayout layout;
	
	public AdItem(EmulatorActivity activity)
	{
		this.activity = activity;
		params = new Hashtable();
	}
	
	/**
	 * Posts a ShowMessageRunnable with the URL and HTML to the UI thread, so callers on other
	 * threads never touch views directly.
	 */
	final void runOnUi(String url, String html)
	{
		activity.runOnUiThread(new ShowMessageRunnable(this, html, url));
	}
	
    public void pause()
    {
		if (timer != null) 
		{
			timer.cancel();
		}    	
    }
    
	/**
	 * Any exception, such as a missing attribute or an unreadable asset, is printed and leaves the
	 * item partly built. view stays null unless a branch reached its assignment.
	 */
	public void load(XmlNode group)
	{
		try
		{
			// If the node is not an item, kind stays null and the equals call below throws; the
			// catch absorbs it.
			if (group.getName().equals(ConfigKeys.ITEM))
			{
				kind = group.getAttribute(ConfigKeys.NAME);
				slot = group.getAttribute(ConfigKeys.SLOT);
				posX = Utils.parseInt(group.getAttribute(ConfigKeys.X));
				posY = Utils.parseInt(group.getAttribute(ConfigKeys.Y));
				width = Utils.parseInt(group.getAttribute(ConfigKeys.WIDTH));
				height = Utils.parseInt(group.getAttribute(ConfigKeys.HEIGHT));				
				XmlNode[] nodes = XmlNode.toArray(group.getChildren());
				if (nodes != null) 
				{
					for (int i = 0, len = nodes.length; i < len; i++)
					{
						String key = nodes[i].getAttribute(ConfigKeys.NAME);
						String value = nodes[i].getAttribute(ConfigKeys.VALUE);
						// Hashtable rejects null keys and values, so a child missing either
						// attribute throws here and ends loading.
						params.put(key, value);
					}
				}
			}
			
			if (kind.equals(ConfigKeys.KIND_WEB))
			{
				webView = new WebView(activity);
				webView.getSettings().setJavaScriptEnabled(true);				
				String usrUrl = (String)params.get("URL");		
				webView.loadUrl(usrUrl);
				
				view = new AbsoluteLayout(activity);				
	            webView.setLayoutParams(new AbsoluteLayout.LayoutParams(
	            		ViewGroup.LayoutParams.WRAP_CONTENT,
	            		ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0));        
	            ((AbsoluteLayout)view).addView(webView);			
				// WebItemTask runs on each interval of TIME, as parsed by Utils.parseInt.
				timer = new IntervalTimer(new WebItemTask(this), Utils.parseInt((String)params.get("TIME")));
				timer.start();
				
				String sound = (String)params.get("SOUND");
				playSound(sound);
				
				// Only middle-slot items and items with any ROLL_TYPE parameter get click handling
				// and an optional close button.
				if (slot.equals(ConfigKeys.SLOT_MIDDLE) || params.get("ROLL_TYPE") != null) 
				{
					View.OnClickListener listener = new WebClickListener(this); 
					// Only the value 2 adds a close button; any other parsed value adds none.
					int type = Utils.parseInt((String)params.get("CLOSE"));
					if (type == 2) 
					{
						closeButton = new ImageButton(activity);							
						// The close button image comes from the app assets. Its bitmap size sets
						// the button size, and the button sits at the top-left of the layout, over
						// the ad.
						InputStream btn = activity.getAssets().open("btn.png");
						Bitmap bitmap = BitmapFactory.decodeStream(btn);
						btn.close();
						closeButton.setLayoutParams(new AbsoluteLayout.LayoutParams(
						bitmap.getWidth(), bitmap.getHeight(), 0, 0));
						closeButton.setImageBitmap(bitmap);
						closeButton.setBackgroundDrawable(null);
						((AbsoluteLayout)view).addView(closeButton);						
						closeButton.setOnClickListener(listener);
						// Kept gone so it appears only when the item is revealed.
						closeButton.setVisibility(View.GONE);						
					}

				}
			}
			else if (kind.equals("btn"))
			{
				// Stays null for text buttons, so setMenu then receives no image.
				Bitmap bitmap = null;
				String image = (String)params.get("IMG");
				// An IMG parameter selects an image button built from bytes loaded by
				// Utils.loadBytes; otherwise a plain button shows TEXT.
				if (!Utils.isEmpty(image)) 
				{
					ImageButton button = new ImageButton(activity);
					byte[] raw = Utils.loadBytes(image);
					bitmap = BitmapFactory.decodeByteArray(raw, 0, raw.length);
					button.setImageBitmap(bitmap);
					view = button;
				}
				else
				{
					Button button = new Button(activity);
					button.setText((String)params.get("TEXT"));
					view = button;
				} 
				
				// Menu-slot buttons also register their image, text and URL with the activity's
				// menu.
				if (slot.equals(ConfigKeys.SLOT_MENU))
				{
					activity.setMenu(bitmap, 
							(String)params.get("TEXT"), (String)params.get("URL"));
				}
				
    			view.setOnClickListener(new ItemClickListener(this));
			}
			else if (kind.equals(ConfigKeys.KIND_ADMOB))
			{
				String id = (String)params.get("ADMOB_ID");
				// An empty or missing ADMOB_ID falls back to the literal string assigned below.
				if (Utils.isEmpty(id)) 
				{
					id = "YOUR_ADMOB_PUBLISHER_ID";
				}
				AdManager.setPublisherId(id);
				AdView admob = new AdView(activity);
				// The request interval comes from TIME, like the web item's timer.
				admob.setRequestInterval(Utils.parseInt((String)params.get("TIME")));
				
				view = new AbsoluteLayout(activity);				
	            admob.setLayoutParams(new AbsoluteLayout.LayoutParams(
	            		ViewGroup.LayoutParams.WRAP_CONTENT,
	            		ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0));        
	            ((AbsoluteLayout)view).addView(admob);			

				String sound = (String)params.get("SOUND");
				playSound(sound);
				
				if (slot.equals(ConfigKeys.SLOT_MIDDLE) || params.get("ROLL_TYPE") != null) 
				{
					View.OnClickListener listener = new AdMobClickListener(this); 
					int type = Utils.parseInt((String)params.get("CLOSE"));
					if (type == 2) 
					{
						closeButton = new ImageButton(activity);							
						InputStream btn = activity.getAssets().open("btn.png");
						Bitmap bitmap = BitmapFactory.decodeStream(btn);
						btn.close();
						closeButton.setLayoutParams(new AbsoluteLayout.LayoutParams(
						bitmap.getWidth(), bitmap.getHeight(), 0, 0));
						closeButton.setImageBitmap(bitmap);
						closeButton.setBackgroundDrawable(null);
						((AbsoluteLayout)view).addView(closeButton);						
						closeButton.setOnClickListener(listener);
						closeButton.setVisibility(View.GONE);						
					}
 				    // AdMobListener is the owner type of RevealItemRunnable, which unhides this
 				    // item's view and close button and replays its sound. Clicks on the ad itself
 				    // also go to the click listener.
 				    admob.setAdListener(new AdMobListener(this));
				    admob.setOnClickListener(listener);
					
				}
			}
			else if (kind.equals(ConfigKeys.KIND_IGNORED_FIRST))
			{
				
			}
			else if (kind.equals(ConfigKeys.KIND_IGNORED_SECOND))
			{
				
			}			
			else if (kind.equals(ConfigKeys.KIND_IGNORED_THIRD))
			{
				
			}
			else if (kind.equals(ConfigKeys.KIND_ADSENSE))
			{	
				String clientId = (String)params.get("CLIENT_ID");
				String companyName = (String)params.get("COMPANY_NAME");
				String appName = (String)params.get("APP_NAME");
				String keywords = (String)params.get("KEYWORDS");
				String channelId = (String)params.get("CHANNEL_ID");
				GoogleAdView googleAd = new GoogleAdView(activity);
				// Builds a text-and-image AdSense request, with test ads off, from the configured
				// client, company, app, keyword and channel values.
				AdSenseSpec adSenseSpec = new AdSenseSpec(clientId)
					.setCompanyName(companyName)
					.setAppName(appName)
					.setKeywords(keywords)
					.setChannel(channelId)
					.setAdType(AdSenseSpec.AdType.TEXT_IMAGE)
					.setAdTestEnabled(false);
				
				// The auto-refresh period in seconds comes from TIME.
				googleAd.setAutoRefreshSeconds(Utils.parseInt((String)params.get("TIME")));
				
				googleAd.showAds(adSenseSpec);
				
				view = new AbsoluteLayout(activity);				
	            googleAd.setLayoutParams(new AbsoluteLayout.LayoutParams(
	            		ViewGroup.LayoutParams.WRAP_CONTENT,
	            		ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0));        
	            ((AbsoluteLayout)view).addView(googleAd);	
				
				String sound = (String)params.get("SOUND");
				playSound(sound);
				
				if (slot.equals(ConfigKeys.SLOT_MIDDLE) || params.get("ROLL_TYPE") != null) 
				{
					View.OnClickListener listener = new AdSenseClickListener(this); 
					int type = Utils.parseInt((String)params.get("CLOSE"));
					if (type == 2) 
					{
						closeButton = new ImageButton(activity);							
						InputStream btn = activity.getAssets().open("btn.png");
						Bitmap bitmap = BitmapFactory.decodeStream(btn);
						btn.close();
						closeButton.setLayoutParams(new AbsoluteLayout.LayoutParams(
						bitmap.getWidth(), bitmap.getHeight(), 0, 0));
						closeButton.setImageBitmap(bitmap);
						closeButton.setBackgroundDrawable(null);
						((AbsoluteLayout)view).addView(closeButton);						
						closeButton.setOnClickListener(listener);
						closeButton.setVisibility(View.GONE);						
					}
				    googleAd.setAdViewListener(new AdSenseViewListener(this));
				    
				}				
			}
			else if (kind.equals(ConfigKeys.KIND_IGNORED_FOURTH))
			{				
			}
			else if (kind.equals(ConfigKeys.KIND_IGNORED_FIFTH))
			{
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the sound bytes to a file under the app data directory, named by the SHA-256 hex of
	 * the content. Identical sounds therefore share one file, which is written only once. The
	 * player is then prepared from that file's descriptor. On any failure the player is released
	 * and set to null, so replaySound does nothing.
	 */
	public void playSound(String sound)
	{
		if (sound != null)
		{
			soundPlayer = new MediaPlayer();
			try
			{
				byte[] wav = Utils.loadBytes(sound);
				String path = "/data/data/"+activity.getPackageName()+"/"
						+new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(wav)).toString(16)+".s";
				File file = new File(path);
				if (!file.exists())
				{
					FileOutputStream fos = new FileOutputStream(file);
					try
					{
						fos.write(wav);
					}
					finally
					{
						fos.close();
					}
				}
				// The stream is closed whether or not setDataSource and prepare succeed.
				FileInputStream fis = new FileInputStream(path);				
				try
				{
					FileDescriptor fd = fis.getFD();
					soundPlayer.setDataSource(fd);
					soundPlayer.prepare();
				}
				finally
				{
					fis.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				soundPlayer.release();
				soundPlayer = null;
			}
		}		
	}
	
	/**
	 * Restarts the prepared sound from the beginning unless it is still playing. Does nothing when
	 * no sound was loaded or preparation failed.
	 */
	public void replaySound()
	{
		try
		{
			if (soundPlayer != null) 
			{
				if (!soundPlayer.isPlaying())
				{
					soundPlayer.seekTo(0);
					soundPlayer.start();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}	
				
	/**
	 * Only items that are neither middle-slot nor roll items replay their sound here. Every item
	 * shows its view and any close button.
	 */
	public void show()
	{
		if (!slot.equals(ConfigKeys.SLOT_MIDDLE) && params.get("ROLL_TYPE") == null) 
		{
			replaySound();
		}
		view.setVisibility(View.VISIBLE);
		if (closeButton != null) 
		{
			closeButton.setVisibility(View.VISIBLE);		
		}
	}
}
