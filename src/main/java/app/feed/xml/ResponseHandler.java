/*
 * Parses a composite server response by fanning every SAX event out to nine sub-parsers, each
 * given this handler, so each can take its own section from the same stream. ResponseAdapter reads
 * the package-private parser fields afterwards, and toView wraps it around this instance. Results
 * are complete only once parsing has finished.
 */
package app.feed.xml;

import app.feed.XmlParser;
import org.xml.sax.Attributes;

/** 响应解析器 */
public final class ResponseHandler extends XmlParser
{
	UserHandler dataParser =new UserHandler(this);
	UpdateHandler stringParser =new UpdateHandler(this);
	OrgDataParser orgDataParser =new OrgDataParser(this);
	UserDataHandler textParser =new UserDataHandler(this);
	MsgParser msgParser =new MsgParser(this);
	ResponseHandler2 statusParser =new ResponseHandler2 (this);
	private BigMessageParser bigMsgParser =new BigMessageParser(this);
	SeriesHandler itemParser =new SeriesHandler(this);
	private SeriesRefHandler extraParser=new SeriesRefHandler(this);
		
	/**
	 * Each call returns a new adapter over the same handler, so all views share the parsed state.
	 */
	public final ParseResult toView()
	{
		return new ResponseAdapter(this);
	}
		
	@Override
	public final void characters(char[] ch, int start, int length)
	{
		// Every sub-parser receives every event in the same fixed order. All three event methods
		// keep that order, so a parser added to one must be added to all three.
		this.dataParser.handleText(ch, start, length);
		this.stringParser.handleText(ch, start, length);
		this.orgDataParser.handleText(ch, start, length);
		this.textParser.handleText(ch, start, length);
		this.msgParser.handleText(ch, start, length);
		this.statusParser.handleText(ch, start, length);
		this.bigMsgParser.handleText(ch, start, length);
		this.itemParser.handleText(ch, start, length);
		this.extraParser.handleText(ch, start, length);
	}
	
	@Override
	public final void endElement(String uri, String localName, String qName)
	{
		this.dataParser.handleEndTag(qName);
		this.stringParser.handleEndTag(qName);
		this.orgDataParser.handleEndTag(qName);
		this.textParser.handleEndTag(qName);
		this.msgParser.handleEndTag(qName);
		this.statusParser.handleEndTag(qName);
		this.bigMsgParser.handleEndTag(qName);
		this.itemParser.handleEndTag(qName);
		this.extraParser.handleEndTag(qName);
	}
	
	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		this.dataParser.handleStartTag(qName, attributes);
		this.stringParser.handleStartTag(qName, attributes);
		this.orgDataParser.handleStartTag(qName, attributes);
		this.textParser.handleStartTag(qName, attributes);
		this.msgParser.handleStartTag(qName, attributes);
		this.statusParser.handleStartTag(qName, attributes);
		this.bigMsgParser.handleStartTag(qName, attributes);
		this.itemParser.handleStartTag(qName, attributes);
		this.extraParser.handleStartTag(qName, attributes);
	}
}
