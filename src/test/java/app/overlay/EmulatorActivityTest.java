/*
 * Robolectric tests that run EmulatorActivity against a local AdServer serving a temporary folder.
 * They check how the ad config is fetched and kept, where items are placed, how each kind
 * refreshes, reveals, sounds and closes, and how keys, tilt and the helper classes behave. start()
 * fills the shared server, controller, activity and manager fields, and stop() pauses the activity
 * and stops the server after each test so no timer or listener runs on. Fetches run on background
 * threads and post their results to the main looper, so tests call idle() or poll with waitFor()
 * before asserting.
 */
package app.overlay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsoluteLayout;

import com.uugloo.uuemu.md.EmulatorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class EmulatorActivityTest
{
	/**
	 * Gives each test a fresh folder, so each config() can write its own list.xml.
	 */
	@Rule public TemporaryFolder temp = new TemporaryFolder();
	AdServer server;
	ActivityController<EmulatorActivity> controller;
	EmulatorActivity activity;
	ItemManager manager;

	/**
	 * Sound files are written under /data/data/<package>, so that directory is made here. Every
	 * media source gets a 200 ms duration and no preparation delay, so sound items can prepare and
	 * play.
	 */
	@Before
	public void soundAsOnADevice()
	{
		new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName()).mkdirs();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	/**
	 * Pausing stops the item manager's timers and the tilt listener. Both null checks cover tests
	 * that never started, and a test that paused and cleared the controller itself.
	 */
	@After
	public void stop()
	{
		if (controller != null) controller.pause();
		if (server != null) server.stop();
	}

	void start(File folder) throws Exception
	{
		server = new AdServer(folder);
		// Set before setup() so the activity built next points at this server.
		System.setProperty("app.overlay.server", server.address());
		controller = Robolectric.buildActivity(EmulatorActivity.class).setup();
		activity = controller.get();
		manager = activity.itemManager;
		// Runs what start-up posted to the main looper, such as placing the fetched items.
		idle();
	}

	/** a server folder with the sample files and these items as its config */
	File config(String... items) throws Exception
	{
		// Copies every sample file so pages and sounds stay reachable, then replaces list.xml with
		// the given items wrapped in <config>; Files.writeString truncates by default. Passing no
		// items gives an empty config.
		File folder = temp.newFolder();
		for (File file : new File(AdServer.SAMPLE).listFiles())
		{
			Files.copy(file.toPath(), new File(folder, file.getName()).toPath());
		}
		Files.writeString(new File(folder, "list.xml").toPath(), "<config>" + String.join("", items) + "</config>");
		return folder;
	}

	static String item(String kind, String slot, String... params)
	{
		// Every item gets x=0, y=0 and a 100x50 size. For example, item("web", "middle", "URL",
		// "$SERVER/middle.html") yields <item name='web' slot='middle' ...><param name='URL'
		// value='$SERVER/middle.html'/></item>, and $SERVER ends up as the server's address, as
		// webItemRefreshesAndCloses expects.
		StringBuilder xml = new StringBuilder("<item name='" + kind + "' slot='" + slot + "' x='0' y='0' width='100' height='50'>");
		// params are name, value pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < params.length; i += 2)
		{
			xml.append("<param name='" + params[i] + "' value='" + params[i + 1] + "'/>");
		}
		return xml.append("</item>").toString();
	}

	static void idle()
	{
		// Runs every task queued on the main looper, where background work posts its UI changes.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(BooleanSupplier condition) throws Exception
	{
		// Polls every 10 ms for up to 5 seconds, idling the main looper each round so posted UI
		// work can make the condition true; a timeout fails the test.
		for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(10))
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
		}
	}

	static AdItem first(Vector items)
	{
		return (AdItem)items.elementAt(0);
	}

	static ShadowWebView.LoadDataWithBaseURL shown(AdItem item)
	{
		// Null until HTML has been pushed into the web view with loadDataWithBaseURL; a plain
		// loadUrl is not recorded here.
		return shadowOf(item.webView).getLastLoadDataWithBaseURL();
	}

	@Test
	public void startsWithKeyViewBetweenFullScreenAdLayers() throws Exception
	{
		start(config());
		// Child 0 of the content frame is the FrameLayout built in onCreate, and its child order
		// is its drawing order, bottom first.
		ViewGroup screen = (ViewGroup)((ViewGroup)activity.findViewById(android.R.id.content)).getChildAt(0);
		assertSame(activity.bottomLayout, screen.getChildAt(0));
		assertSame(activity.keyView, screen.getChildAt(1));
		assertSame(activity.topLayout, screen.getChildAt(2));
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.topLayout.getLayoutParams().height);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.bottomLayout.getLayoutParams().width);
		assertSame(activity.topLayout, manager.topLayout);
		assertTrue(activity.keyView.hasFocus());
	}

	@Test
	public void loadsConfigFromServerAndKeepsIt() throws Exception
	{
		start(new File(AdServer.SAMPLE));
		// These counts follow the sample folder's own list.xml.
		assertEquals(2, manager.topItems.size());
		assertEquals(1, manager.middleItems.size());
		assertEquals(2, manager.bottomItems.size());
		assertEquals(2, manager.sideItems.size());
		// The fetched config is also written Base64-encoded to backup.db in the files dir, and
		// decoding it must give the XML back.
		byte[] kept = Files.readAllBytes(new File(activity.getFilesDir(), "backup.db").toPath());
		assertTrue(new String(ConfigDecoder.decode(kept)).contains("<config>"));
	}

	@Test
	public void fallsBackOnKeptConfigWithNoServer() throws Exception
	{
		start(new File(AdServer.SAMPLE));
		// Pausing stops the old activity's timers, and stopping the server leaves nothing
		// listening at the address set below, so the new activity must fall back on the backup.db
		// written by the first run.
		controller.pause();
		server.stop();
		System.setProperty("app.overlay.server", server.address());
		controller = Robolectric.buildActivity(EmulatorActivity.class).setup();
		assertEquals(2, controller.get().itemManager.topItems.size());
		assertEquals(2, controller.get().itemManager.sideItems.size());
	}

	@Test
	public void laysOutItemsBySlot() throws Exception
	{
		start(new File(AdServer.SAMPLE));
		int width = Utils.screenWidth(activity), height = Utils.screenHeight(activity);
		AdItem top = first(manager.topItems), middle = first(manager.middleItems), bottom = first(manager.bottomItems);
		assertSame(activity.topLayout, top.view.getParent());
		// Expected places follow the sample items' sizes. A top item is centred across, so a
		// 300-wide item on a 480-pixel screen sits at x=90. A middle item is centred down, a
		// bottom item sits in the bottom layout against the right and bottom edges, and the shared
		// side animLayout sits near the right edge of the top layout.
		assertEquals((width - 300) / 2, ((AbsoluteLayout.LayoutParams)top.view.getLayoutParams()).x);
		assertSame(activity.topLayout, middle.view.getParent());
		assertEquals((height - 160) / 2, ((AbsoluteLayout.LayoutParams)middle.view.getLayoutParams()).y);
		assertSame(activity.bottomLayout, bottom.view.getParent());
		AbsoluteLayout.LayoutParams place = (AbsoluteLayout.LayoutParams)bottom.view.getLayoutParams();
		assertEquals(width - 120, place.x);
		assertEquals(height - 40, place.y);
		assertSame(activity.topLayout, manager.animLayout.getParent());
		assertEquals(width - 100, ((AbsoluteLayout.LayoutParams)manager.animLayout.getLayoutParams()).x);
	}

	@Test
	public void webItemRefreshesAndCloses() throws Exception
	{
		// CLOSE 2 gives a close button, and TIME 50 keeps the wait for a refreshed page short. The
		// first page load goes through loadUrl; later refreshes go through loadDataWithBaseURL
		// with the page URL as base.
		start(config(item("web", "middle", "URL", "$SERVER/middle.html", "TIME", "50", "CLOSE", "2")));
		AdItem item = first(manager.middleItems);
		String url = server.address() + "/middle.html";
		assertEquals(url, shadowOf(item.webView).getLastLoadedUrl());
		waitFor(() -> shown(item) != null);
		assertTrue(shown(item).data.contains("Sample middle page"));
		assertEquals(url, shown(item).baseUrl);
		assertEquals(View.VISIBLE, item.closeButton.getVisibility());
		// Closing hides the whole item view, not just the button.
		item.closeButton.performClick();
		assertEquals(View.GONE, item.view.getVisibility());
	}

	@Test
	public void buttonAndMenuEntryOpenUrl() throws Exception
	{
		start(new File(AdServer.SAMPLE));
		String url = server.address() + "/games.html";
		first(manager.bottomItems).view.performClick();
		// The first bottom sample item is a button that opens games.html. getNextStartedActivity
		// consumes each intent, so the later call sees only the menu's.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(url, opened.getDataString());

		// The sample's menu-slot item, titled Play more and carrying an image, must be the first
		// options entry and open the same URL.
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Play more", menu.getItem(0).getTitle());
		assertNotNull(menu.getItem(0).getIcon());
		activity.onOptionsItemSelected(menu.getItem(0));
		assertEquals(url, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	/**
	 * Ad items are revealed only once their ad view reports an ad. After start() has idled, that
	 * must already have happened: the close button is visible and the SOUND is playing.
	 */
	static void assertRevealedAndClosed(AdItem item)
	{
		assertEquals(View.VISIBLE, item.closeButton.getVisibility());
		assertTrue(item.soundPlayer.isPlaying());
		item.closeButton.performClick();
		assertEquals(View.GONE, item.view.getVisibility());
	}

	@Test
	public void admobItemRevealedOnAdAndClosed() throws Exception
	{
		start(config(item("admob", "middle", "CLOSE", "2", "SOUND", "$SERVER/ding.wav")));
		assertRevealedAndClosed(first(manager.middleItems));
	}

	@Test
	public void adsenseItemRevealedOnAdAndClosed() throws Exception
	{
		// The same checks in the top slot, this time through the AdSense fetch callback.
		start(config(item("adsense", "top", "ROLL_TYPE", "1", "CLOSE", "2", "SOUND", "$SERVER/ding.wav")));
		assertRevealedAndClosed(first(manager.topItems));
	}

	static Animation started(View view)
	{
		// Robolectric records each animation started on the view; the last one is the current one.
		List<Animation> animations = shadowOf(view).getAnimations();
		return animations.get(animations.size() - 1);
	}

	@Test
	public void sideItemsRotateWithTheirAnimations() throws Exception
	{
		// The first side item has ANIM rotate and no DURATION; the second has ANIM alpha with
		// DURATION 500.
		start(config(item("web", "side", "URL", "$SERVER/side1.html", "ANIM", "rotate", "ALL_TIME", "100"),
				item("web", "side", "URL", "$SERVER/side2.html", "ANIM", "alpha", "DURATION", "500")));
		// index names the next side item, so 1 means the first is now in animLayout. Without
		// DURATION its rotation lasts 3000 ms, the manager's default.
		waitFor(() -> manager.index == 1);
		assertSame(first(manager.sideItems).view, manager.animLayout.getChildAt(0));
		assertTrue(started(manager.animLayout) instanceof RotateAnimation);
		assertEquals(3000, started(manager.animLayout).getDuration());
		// index is back to 0 once the second item has replaced the first, since animLayout holds
		// one item at a time.
		waitFor(() -> manager.index == 0);
		assertEquals(1, manager.animLayout.getChildCount());
		assertSame(((AdItem)manager.sideItems.elementAt(1)).view, manager.animLayout.getChildAt(0));
		assertTrue(started(manager.animLayout) instanceof AlphaAnimation);
		assertEquals(500, started(manager.animLayout).getDuration());
	}

	@Test
	public void soundIsWrittenPreparedAndReplayedOnShow() throws Exception
	{
		start(config(item("web", "top", "URL", "$SERVER/top.html", "TIME", "50", "SOUND", "$SERVER/ding.wav")));
		byte[] wav = Files.readAllBytes(new File(AdServer.SAMPLE, "ding.wav").toPath());
		// The expected file name is the hex SHA-256 of the sound's bytes plus .s;
		// BigInteger.toString(16) drops leading zeros.
		String name = new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(wav)).toString(16);
		File written = new File("/data/data/" + activity.getPackageName() + "/" + name + ".s");
		assertArrayEquals(wav, Files.readAllBytes(written.toPath()));
		AdItem item = first(manager.topItems);
		waitFor(() -> item.soundPlayer.isPlaying());
	}

	@Test
	public void pauseStopsEveryTimer() throws Exception
	{
		start(config(item("web", "top", "URL", "$SERVER/top.html", "TIME", "50"),
				item("web", "side", "URL", "$SERVER/side1.html", "ALL_TIME", "50")));
		AdItem top = first(manager.topItems);
		waitFor(() -> shown(top) != null && manager.animLayout.getChildCount() > 0);
		// Both timers have run at least once. After pausing, the 100 ms wait and idle flush
		// anything already posted, so the baseline below comes after the last possible refresh.
		controller.pause();
		Thread.sleep(100);
		idle();
		ShadowWebView.LoadDataWithBaseURL before = shown(top);
		// Emptying animLayout lets a late side rotation show up as a new child.
		manager.animLayout.removeAllViews();
		Thread.sleep(300);
		idle();
		// The same recorded load object means no refresh ran in 300 ms, six times the 50 given as
		// TIME and ALL_TIME.
		assertSame(before, shown(top));
		assertEquals(0, manager.animLayout.getChildCount());
	}

	@Test
	public void dpadSetsAndClearsGameKeyBits() throws Exception
	{
		start(config());
		// Left (4) and fire (16) held together give 20; releasing left leaves 16.
		activity.keyView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		activity.keyView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		assertEquals(EmulatorActivity.KEY_LEFT | EmulatorActivity.KEY_FIRE, activity.gameKeys);
		activity.keyView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
		assertEquals(EmulatorActivity.KEY_FIRE, activity.gameKeys);
	}

	static void tilt(SensorManager sensors, float degree)
	{
		// The degree goes in the third value of an orientation event, which is sent to every
		// registered listener; the sensor must first have been added to the shadow manager.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION)).setValues(new float[] { 0, 0, degree }).build());
	}

	@Test
	public void tiltSetsLeftAndRightWhileResumed() throws Exception
	{
		SensorManager sensors = (SensorManager)RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Added before start() so hasSystemFeature sees an orientation sensor and onResume
		// registers the tilt listener.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		start(config());
		assertTrue(shadowOf(sensors).hasListener(activity.tilt));
		// 20 degrees gives KEY_LEFT (4), -20 gives KEY_RIGHT (8), and 1 degree gives neither.
		tilt(sensors, 20);
		assertEquals(4, activity.gameKeys);
		tilt(sensors, -20);
		assertEquals(8, activity.gameKeys);
		tilt(sensors, 1);
		assertEquals(0, activity.gameKeys);
		controller.pause();
		// Cleared so stop() does not pause the activity a second time.
		controller = null;
		assertFalse(shadowOf(sensors).hasListener(activity.tilt));
	}

	@Test
	public void inputCompatAnswersFromTheDevice() throws Exception
	{
		// Set before start() because hasSystemFeature reads the feature once and caches it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
		start(config());
		assertTrue(InputCompat.supportsMultitouch());
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		ids[1].id = 7;
		at[1].x = 40;
		at[1].y = 60;
		// Two pointers, the second with id 7 at (40, 60), so index 1 and id 7 map to each other.
		MotionEvent me = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
		assertEquals(2, InputCompat.getPointerCount(me));
		assertEquals(7, InputCompat.getPointerId(me, 1));
		assertEquals(1, InputCompat.findPointerIndex(me, 7));
		assertEquals(40, InputCompat.getX(me, 1), 0);
		assertEquals(60, InputCompat.getY(me, 1), 0);
	}

	@Test
	public void parseIntGivesZeroOrDefaultOnBadText()
	{
		// Null text gives 0, since the exception from trim is caught like a bad number.
		assertEquals(0, Utils.parseInt(null));
		assertEquals(0, Utils.parseInt("wide"));
		assertEquals(-2, Utils.parseInt("-2"));
		assertEquals(15000, Utils.parseIntOrDefault(null, 15000));
		assertEquals(500, Utils.parseIntOrDefault("500", 15000));
	}

	@Test
	public void xmlNodeKeepsAttributesAndChildrenInOrder() throws Exception
	{
		// Two items: the first has an attribute and a child, the second has neither.
		XmlNode root = XmlNode.parse("<config><item name='web'><param name='URL'/></item><item/></config>");
		XmlNode[] items = XmlNode.toArray(root.getChildren());
		assertEquals("config", root.getName());
		assertEquals(2, items.length);
		assertEquals("web", items[0].getAttribute("name"));
		assertNull(items[0].getAttribute("slot"));
		assertEquals("URL", XmlNode.toArray(items[0].getChildren())[0].getAttribute("name"));
		// A childless element gives null, not an empty array.
		assertNull(XmlNode.toArray(items[1].getChildren()));
	}

	@Test
	public void intervalTimerStopsOnCancelAndNeverRunsWithNoInterval() throws Exception
	{
		AtomicInteger runs = new AtomicInteger(), never = new AtomicInteger();
		// Runs 20 ms apart, so two runs come well within waitFor's 5 seconds; an interval of 0
		// never schedules anything.
		IntervalTimer timer = new IntervalTimer(runs::incrementAndGet, 20);
		timer.start();
		new IntervalTimer(never::incrementAndGet, 0).start();
		waitFor(() -> runs.get() > 1);
		timer.cancel();
		// The 50 ms wait lets a run already under way finish before counting; the next 100 ms,
		// five intervals, must add none.
		Thread.sleep(50);
		int stopped = runs.get();
		Thread.sleep(100);
		assertEquals(stopped, runs.get());
		assertEquals(0, never.get());
	}

	@Test
	public void tiltSensitivityIsClampedToItsTable()
	{
		SensorManager sensors = (SensorManager)RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
		TiltSensor sensor = new TiltSensor(RuntimeEnvironment.getApplication());
		sensor.setListener(() -> { });
		// Out-of-range sensitivities are clamped to the ends of the table. At -5, even 25 degrees
		// gives no key; at 99, just 2 degrees already gives KEY_LEFT (4).
		sensor.setSensitivity(-5);
		tilt(sensors, 25);
		assertEquals(0, sensor.getState());
		sensor.setSensitivity(99);
		tilt(sensors, 2);
		assertEquals(4, sensor.getState());
	}

	@Test
	public void unmappedAndRepeatedKeysDoNotNotify()
	{
		AtomicInteger told = new AtomicInteger();
		View view = new View(RuntimeEnvironment.getApplication());
		KeyStateListener keys = new KeyStateListener(view, told::incrementAndGet);
		keys.setKey(EmulatorActivity.KEY_UP, KeyEvent.KEYCODE_DPAD_UP);
		// An unmapped key code and the code 200 are both left unconsumed.
		assertFalse(keys.onKey(view, KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertFalse(keys.onKey(view, 200, new KeyEvent(KeyEvent.ACTION_DOWN, 200)));
		// A mapped key's auto-repeat (repeat count 1) is consumed but changes no state, so nothing
		// is reported.
		assertTrue(keys.onKey(view, KeyEvent.KEYCODE_DPAD_UP,
				new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, 1)));
		assertEquals(0, told.get());
		assertEquals(0, keys.getKeyState());
	}
}
