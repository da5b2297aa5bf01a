// The start (README): brings EmulatorActivity up under Robolectric against the ad server stand-in with
// the sample config, and prints each item where LayoutItemsRunnable put it. Run: mvn -q test -Dtest=Start
package app.overlay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.uugloo.uuemu.md.EmulatorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.Vector;

/**
 * Runs as a single Robolectric test so the activity can be built without a device; it prints
 * rather than asserts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception
	{
		new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName()).mkdirs(); // as on a device
		// Gives every media source a 200 ms duration so sound items can prepare.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		// Serves the sample folder as it is, so its own list.xml is the config.
		AdServer server = new AdServer(new File(AdServer.SAMPLE));
		System.setProperty("app.overlay.server", server.address());
		// setup() runs onCreate through onResume; idling the main looper then runs the work posted
		// to it, such as placing items.
		EmulatorActivity activity = Robolectric.buildActivity(EmulatorActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ItemManager manager = activity.itemManager;
		System.out.println("Screen " + Utils.screenWidth(activity) + "x" + Utils.screenHeight(activity)
				+ ", ad server " + server.address());
		for (Vector items : new Vector[] { manager.topItems, manager.middleItems, manager.bottomItems, manager.sideItems })
		{
			for (Object each : items)
			{
				AdItem item = (AdItem)each;
				// Prints slot, kind, position and size; items whose view is not on screen get a
				// note.
				System.out.printf("%-7s %-8s x=%-4d y=%-4d %dx%d%s%n", item.slot, item.kind, item.posX, item.posY,
						item.width, item.height, item.view.isShown() ? "" : " (not shown yet)");
			}
		}
		// Builds the options menu as the activity would, to list the menu-slot entries.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++)
		{
			System.out.println("menu    " + menu.getItem(i).getTitle() + (menu.getItem(i).getIcon() != null ? " (with image)" : ""));
		}
		server.stop();
	}
}
