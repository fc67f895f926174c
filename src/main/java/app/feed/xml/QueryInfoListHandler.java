/*
 * Parses an information-list reply by forwarding every SAX event to one QueryInfoListParser and
 * reading its header fields and records back.
 */
package app.feed.xml;

import app.feed.XmlParser;
import com.game.net.records.ContractInfo;
import org.xml.sax.Attributes;

/** 财经信息列表解析类 */
public final class QueryInfoListHandler extends XmlParser
{
	private final QueryInfoListParser parser =new QueryInfoListParser();
	
	public final String getBack()
	{
		return this.parser.back;
	}
	
	public final String getInfoType()
	{
		return this.parser.infoType;
	}
	
	public final String getAllCount()
	{
		return this.parser.allCount;
	}
	
	@Override
	public final void characters(char[] ch, int start, int length)
	{
		this.parser.handleText(ch, start, length);
	}

	public final ContractInfo[] getInfos()
	{
		// infos stays null until the QueryInfoList attributes have been handled. In that case an
		// empty array is returned instead of failing.
		return this.parser.infos!=null
		? (ContractInfo[]) this.parser.infos.toArray(new ContractInfo[0])
		: new ContractInfo[0];
	}
	
	@Override
	public final void endElement(String uri, String localName, String qName)
	{
		this.parser.handleEndTag(qName);
	}

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		this.parser.handleStartTag(qName, attributes);		
	}
}
