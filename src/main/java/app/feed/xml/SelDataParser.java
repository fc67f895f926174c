/*
 * Collects one StringHolder per Sel child of SELDATA, in document order. A Sel start creates the
 * holder and copies its attributes into it. The Sel end appends the holder to sels and clears the
 * slot.
 */
package app.feed.xml;

import app.feed.ElementHandler;
import com.game.net.login.StringHolder;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;

/** 选股数据解析器	 */
final class SelDataParser extends ElementHandler
{
	final SelDataHandler handler;
	private StringHolder current =null;
	private List sels =new ArrayList();
	
	SelDataParser(SelDataHandler _handler)
	{
		super("SELDATA");
		this.handler=_handler;
	}
	
	public final List getSels()
	{
		return this.sels;
	}
	
	@Override
	protected final void onChildStart(String eleName, Attributes attrs)
	{
		if ("Sel".equalsIgnoreCase(eleName))
		{
			this.current =new StringHolder();
			for ( int i = 0; i < attrs.getLength(); i++ )
			{
				String sName = attrs.getQName(i);
				String sValue = attrs.getValue(i);
				// The short attribute codes map onto holder setters: mk to name, cd to address, nm
				// to phone, tc to email, dc to company, ti to position and tt to remark.
				// Unrecognised attributes are ignored.
				if ("mk".equalsIgnoreCase(sName))
				{
					this.current.setName(sValue);
				}
				else if ("cd".equalsIgnoreCase(sName))
				{
					this.current.setAddress(sValue);
				}
				else if ("nm".equalsIgnoreCase(sName))
				{
					this.current.setPhone(sValue);
				}
				else if ("tc".equalsIgnoreCase(sName))
				{
					this.current.setEmail(sValue);
				}
				else if ("dc".equalsIgnoreCase(sName))
				{
					this.current.setCompany(sValue);
				}
				else if ("ti".equalsIgnoreCase(sName))
				{
					this.current.setPosition(sValue);
				}
				else if ("tt".equalsIgnoreCase(sName))
				{
					this.current.setRemark(sValue);
				}
			}
		}
	}
	
	@Override
	protected final void onChildEnd(String eleName)
	{
		if ("Sel".equalsIgnoreCase(eleName))
		{
			this.sels.add(this.current);
			this.current =null;
		}
	}
}
