package xml.builder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Builds a small XML document element by element: startTag opens an element inside the current
 * one, addAttribute adds to the element opened last, and toBytes closes whatever is still open
 * and returns the text in UTF-8. Elements without content are written as empty tags.
 */
public final class XmlBuilder
{
	private final StringBuilder text = new StringBuilder();
	/** Names of the open elements, innermost last. */
	private final ArrayList open = new ArrayList();
	/** True while the start tag of the innermost element is still unfinished ("<Name a=..."). */
	private boolean tagOpen = false;

	private XmlBuilder()
	{
	}

	public static XmlBuilder create()
	{
		return new XmlBuilder();
	}

	public final void startTag(String name)
	{
		// A child ends its parent's start tag, so a parent's attributes must all be added before
		// its first child.
		if (this.tagOpen)
		{
			this.text.append('>');
		}
		this.text.append('<').append(name);
		this.open.add(name);
		this.tagOpen = true;
	}

	/** A null value is written as an empty string. */
	public final void addAttribute(String name, String value)
	{
		// This also throws once the element opened last has closed, or after toBytes.
		if (!this.tagOpen)
		{
			throw new IllegalStateException("no start tag to add " + name + " to");
		}
		// Names are written as given, without escaping, so they must already be valid XML names.
		this.text.append(' ').append(name).append("=\"").append(escape(value)).append('"');
	}

	/** Closes the innermost open element. */
	private void endTag()
	{
		String name = (String) this.open.remove(this.open.size() - 1);
		if (this.tagOpen)
		{
			// An element with nothing after its start tag closes as an empty tag. For example,
			// startTag a, addAttribute x "1", startTag b, toBytes gives <a x="1"><b/></a>.
			this.text.append("/>");
			this.tagOpen = false;
		}
		else
		{
			this.text.append("</").append(name).append('>');
		}
	}

	/** Closes all open elements; the builder is finished afterwards. */
	public final byte[] toBytes()
	{
		while (!this.open.isEmpty())
		{
			endTag();
		}
		try
		{
			return this.text.toString().getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			// Java requires every platform to support UTF-8, so this branch is not reached.
			return this.text.toString().getBytes();
		}
	}

	private static String escape(String value)
	{
		if (value == null)
		{
			return "";
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
