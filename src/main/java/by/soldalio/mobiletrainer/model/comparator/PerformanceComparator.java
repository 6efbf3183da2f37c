/*
 * Orders exercises by descending performance: for performances 5 and 8, compare returns 8 - 5 = 3,
 * so the 8 sorts first.
 */
package by.soldalio.mobiletrainer.model.comparator;

import by.soldalio.mobiletrainer.dao.model.Exercise;

import java.util.Comparator;

public class PerformanceComparator implements Comparator {

    public int compareByPerformance(Exercise o1, Exercise o2) {
        return o2.getPerformance() - o1.getPerformance();
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByPerformance((Exercise) o1, (Exercise) o2);
    }
}
