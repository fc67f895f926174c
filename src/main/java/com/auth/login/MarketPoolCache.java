/*
 * Keeps up to ten lists of FuturesNowData, keyed by an int market code, in a SparseArray with
 * round-robin eviction. slotKeys records which code owns each slot, and nextSlot points at the
 * slot the next new code takes. When that slot's code is positive, its list is cleared and removed
 * first. store puts a copy of a list under a code, getItems returns it as an array, and
 * updateEntries copies fields from incoming items into cached items with the same code.
 */
package com.auth.login;

import app.log.Log2;

import com.game.net.records.FuturesNowData;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings({ "unchecked" })
public final class MarketPoolCache
{
	private final int capacity = 10;
	
	private final SparseArray cache = new SparseArray(capacity);
	
	// 0 marks an empty slot, so while any slot is empty, isCached reports code 0 as cached.
	private final int[] slotKeys = new int[capacity];
	
	private int nextSlot = 0;
	
	public MarketPoolCache()
	{
		super();
		Arrays.fill(slotKeys, 0);
	}
	
	private boolean isCached(int marketCode)
	{	
		boolean isCached = false;
		for(int i = 0; i < slotKeys.length; i++)
		{
			if(marketCode == slotKeys[i])
			{
				isCached = true;
				break;
			}
		}
		return isCached;
	}
	
	public final int store(int marketCode, List items)
	{
		int result = 0;
		if(items != null && items.size() > 0)
		{
			int size = items.size();
			// The caller's list is copied, so later adds or removes on it do not reach the cache.
			List data = new ArrayList(size); 
			boolean ok = data.addAll(items);
	
			if(!isCached(marketCode))
			{
				int jj = slotKeys[nextSlot];
				// Only positive codes are evicted; a slot holding 0 or a negative code is
				// overwritten without removing its list.
				if(jj > 0) 
				{
					((List)cache.get(jj)).clear(); 
					cache.delete(jj); 
				}
	
				slotKeys[nextSlot] = marketCode;
	
				nextSlot++;
	
				if(nextSlot >= capacity) 
				{
					nextSlot = 0; 
				}								
			}
			cache.put(marketCode, data);
			
			if(ok)
			{
				result = size;
			}
		}
		return result;	
	}
	
	public final FuturesNowData[] getItems(int marketCode)
	{
		try
		{
			if(isCached(marketCode))
			{
				List items = (List) cache.get(marketCode);
				return (FuturesNowData[]) items.toArray(new FuturesNowData[0]);
			}
		}
		catch(Exception e)
		{
			// Two specific codes have their own messages; any other code is named in the message.
			switch(marketCode)
			{
				case 123456:
					Log2.errorLogger.errorWithTag("MarketPools", "获取自选数据失败。", e);
					break;
					
				case 123457:
					Log2.errorLogger.errorWithTag("MarketPools", "获取主力行情数据失败。", e);
					break;
					
				default:
					Log2.errorLogger.errorWithTag("MarketPools", "获取"+marketCode+"市场数据失败。", e);
					break;
			}
			
		}

		return new FuturesNowData[0];
	}
	
	public final boolean refresh(int marketCode, List items)
	{
		
		return updateEntries(marketCode, items);
	}
	
	public final boolean updateEntries(int marketCode, List items)
	{
		boolean updated = false;
		List cachedItems = (List) cache.get(marketCode);
		
		if(cachedItems != null)
		{
			int itemCount = items.size();
			// Every cached item is compared with every new item; if a code appears twice in items,
			// the later item's data is the one kept.
			for(Object tmp1 : cachedItems)
			{
				FuturesNowData cachedItem = (FuturesNowData) tmp1; 
				
				for(int ie = 0; ie < itemCount; ie++)
				{
					FuturesNowData newItem = (FuturesNowData) items.get(ie);
					
					if(cachedItem.depthBook.code.isSameCode(newItem.depthBook.code))
					{
						cachedItem.copyFrom(newItem);
					}
				}
			}
			// True whenever the code has a list, even if no item matched.
			updated = true;
		}
		
		return updated;
	}
	
	@Override
	public final String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		int mc;
		for(int i = 0; i < capacity; i++)
		{
			mc = slotKeys[i];
			sb.append(mc);
			if(mc != 0)
			{
				sb.append("(");
				sb.append(((List) cache.get(mc)).size());
				sb.append(")");				
			}
			
			if(i != (capacity - 1))
			{
				sb.append(", ");
			}
		}
		sb.append("](").append(nextSlot).append(", ").append(capacity).append(")");
	
		return sb.toString();			
	}
}
