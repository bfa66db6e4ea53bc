/*
 * Orders Zip result rows nearest first by the distance Double at index 17, where ZipSearchTask
 * stores it after the seventeen text fields.
 */
package com.quararo.more;

import java.util.ArrayList;
import java.util.Comparator;

public final class ZipDistanceComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        ArrayList<Object> firstRow = (ArrayList<Object>) first;
        ArrayList<Object> secondRow = (ArrayList<Object>) second;
        double v1 = (Double) firstRow.get(17);
        double v2 = (Double) secondRow.get(17);
        return (v1 < v2) ? -1 : (v1 == v2) ? 0 : 1;   // ascending order
    }

}
