/*
 * Timer task that eases the condition order table toward an aligned position over a run of ticks.
 * Direction 1 scrolls horizontally toward a column boundary and direction 2 scrolls vertically
 * toward zero offset. pageHint counts the ticks; once it passes 4 the fling timer stops and touch
 * and scroll direction are restored.
 */
package com.lorsaren.fasttrade;

import java.util.TimerTask;

final class ConditionOrderViewScrollTask extends TimerTask {
	
	final ConditionOrderView view;
	ConditionOrderViewScrollTask(ConditionOrderView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		if(view.table == null) {
			return;
		}
		
		int distance;
		switch(view.scrollDirection) {
		case 1:
			if(view.swipedLeft) {
				// Distance left to the next column boundary: width 100 and offsetX 130 give 100 -
				// 30 = 70, so a normal tick moves 70/5 = 14.
				distance = view.columnWidths[1] - view.offsetX % view.columnWidths[1];
				if(view.pageHint == 4) {
					// On the last tick the step is distance minus four fifths in integer steps:
					// distance 23 gives 23 - 4*4 = 7 instead of 4.
					view.table.scrollByKey(22, distance - distance / 5 * 4);
				} else {
					view.table.scrollByKey(22, distance/5);
				}
				view.redraw();
			} else {
				// Swiping right moves back by the part past the previous boundary: 130 % 100 = 30,
				// scrolled as a negative amount.
				distance = view.offsetX%view.columnWidths[1];
				if(view.pageHint == 4) {
					view.table.scrollByKey(21, -(distance - distance / 5 * 4));
				} else {
					view.table.scrollByKey(21, -(distance/5));
				}
				view.redraw();
			}
			break;
		case 2:
			if(view.offsetY < 0) {
				distance = Math.abs(view.offsetY);
				if(view.pageHint == 4) {
					view.table.scrollByKey(19, distance - distance / 5 * 4);
					// On the last tick a scroll position that has gone past zero is reset.
					if( view.table.getScrollY() > 0 )
						view.table.resetScrollY();	
				} else {
					view.table.scrollByKey(19, distance/5);
				}
				view.redraw();
			} else {
				distance = Math.abs(view.offsetY);
				if(view.pageHint == 4) {
					view.table.scrollByKey(20, -(distance - distance / 5 * 4));
					if( view.table.getScrollY() < 0)
						view.table.resetScrollY();
				} else {
					view.table.scrollByKey(20, -(distance/5));
				}
				view.redraw();
			}
			break;
		}
		
		// Ticks are counted for any direction value, including ones with no matching case, so the
		// timer still stops.
		view.pageHint++;
		if(view.pageHint > 4) { //timer最多持续5次
			view.stopFlingTimer();
			view.pageHint = 0;
			ConditionOrderView.enableTouch(view);
			ConditionOrderView.resetScrollDirection(view);
		}
	}

}
