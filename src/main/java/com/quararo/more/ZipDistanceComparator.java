package com.quararo.more;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Sorts rows by the Double at index 17, ascending. Each row must carry a Double there.
 */
public final class ZipDistanceComparator implements Comparator {

    @Override
    public final int compare(Object arg0, Object arg1) {
        ArrayList<Object> arg00 = (ArrayList<Object>) arg0;
        ArrayList<Object> arg11 = (ArrayList<Object>) arg1;
        double v1 = (Double) arg00.get(17);
        double v2 = (Double) arg11.get(17);
        return (v1 < v2) ? -1 : (v1 == v2) ? 0 : 1;   // ascending order
    }

}
