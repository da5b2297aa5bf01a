/*
 * Holds shared string constants: pairs of HTML entities and the text each is replaced by, XML
 * declaration keywords, manifest attribute names for MIDlet packages, dialog texts and resource
 * paths.
 */
package app.overlay;

public class Strings {
	
	public static final String PREFIX="ll";
	public static final String CHARSET="utf-8";
	public static final String EMPTY="";
	public static final String BLANK="";
	
	static String NONE = "";
	/**
	 * Each entity string is listed next to the text it maps to, such as AMP_ENTITY with AMP.
	 * Different entity forms for the same character, such as the named and numeric apostrophe,
	 * have separate replacement fields with equal values.
	 */
	static String HEX_ENTITY_PREFIX = "&#x";
	static String NEWLINE_ESCAPE = "\\n";
	static String COPYRIGHT_ENTITY = "&copy;";
	static String COPYRIGHT_TEXT = "(c)";
	static String AMP_ENTITY = "&amp;";
	static String AMP = "&";
	static String LT_ENTITY = "&lt;";
	static String LT = "<";
	static String GT_ENTITY = "&gt;";
	static String GT = ">";
	static String NBSP_ENTITY = "&nbsp;";
	static String SPACE = " ";
	static String APOS_ENTITY = "&apos;";
	static String APOS = "'";
	static String QUOT_ENTITY = "&quot;";
	static String QUOT = "\"";
	static String APOS_NUMERIC_ENTITY = "&#039;";
	static String APOS_2 = "'";
	static String SPACE_ENTITY = "&#32;";
	static String SPACE_2 = " ";
	static String BULLET_ENTITY = "&#8226;";
	static String BULLET = "\u25aa";
	static String COPYRIGHT_NUMERIC_ENTITY = "&#169;";
	static String COPYRIGHT_TEXT_2 = "(c)";
	/**
	 * DOTS, the document-type keywords and the comment and end-tag markers are fixed tokens
	 * matched by text.
	 */
	static String DOTS = "..";
	static String EMPTY_2 = "";
	static String ELEMENT = "ELEMENT";
	static String CDATA = "CDATA";
	static String EMPTY_DECL = "EMPTY";
	static String COMMENT_END = "-->";
	static String END_TAG_OPEN = "</";
	static String HEX_PREFIX = "0x";
	/**
	 * The manifest file name and the attribute keys read from it; MIDLET_PREFIX is the common
	 * start of the numbered MIDlet entries.
	 */
	static public String MANIFEST_FILE = "MANIFEST.MF";
	static public String MIDLET_PREFIX = "MIDlet-";
	static public String MIDLET_JAR_SIZE = "MIDlet-Jar-Size";
	static public String MIDLET_JAR_URL = "MIDlet-Jar-URL";
	static public String MIDLET_NAME = "MIDlet-Name";
	static public String MIDLET_VENDOR = "MIDlet-Vendor";
	static public String MIDLET_VERSION = "MIDlet-Version";
	static public String MICROEDITION_CONFIG = "MicroEdition-Configuration";
	static public String MICROEDITION_PROFILE = "MicroEdition-Profile";
	static public String OK = "OK";
	/**
	 * Dialog labels in Chinese: the cancel button, the prompt title, and a question asking whether
	 * the program may access network resources.
	 */
	static public String CANCEL_TEXT = "取消";
	static public String PROMPT_TITLE = "提示";
	static public String NETWORK_PROMPT = "是否允许程序访问网络资源?";
	static public String SPACE_3 = " ";
	static public String SPACE_4 = " ";

	
	// resources 
	static public String RESOURCE_DIR = "android_ui/";
	static public String CONFIG_FILE = "conf.xml";

}
