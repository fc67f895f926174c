/*
 * Fragment tied to a QuoteEarlyWarning; it keeps the owner reference and ignores every incoming
 * message type.
 */
package com.lorsaren.market.warning;

/**
 * 行情预警模块的碎片实现类。
 * 
 * 
 */
final class QuoteWarningFragment extends BasicFragment
{
	final QuoteEarlyWarning	warning;

	QuoteWarningFragment( QuoteEarlyWarning warning )
	{
		this.warning = warning;
	}

	/**
	 * 覆写处理消息的方法。
	 * 
	 * @param type
	 *            消息的类型。
	 */
	@Override
	public final void handleMessage( int type )
	{
		// 行情预警尚未有数据需要处理。
	}

}
