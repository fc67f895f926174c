/*
 * Turns a QueryInfoList reply into header fields and a list of ContractInfo records. The root's
 * attributes set the header and create the infos list. Each Info child starts a record from its
 * attributes, Title text inside it is appended to the record, and the Info end adds the record to
 * infos. The inInfo flag ties these steps together, so text and end events outside an open Info
 * are ignored.
 */
package app.feed.xml;

import app.feed.ElementHandler;
import com.game.net.records.ContractInfo;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;

/** 财经信息列表解析类 */
final class QueryInfoListParser extends ElementHandler
{
	public String infoId="";
	public String back="";
	public String userId="";
	public String infoType="";
	public String allCount="0";
	public String count="0";
	private boolean inInfo =false;
	private ContractInfo currentInfo =null;
	public List infos =null;
	
	protected QueryInfoListParser()
	{
		super("QueryInfoList");
	}
	
	@Override
	protected final void onTagAttributes(Attributes attrs,int len)
	{
		int iAllCount=0;
		for (int i = 0; i < len; i++)
		{
			String key = attrs.getQName(i);
			String val = attrs.getValue(i);
			if ("InfoID".equalsIgnoreCase(key))
			{
				this.infoId=val;
			}
			else if("Back".equalsIgnoreCase(key))
			{
				this.back=val;
			}
			else if("Count".equalsIgnoreCase(key))
			{
				this.count=val;
			}
			else if("UserID".equalsIgnoreCase(key))
			{
				this.userId=val;
			}
			else if("InfoType".equalsIgnoreCase(key))
			{
				this.infoType=val;
			}
			else if("AllCount".equalsIgnoreCase(key))
			{
				try
				{
					iAllCount=Integer.parseInt(val);
				}
				catch (Exception e)
				{
					iAllCount=0;
				}
				// AllCount is capped at 20, and a non-numeric value becomes 0. For example,
				// AllCount="35" stores "20" and sizes the list for 20, though the list can still
				// grow past that.
				if(iAllCount>20) iAllCount=20;
				this.allCount=String.valueOf(iAllCount);
			}
		}
		this.infos =new ArrayList(iAllCount);
	}
	
	@Override
	protected final void onChildAttributes(String eleName,Attributes attrs,int len)
	{
		if("Info".equalsIgnoreCase(eleName))
		{
			this.inInfo=true;
			ContractInfo tmpInfo =new ContractInfo();
			for (int i = 0; i < len; i++)
			{
				String key = attrs.getQName(i);
				String val = attrs.getValue(i);
				// The record's fields are reused: InfoID goes into code, Time into name and ConLen
				// into market.
				if ("InfoID".equalsIgnoreCase(key))
				{
					tmpInfo.code=val;
				}
				else if("Time".equalsIgnoreCase(key))
				{
					tmpInfo.name=val;
				}
				else if("ConLen".equalsIgnoreCase(key))
				{
					tmpInfo.market=val;
				}
			}
			this.currentInfo =tmpInfo;
		}
	}
	
	@Override
	protected final void onChildText(String eleName,char[] ch, int start, int length)
	{
		if ("Title".equalsIgnoreCase(eleName) && this.inInfo)
		{
			this.currentInfo.exchange += new String(ch, start, length);
		}
	}

	@Override
	protected final void onChildEnd(String eleName)
	{
		if("Info".equalsIgnoreCase(eleName) && this.inInfo)
		{
			this.infos.add(this.currentInfo);
			this.currentInfo=null;
			this.inInfo=false;
		}
	}
}
