package app.feed;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Follows one element, named at construction (matched case-insensitively), through the SAX events
 * it is handed: its own start and end, and the start, end and text of everything nested in it.
 * Events outside that element are ignored. Subclasses override only the hooks they need.
 */
public abstract class ElementHandler
{
	private final String tagName;
	/**
	 * While false, every event except a start of the followed element is dropped.
	 */
	private boolean inside = false;
	/** Names of the open elements nested in the followed one, innermost last. */
	private final ArrayList openChildren = new ArrayList();
	private String openName = null;

	protected ElementHandler(String tagName)
	{
		this.tagName = tagName;
	}

	public final String getTagName()
	{
		return this.tagName;
	}

	public void handleStartTag(String name, Attributes attrs)
	{
		if (!this.inside)
		{
			// A same-named element nested inside does not restart the follow: the else branch
			// takes it as a child, so its end tag pops the child stack instead of closing the
			// followed element.
			if (this.tagName.equalsIgnoreCase(name))
			{
				this.inside = true;
				this.openName = name;
				// Cleared on each new start, so children left open by an unbalanced earlier run
				// cannot skew the depth.
				this.openChildren.clear();
				onTagStart(attrs);
				onTagAttributes(attrs, attrs.getLength());
			}
		}
		else
		{
			this.openChildren.add(name);
			onChildStart(name, attrs);
			onChildAttributes(name, attrs, attrs.getLength());
		}
	}

	public void handleEndTag(String name)
	{
		if (!this.inside)
		{
			return;
		}
		// End names are not compared. The event closes whatever is innermost, so this depends on
		// the parser delivering balanced events.
		if (this.openChildren.isEmpty())
		{
			this.inside = false;
			this.openName = null;
			onTagEnd(name);
		}
		else
		{
			this.openChildren.remove(this.openChildren.size() - 1);
			onChildEnd(name);
		}
	}

	public void handleText(char[] ch, int start, int length)
	{
		if (this.inside)
		{
			// Text after a child closes but before the followed element ends is reported under the
			// followed element's name, spelled as it came at its start.
			String name = this.openChildren.isEmpty() ? this.openName
					: (String) this.openChildren.get(this.openChildren.size() - 1);
			onChildText(name, ch, start, length);
		}
	}

	/** The followed element opened. */
	protected void onTagStart(Attributes attrs)
	{
	}

	/** The followed element opened; len is its attribute count. */
	protected void onTagAttributes(Attributes attrs, int len)
	{
	}

	/** The followed element closed. */
	protected void onTagEnd(String name)
	{
	}

	/** An element inside the followed one opened. */
	protected void onChildStart(String name, Attributes attrs)
	{
	}

	/** An element inside the followed one opened; len is its attribute count. */
	protected void onChildAttributes(String name, Attributes attrs, int len)
	{
	}

	/** An element inside the followed one closed. */
	protected void onChildEnd(String name)
	{
	}

	/**
	 * Text inside the followed element; name is the innermost open element (the followed one itself
	 * for its direct text).
	 */
	protected void onChildText(String name, char[] ch, int start, int length)
	{
	}
}
