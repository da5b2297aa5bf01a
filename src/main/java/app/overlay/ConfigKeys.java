/*
 * String constants naming the elements and attributes of the ad server's config XML, the item
 * kinds it may name, and the slots items are placed in.
 */
package app.overlay;

public class ConfigKeys
{
	// names in the ad server's config XML
	public static final String ITEM = "item";
	/**
	 * As the tests build the XML, an item element's name attribute carries its kind, and each
	 * param element pairs a name with a value.
	 */
	public static final String NAME = "name";
	public static final String VALUE = "value";
	public static final String SLOT = "slot";
	public static final String X = "x";
	public static final String Y = "y";
	public static final String WIDTH = "width";
	public static final String HEIGHT = "height";

	// item kinds; the ignored ones are accepted and show nothing
	public static final String KIND_WEB = "web";
	public static final String KIND_ADMOB = "admob";
	public static final String KIND_ADSENSE = "adsense";
	public static final String KIND_IGNORED_FIRST = "sms";
	public static final String KIND_IGNORED_SECOND = "call";
	public static final String KIND_IGNORED_THIRD = "mail";
	public static final String KIND_IGNORED_FOURTH = "video";
	public static final String KIND_IGNORED_FIFTH = "download";

	// slots
	public static final String SLOT_TOP = "top";
	/**
	 * A menu-slot item becomes an options-menu entry, and side-slot items take turns in one shared
	 * animated layout.
	 */
	public static final String SLOT_MIDDLE = "middle";
	public static final String SLOT_BOTTOM = "bottom";
	public static final String SLOT_SIDE = "side";
	public static final String SLOT_MENU = "menu";
}
