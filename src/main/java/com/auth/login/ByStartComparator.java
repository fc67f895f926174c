/*
 * Orders ActorState records by exp, read as a packed date-time, through TimeCompare.compareTimes;
 * that returns -1 when the first is later, so sorting puts later values first.
 */
package com.auth.login;

import com.game.net.records.ActorState;

import java.util.Comparator;

final class ByStartComparator implements Comparator {

	final AppConfig owner;
	private final TimeCompare timeCompare;

	ByStartComparator(AppConfig owner, TimeCompare timeCompare) {
		super();
		this.owner = owner;
		this.timeCompare = timeCompare;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		int result = 0;
		ActorState r1 = (ActorState) o1;
		ActorState r2 = (ActorState) o2;

		result = TimeCompare.compareTimes(r1.exp,r2.exp);

		return result;
	}

}
