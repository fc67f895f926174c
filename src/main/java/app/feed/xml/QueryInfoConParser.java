/*
 * Reads an information-content reply. The attributes of the QueryInfoCon element set its id, its
 * time and the numeric Begin, Count and ConLen values. Title and Content child text is collected
 * only while inside that element.
 */
package app.feed.xml;

import app.feed.ElementHandler;
import org.xml.sax.Attributes;

/** 财经信息内容解析类 */
final class QueryInfoConParser extends ElementHandler
{
	public String infoId="";
	public String time="";
	public int begin=0;
	public int count=0;
	public int conLen=0;
	public String title="";
	public String content="";
	private boolean inQueryInfo =false;
	
	public QueryInfoConParser()
	{
		super("QueryInfoCon");
	}

	/**
	 * A numeric attribute that does not parse falls back to 0; for example, Begin="x" gives begin
	 * 0. inQueryInfo is raised only after all attributes have been read.
	 */
	@Override
	protected final void onTagAttributes(Attributes attrs, int len)
	{
		for (int i = 0; i < len; i++)
		{
			String key = attrs.getQName(i);
			String val = attrs.getValue(i);
			if ("InfoID".equalsIgnoreCase(key))
			{
				this.infoId=val;
			}
			else if("Begin".equalsIgnoreCase(key))
			{
				try
				{
					this.begin=Integer.parseInt(val);
				}
				catch (Exception e)
				{
					this.begin=0;
				}
			}
			else if("Count".equalsIgnoreCase(key))
			{
				try
				{
					this.count=Integer.parseInt(val);
				}
				catch (Exception e)
				{
					this.count=0;
				}
			}
			else if("Time".equalsIgnoreCase(key))
			{
				this.time=val;
			}
			else if("ConLen".equalsIgnoreCase(key))
			{
				try
				{
					this.conLen=Integer.parseInt(val);
				}
				catch (Exception e)
				{
					this.conLen=0;
				}
			}
		}
		this.inQueryInfo = true;
	}
	
	@Override
	protected final void onTagEnd(String eleName)
	{
		// The base behaviour runs first, then the flag drops so that text after the element closes
		// is no longer collected.
		super.onTagEnd(eleName);
		this.inQueryInfo = false;
	}
	
	@Override
	protected final void onChildText(String eleName,char[] ch, int start, int length)
	{
		if (this.inQueryInfo)
		{
			if ("Title".equalsIgnoreCase(eleName))
			{
				this.title += new String(ch, start, length);
			}
			else if ("Content".equalsIgnoreCase(eleName))
			{
				this.content += new String(ch, start, length);
			}
		}
	}
}
