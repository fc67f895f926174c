/*
 * Accumulates Base64 text from the Dt children of OrgD whose Ty attribute is "3", and decodes it
 * on demand in getData. The type field is set at each Dt start and cleared at its end, so text is
 * kept only while inside such a Dt.
 */
package app.feed.xml;

import app.feed.ElementHandler;
import com.brilaria.config.Base64Codec;
import org.xml.sax.Attributes;

/** 原始数据解析器 */
public final class OrgDataParser extends ElementHandler
{
	final ResponseHandler handler;
	private String text = null;
	private String type = null;

	protected OrgDataParser(ResponseHandler _handler)
	{
		super("OrgD");
		this.handler=_handler;
	}

	@Override
	protected final void onChildText(String eleName,char[] ch, int start, int length)
	{
		if("3".equals(this.type))
		{
			if(this.text==null) this.text ="";
			this.text+=new String(ch, start, length);
		}
	}
	
	@Override
	protected final void onChildStart(String eleName, Attributes attrs)
	{
		if ("Dt".equalsIgnoreCase(eleName))
		{
			for ( int i = 0; i < attrs.getLength(); i++ )
			{
				String sName = attrs.getQName(i);
				String sValue = attrs.getValue(i);
				if ("Ty".equalsIgnoreCase(sName))
				{
					this.type =sValue;
				}
			}
		}
	}
	
	public final byte[] getData()
	{
		byte[] b = null;
		// Returns null when no matching text arrived. Otherwise it decodes the concatenated text
		// of all type-3 Dt elements, and it does so again on every call.
		if ((this.text != null) && (!"".equals(this.text)))
		{
			b =Base64Codec.decode(this.text);
		}
		return b;
	}

	@Override
	protected final void onChildEnd(String eleName)
	{
		if ("Dt".equalsIgnoreCase(eleName))
		{
			this.type =null;
		}
	}
}
