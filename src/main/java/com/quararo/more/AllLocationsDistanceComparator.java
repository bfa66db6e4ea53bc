package com.quararo.more;

import java.util.ArrayList;
import java.util.Comparator;

// Orders location rows by the distance stored at index 18
public final class AllLocationsDistanceComparator implements Comparator {

	public AllLocationsDistanceComparator() {
		super();
	}

	@Override
	public final int compare(Object obj, Object obj1) {
		ArrayList arraylist = (ArrayList) obj;
		ArrayList arraylist1 = (ArrayList) obj1;
		int i = ((Double) arraylist.get(18)).doubleValue() < ((Double) arraylist1
				.get(18)).doubleValue() ? -1
				: ((Double) arraylist.get(18)).doubleValue() == ((Double) arraylist1
						.get(18)).doubleValue() ? 0 : 1;
		return i;
	}
}
