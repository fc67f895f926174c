/*
 * Extracts the fields of a PushInfo element. InfoID, InfoType and Time come from its attributes,
 * while Title, Content and ExData come from the text of child elements with those names.
 */
package app.feed.xml;

import app.feed.ElementHandler;
import org.xml.sax.Attributes;

/** 财经推送解析器 */
final class PushInfoParser extends ElementHandler
{
	final PushInfoHandler handler;
	/**
	 * Every field starts as an empty string, so text can be appended with += and an absent value
	 * reads as "" instead of null.
	 */
	public String infoId="";
	public String infoType="";
	public String time="";
	public String title="";
	public String content="";
	public String exData="";
	
	protected PushInfoParser(PushInfoHandler _handler)
	{
		super("PushInfo");
		this.handler=_handler;
	}
	
	@Override
	protected final void onTagStart(Attributes attrs)
	{
		for (int i = 0; i < attrs.getLength(); i++)
		{
			String key = attrs.getQName(i);
			String val = attrs.getValue(i);
			if ("InfoID".equalsIgnoreCase(key))
			{
				this.infoId=val;
			}
			else if("InfoType".equalsIgnoreCase(key))
			{
				this.infoType=val;
			}
			else if("Time".equalsIgnoreCase(key))
			{
				this.time=val;
			}
		}
	}
	
	@Override
	protected final void onChildText(String eleName,char[] ch, int start, int length)
	{
		if ("Title".equalsIgnoreCase(eleName))
		{
			// Text is appended because one element's text may arrive in several characters calls.
			this.title += new String(ch, start, length);
		}
		else if ("Content".equalsIgnoreCase(eleName))
		{
			this.content += new String(ch, start, length);
		}
		else if ("ExData".equalsIgnoreCase(eleName))
		{
			this.exData += new String(ch, start, length);
		}
	}
}
