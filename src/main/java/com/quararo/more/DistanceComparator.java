package com.quararo.more;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Sorts on index 18, unlike ZipDistanceComparator's 17, so rows need at least 19 entries with a
 * Double there.
 */
public final class DistanceComparator implements Comparator {

    @Override
    public final int compare(Object arg0, Object arg1) {
        ArrayList<Object> arg00 = (ArrayList<Object>) arg0;
        ArrayList<Object> arg11 = (ArrayList<Object>) arg1;
        double v1 = (Double) arg00.get(18);
        double v2 = (Double) arg11.get(18);
        return (v1 < v2) ? -1 : (v1 == v2) ? 0 : 1;   // ascending order
    }
}
