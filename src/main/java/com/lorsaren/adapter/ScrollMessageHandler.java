/*
 * Advances the owner's Scroller once per message, reports the y change since the last step, and
 * reposts the same message until scrolling finishes. A finished scroll message (what 0) ends the
 * scroll; an idle message reports the stop.
 */
package com.lorsaren.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * 处理消息滚动
 *
 */
final 
 class ScrollMessageHandler extends Handler {
	
	final TouchScroller owner;
	
	 ScrollMessageHandler(TouchScroller owner){
		 this.owner=owner;
		 
	 }
	
	@Override
	public final void handleMessage(Message msg) {
	    owner.scroller.computeScrollOffset();
	    int currentY = owner.scroller.getCurrY();
	    // For example, lastY 0 and currentY 30 give -30.
	    int delta = owner.lastY - currentY;
	    owner.lastY = currentY;
	    if (delta != 0) {
	        owner.listener.onScroll(delta);
	    }

	    // 滚动完成
	    if (Math.abs(currentY - owner.scroller.getFinalY()) <= 0) {
	        currentY = owner.scroller.getFinalY();
	        owner.scroller.forceFinished(true);
	    }
	    if (!owner.scroller.isFinished()) {
	        owner.handler.sendEmptyMessage(msg.what);
	    } else if (msg.what == 0) { // 0为滚动消息
	        owner.finishScroll();
	    } else {
	        owner.notifyStop();
	    }
	}
	
}
