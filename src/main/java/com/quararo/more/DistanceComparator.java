/*
 * Orders row lists ascending by the Double at index 18, so the smallest value comes first; for 1.2
 * against 3.4 it returns -1.
 */
package com.quararo.more;

import java.util.ArrayList;
import java.util.Comparator;

public final class DistanceComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        ArrayList<Object> firstRow = (ArrayList<Object>) first;
        ArrayList<Object> secondRow = (ArrayList<Object>) second;
        double v1 = (Double) firstRow.get(18);
        double v2 = (Double) secondRow.get(18);
        return (v1 < v2) ? -1 : (v1 == v2) ? 0 : 1;   // ascending order
    }
}
