/*
 * Presents the results of a ResponseHandler through the ParseResult interface. It reads the
 * handler's sub-parsers on each call instead of copying them, so values reflect the handler's
 * state at call time. getLoginResponse, getMessage and getNotices simply delegate to getUserInfo,
 * getName and getItems.
 */
package app.feed.xml;

import com.game.net.login.RecordStore;
import com.game.net.login.StringTriple;
import com.game.net.records.LoginResponse;
import com.game.net.records.QuoteServer;
import java.util.List;

/** 获取服务端返回数据之属性集 */ 
final class ResponseAdapter implements ParseResult
{
	final ResponseHandler handler; 
	
	ResponseAdapter(ResponseHandler _handler)
	{
		this.handler=_handler;
	}

	/** 获取用户信息 */
	@Override
	public final LoginResponse getUserInfo()
	{
		return handler.dataParser.toUserInfo();
	}

	@Override
	public final String getName()
	{
		return this.handler.stringParser.getMessage();
	}

	/** 获取广告数据集 */
	@Override
	public final StringTriple[] getCodes()
	{
		StringTriple[] items;
		// The decoded OrgD payload is itself an advertisement fragment, parsed by a fresh
		// AdvertiseHandler. getData decodes on each call, so it runs twice here. Without a
		// payload, an empty array is returned rather than null.
		if (this.handler.orgDataParser.getData() != null)
		{
			AdvertiseHandler parser =new AdvertiseHandler();
			parser.parse2(this.handler.orgDataParser.getData());
			items=parser.getAds();
		}
		else
		{
			items = new StringTriple[0];
		}
		return items;
	}
	
	@Override
	public final String getVersion()
	{ 
		return this.handler.textParser.getText();
	}
	
	/** 获取公告集 */
	@Override
	public final List getItems()
	{
		return this.handler.msgParser.getMsgs();
	}

	/** 获取服务端响应之数据存储对象 */
	@Override
	public final RecordStore getResponse()
	{
		return this.handler.statusParser.buildResult();
	}

	@Override
	public final QuoteServer[] getSeries()
	{
		return this.handler.itemParser.getSeries();
	}

	@Override
	public final LoginResponse getLoginResponse()
	{
		return getUserInfo();
	}

	@Override
	public final String getMessage()
	{
		return getName();
	}

	@Override
	public final List getNotices()
	{
		return getItems();
	}
}
