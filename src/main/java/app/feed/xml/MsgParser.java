/*
 * Builds an Announcement for each Msg element. onTagStart creates it from the tt, startTime and
 * endTime attributes, onChildText appends the element's own text to its content, and onTagEnd adds
 * it to msgs. ResponseHandler feeds it every event, and ResponseAdapter hands out the live msgs
 * list.
 */
package app.feed.xml;

import app.feed.ElementHandler;
import com.game.net.login.Announcement;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;

/** 公告解析器 */
public final class MsgParser extends ElementHandler
{
	final ResponseHandler handler;
	private Announcement current =null;
	protected List msgs =new ArrayList();
	
	protected MsgParser(ResponseHandler _handler)
	{
		super("Msg");
		this.handler=_handler;
	}
	
	@Override
	protected final void onChildText(String eleName,char[] ch, int start, int length)
	{
		if (this.getTagName().equalsIgnoreCase(eleName)&& (this.current !=null))
		{
			// Text is appended rather than assigned because a SAX parser may split one text run
			// across several characters calls.
			this.current.content += new String(ch, start, length);
		}
	}
	
	@Override
	protected final void onTagStart(Attributes attrs)
	{
		this.current =new Announcement();
		for ( int i = 0; i < attrs.getLength(); i++ )
		{
			String name = attrs.getQName(i);
			String val = attrs.getValue(i);
			if ("tt".equalsIgnoreCase(name))
			{
				this.current.title=val;
			}
			else if ("startTime".equalsIgnoreCase(name))
			{
				this.current.startTime=val;
			}
			else if ("endTime".equalsIgnoreCase(name))
			{
				this.current.endTime =val;
			}
		}
	}
	
	public final List getMsgs()
	{
		return this.msgs;
	}
	
	@Override
	protected final void onTagEnd(String eleName)
	{
		this.msgs.add(this.current);
		this.current =null;
	}
}
