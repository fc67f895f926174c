/*
 * Builds a Record from a RegUser reply. The element's Phone attribute goes into name, and a Ret
 * child's Code and Msg attributes go into text and link.
 */
package app.feed.xml;

import app.feed.ElementHandler;
import com.game.net.login.Record;
import org.xml.sax.Attributes;

final class RegUserParser extends ElementHandler
{
	final RegUserHandler handler;
	private Record user =null;
	
	protected RegUserParser(RegUserHandler _handler)
	{
		super("RegUser");
		this.handler=_handler;
	}
	
	@Override
	protected final void onTagStart(Attributes attrs)
	{
		this.user =new Record();
		for (int i = 0; i < attrs.getLength(); i++)
		{
			String name = attrs.getQName(i);
			if ("Phone".equalsIgnoreCase(name))
			{
				this.user.name=attrs.getValue(i);
			}
		}
	}
	
	public final Record getUser()
	{
		return this.user;
	}
	
	@Override
	protected final void onChildStart(String eleName, Attributes attrs)
	{
		// Ret is read only after the RegUser start has created the record, so a Ret seen earlier
		// is ignored.
		if(("Ret".equalsIgnoreCase(eleName)) && (this.user !=null))
		{
			for ( int i = 0; i < attrs.getLength(); i++ )
			{
				if ("Code".equalsIgnoreCase(attrs.getQName(i)))
				{
					this.user.text=attrs.getValue(i);
				}
				else if ("Msg".equalsIgnoreCase(attrs.getQName(i)))
				{
					this.user.link=attrs.getValue(i);
				}
			}
		}
	}
}
