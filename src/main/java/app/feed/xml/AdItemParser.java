/*
 * Collects advertisement entries from "N" elements. onTagStart builds a StringTriple from the
 * element's attributes, and onTagEnd appends it to a list and clears the slot, so each N element
 * yields one entry in document order. Child elements are ignored. AdvertiseHandler owns the
 * instance and forwards SAX events to it, and getItems copies the list into an array once parsing
 * is done.
 */
package app.feed.xml;

import app.feed.ElementHandler;
import com.game.net.login.StringTriple;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;

/** 广告条目解析 */
final class AdItemParser extends ElementHandler
{
	final AdvertiseHandler handler;
	private StringTriple current =null;
	private List items =new ArrayList();
	
	AdItemParser(AdvertiseHandler _handler)
	{
		super("N");
		this.handler=_handler;
	}
	
	/** 子结点开始事件 */
	@Override
	protected final void onChildStart(String eleName, Attributes attrs)
	{}
	
	/** 当前结点标签属性集解析 */
	@Override
	protected final void onTagStart(Attributes attrs)
	{
		this.current =new StringTriple();
		for ( int i = 0; i < attrs.getLength(); i++ )
		{
			String sName = attrs.getQName(i);
			String sValue = attrs.getValue(i);
			// AdIndex is matched only so that it is skipped, and unknown attribute names fall
			// through. Title goes into first, Url into second and Content into third.
			if ("AdIndex".equalsIgnoreCase(sName))
			{}
			else if ("Title".equalsIgnoreCase(sName))
			{
				this.current.first = sValue;
			}
			else if ("Url".equalsIgnoreCase(sName))
			{
				this.current.second = sValue;
			}
			else if ("Content".equalsIgnoreCase(sName))
			{
				this.current.third = sValue;
			}
		}
	}
	
	/** 当前结点结束事件 */
	@Override
	protected final void onTagEnd(String eleName)
	{
		this.items.add(this.current);
		this.current =null;
	}
	
	public final StringTriple[] getItems()
	{
		return (StringTriple[]) this.items.toArray(new StringTriple[0]);
	}
}
