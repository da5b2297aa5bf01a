/*
 * Builds a small element tree from XML text. parse walks pull-parser events and keeps a stack of
 * open elements, so each start tag becomes a child of the element enclosing it; the first element
 * is returned as root. Attributes and child order are kept and text is dropped.
 */
package app.overlay;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

public class XmlNode
{
	private String name;
	private Hashtable attributes = new Hashtable();
	private Vector children = new Vector();

	@SuppressWarnings("unchecked")
	public static XmlNode parse(String xml) throws Exception
	{
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		Vector open = new Vector();
		XmlNode root = null;
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next())
		{
			if (type == XmlPullParser.START_TAG)
			{
				XmlNode node = new XmlNode();
				node.name = parser.getName();
				for (int i = 0; i < parser.getAttributeCount(); i++)
				{
					node.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
				}
				// An empty stack means this is the outermost element.
				if (open.isEmpty())
				{
					root = node;
				}
				else
				{
					((XmlNode)open.lastElement()).children.addElement(node);
				}
				open.addElement(node);
			}
			else if (type == XmlPullParser.END_TAG)
			{
				// Popping the closed element makes its parent the top again, ready for its next
				// child.
				open.removeElementAt(open.size() - 1);
			}
		}
		return root;
	}

	public static XmlNode[] toArray(Vector nodes)
	{
		// Gives null, not an empty array, when there are no nodes, so callers must check.
		if (nodes == null || nodes.isEmpty())
		{
			return null;
		}
		XmlNode[] array = new XmlNode[nodes.size()];
		nodes.copyInto(array);
		return array;
	}

	public String getName()
	{
		return name;
	}

	public String getAttribute(String key)
	{
		return (String)attributes.get(key);
	}

	public Vector getChildren()
	{
		return children;
	}
}
