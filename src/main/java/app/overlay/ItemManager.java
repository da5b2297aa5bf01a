/*
 * Loads the overlay configuration and sorts the ad items it describes into top, middle, bottom and
 * side lists. The constructor fetches the configuration from a server, stores it in a private
 * file, then reads and decodes that file, so a failed fetch falls back to the last stored copy.
 * After parsing, LayoutItemsRunnable is posted to the UI thread to place the items. When side
 * items exist it starts a timer that calls run, which posts AnimateNextRunnable to rotate them.
 * pause stops that timer and each item's timer.
 */
package app.overlay;

import android.content.Context;
import android.widget.AbsoluteLayout;

import com.uugloo.uuemu.md.EmulatorActivity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

public class ItemManager implements Runnable
{
	/**
	 * The four lists are created in loadConfig after the stored file is read; if loadConfig throws
	 * before that point they stay null.
	 */
	Vector topItems;
	Vector middleItems;
	Vector sideItems;
	Vector bottomItems;
	
	/**
	 * Position of the next side item to show; AnimateNextRunnable wraps it.
	 */
	int index;
	AbsoluteLayout animLayout;
    IntervalTimer timer;
	EmulatorActivity activity;
	AbsoluteLayout topLayout;
	AbsoluteLayout bottomLayout;
	
	public ItemManager(EmulatorActivity activity, 
			AbsoluteLayout topLayout, AbsoluteLayout bottomLayout)
	{
		this.activity = activity;
		this.topLayout = topLayout;
		this.bottomLayout = bottomLayout;
		loadConfig();
	}
	
	/**
	 * Walks the tree depth-first. Item nodes become AdItems filed by slot, and any other node is
	 * searched through its children. Items whose view was not built, or whose slot matches none of
	 * the four, are dropped.
	 */
	private void addItem(XmlNode group) 
	{
		if (group.getName().equals(ConfigKeys.ITEM)) 
		{
			AdItem item = new AdItem(activity);
			item.load(group);
			if (item.view != null) 
			{
				String slot = group.getAttribute(ConfigKeys.SLOT);
				if (slot.equals(ConfigKeys.SLOT_TOP))
				{
					topItems.addElement(item);
				}
				else if (slot.equals(ConfigKeys.SLOT_MIDDLE))
				{
					middleItems.addElement(item);
				}
				else if (slot.equals(ConfigKeys.SLOT_BOTTOM))
				{
					bottomItems.addElement(item);
				}				
				else if (slot.equals(ConfigKeys.SLOT_SIDE))
				{
					sideItems.addElement(item);
				}
			}			
		}
		else
		{
			XmlNode[] children = XmlNode.toArray(group.getChildren());
			if (children != null) 
			{
				for (XmlNode child:children)
				{					
					addItem(child);
				}
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private void loadConfig()
	{
		try
		{
			String url = System.getProperty("app.overlay.server", "http://www.adserver.example")
					+ "/app/list.jsp?"+Utils.buildQuery(activity); 
			byte[] data = Utils.loadBytes(url);
			// Replies of 9 bytes or fewer are not stored, so the previous backup stays in use.
			if (data != null && data.length > 9) 
			{
				FileOutputStream fos = null;
				try 
				{
					fos = activity.openFileOutput(
							"backup.db", Context.MODE_PRIVATE);
					fos.write(data);
					fos.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			FileInputStream is = null;
			// Stays empty if the backup cannot be opened or decoded, and that empty string is what
			// gets parsed.
			String conf = "";
			try 
			{
				is = activity.openFileInput("backup.db");
				conf = new String(ConfigDecoder.decode(Utils.readAll(is)));
			} 
			catch(Exception e) 
			{
				e.printStackTrace();
			}
			finally
			{
				if (is != null) is.close();
			}
			topItems = new Vector();
			middleItems = new Vector();
			bottomItems = new Vector();
			sideItems = new Vector();
			XmlNode root = XmlNode.parse(conf);
			addItem(root);
	            // Views must be attached on the UI thread, so placement is deferred to
	            // LayoutItemsRunnable.
	            activity.runOnUiThread(new LayoutItemsRunnable(this));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Stops side-item rotation first, then the timer of every item in each slot.
	 */
	public void pause()
	{
		if (timer != null) 
		{
			timer.cancel();
		}
		
		for (int i = 0, len = bottomItems.size(); i < len; i++)
		{
			AdItem item = (AdItem)bottomItems.elementAt(i);
			item.pause();
		}

		for (int i = 0, len = topItems.size(); i < len; i++)
		{
			AdItem item = (AdItem)topItems.elementAt(i);
			item.pause();
		}
		
		for (int i = 0, len = middleItems.size(); i < len; i++)
		{
			AdItem item = (AdItem)middleItems.elementAt(i);
			item.pause();
		}		
		
		for (int i = 0, len = sideItems.size(); i < len; i++)
		{
			AdItem item = (AdItem)sideItems.elementAt(i);
			item.pause();
		}				
	}
	
    /**
     * Called by the timer; since views can only change on the UI thread, it posts the next
     * rotation step there.
     */
    public void run() 
    {
        activity.runOnUiThread(new AnimateNextRunnable(this));
    }
}
