/*
 * Gathers BigMessage records from the M children of a BigM element. Each M start creates a record
 * filled from its ID, SID, EN and CN attributes. The matching M end appends the record to the
 * messages list and clears the slot, so records keep document order. ResponseHandler creates this
 * parser and feeds it every SAX event of a response.
 */
package app.feed.xml;

import app.feed.ElementHandler;
import com.game.net.model.BigMessage;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;

/** BigM 结点解析器 */
public final class BigMessageParser extends ElementHandler
{
	final ResponseHandler handler;
	private BigMessage current =null;
	protected List messages =new ArrayList();
	
	protected BigMessageParser(ResponseHandler _handler)
	{
		super("BigM");
		this.handler=_handler;
	}
	
	@Override
	protected final void onChildStart(String eleName, Attributes attrs)
	{
		if("M".equalsIgnoreCase(eleName))
		{
			this.current =new BigMessage();
			for ( int i = 0; i < attrs.getLength(); i++ )
			{
				String sName = attrs.getQName(i);
				String sValue = attrs.getValue(i);
				if ("ID".equalsIgnoreCase(sName))
				{
					this.current.id =sValue;
				}
				else if ("SID".equalsIgnoreCase(sName))
				{
					this.current.sid =sValue;
				}
				else if ("EN".equalsIgnoreCase(sName))
				{
					this.current.enName =sValue;
				}
				else if ("CN".equalsIgnoreCase(sName))
				{
					this.current.cnName =sValue;
				}
			}
		}
	}
	
	@Override
	protected final void onChildEnd(String eleName)
	{
		if ("M".equalsIgnoreCase(eleName))
		{
			this.messages.add(this.current);
			this.current =null;
		}
	}
}
