/*
 * Builds ConfigTable entries from the Sym children of Root, each holding SubConfig items built
 * from its T children. A Sym start creates the table from its ID attribute. Each T start parses
 * its Type, Open, Close and Trade attributes into a pending SubConfig, and the T end moves it into
 * the shared trades list. The Sym end copies trades into the table, appends the table to syms and
 * clears the list for the next Sym.
 */
package app.feed.xml;

import app.feed.ElementHandler;
import com.game.net.login.ConfigTable;
import com.game.net.login.ShortPair;
import com.game.net.login.SubConfig;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.Attributes;

/** Root 结点解析器 */
final class RootParser extends ElementHandler
{
	final RootHandler handler;
	private SubConfig currentTrade =null;
	private ConfigTable currentSym =null;
	private final List trades =new ArrayList();
	private final List syms =new ArrayList();

	protected RootParser(RootHandler _handler)
	{
		super("Root");
		this.handler=_handler;
	}

	/**
	 * Splits Trade on commas and pairs the values in order, dropping an odd trailing value; for
	 * example, "1,2,3" yields one pair (1,2). Open becomes width and Close becomes height. A
	 * failure parsing those or Type yields null.
	 */
	private final static SubConfig parseTrade(String type, String trade, String open, String close)
	{
		String[] strs =trade.split(",");
		int m =strs.length/2;
		List list =new ArrayList();
		int i = 0;
		// 逗号分隔的值两两组成一对
		for (int k=0; i<m; i++)
		{
			ShortPair sp =new ShortPair();
			if(strs[k]!=null) sp.first = Short.parseShort(strs[k]);
			k++;
			if(strs[k]!=null) sp.second = Short.parseShort(strs[k]);
			k++;
			list.add(sp);
		} 
		SubConfig mt =null;
		if(list.size()>0)
		{
			try
			{
				ShortPair[] shs = (ShortPair[]) list.toArray(new ShortPair[0]);
				mt = new SubConfig();
				mt.height = Short.parseShort(close);
				mt.kind = Byte.parseByte(type);
				mt.width = Short.parseShort(open);
				mt.size = (byte) shs.length;
				mt.pair = shs;
			}
			catch (Exception e)
			{
				mt = null;
			}
		}
		return mt;
	}
	
	private final static boolean isBlank(String s)
	{
		return s==null || "".equals(s.trim());
	}
	
	public final List getSyms()
	{
		return this.syms;
	}

	@Override
	protected final void onChildStart(String eleName, Attributes attrs)
	{
		if ("Sym".equalsIgnoreCase(eleName))
		{
			this.currentSym =new ConfigTable();
			for ( int i = 0; i < attrs.getLength(); i++ )
			{
				String sName = attrs.getQName(i);
				if ("ID".equalsIgnoreCase(sName))
				{
					try
					{
						this.currentSym.number=Integer.parseInt(attrs.getValue(i));
					}
					catch (Exception e) 
					{
						this.currentSym.number=0;
					}
				}
			}
		}
		else if (("T".equalsIgnoreCase(eleName)) && (this.currentSym !=null))
		{
			String cd="";
			String ti="";
			String tt="";
			String type="";
			for ( int i = 0; i < attrs.getLength(); i++ )
			{
				String sName = attrs.getQName(i);
				String sValue = attrs.getValue(i);
				// These attribute names are matched case-sensitively, unlike the element names. A
				// blank Type, Open or Close defaults to "0".
				if (sName.equals("Type"))
				{
					type=isBlank(sValue)? "0" : sValue;
				}
				if (sName.equals("Open"))
				{
					cd=isBlank(sValue)? "0" : sValue;
				}
				if (sName.equals("Close"))
				{
					ti = isBlank(sValue) ? "0" : sValue;
				}
				if (sName.equals("Trade"))
				{
					tt = isBlank(sValue) ? "" : sValue;
				}
			}
			if (!isBlank(tt))
			{
				this.currentTrade = parseTrade(type,tt,cd,ti);
			}
		}
	}

	@Override
	protected final void onChildEnd(String eleName)
	{
		if (("T".equalsIgnoreCase(eleName)) && (this.currentSym !=null) && (this.currentTrade !=null))
		{
			this.trades.add(this.currentTrade);
			this.currentTrade =null;
		}
		if ("Sym".equalsIgnoreCase(eleName))
		{
			// For example, a Sym with two T elements whose Trade parsed gives size 2 and two
			// items.
			this.currentSym.size= ((byte) this.trades.size());
			this.currentSym.items = ((SubConfig[]) this.trades.toArray(new SubConfig[0]));
			this.syms.add(this.currentSym);
			this.trades.clear();
			this.currentSym =null;
			this.currentTrade =null;
		}
	}
}
