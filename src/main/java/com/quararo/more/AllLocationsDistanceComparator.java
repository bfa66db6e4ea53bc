/*
 * Sorts location rows nearest first by the Double each row holds at index 18, as used by
 * Collections.sort in AllLocationsLoadTask.
 */
package com.quararo.more;

import java.util.ArrayList;
import java.util.Comparator;

// Orders location rows by the distance stored at index 18
public final class AllLocationsDistanceComparator implements Comparator {

	public AllLocationsDistanceComparator() {
		super();
	}

	@Override
	public final int compare(Object first, Object second) {
		ArrayList firstRow = (ArrayList) first;
		ArrayList secondRow = (ArrayList) second;
		// Returns -1, 0 or 1. For example, distances 2.5 and 4.0 give -1, so the 2.5 row sorts
		// first.
		return ((Double) firstRow.get(18)).doubleValue() < ((Double) secondRow
				.get(18)).doubleValue() ? -1
				: ((Double) firstRow.get(18)).doubleValue() == ((Double) secondRow
						.get(18)).doubleValue() ? 0 : 1;
	}
}
