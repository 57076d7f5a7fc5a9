// Stand-in for fi.bd: collects QFilters joined by "and".
package kd.fi.bd.util.filter;

import java.util.*;
import kd.bos.orm.query.QFilter;

public class QFilterBuilder {
    private final List<QFilter> filters = new ArrayList<>();

    public QFilterBuilder and(QFilter filter) {
        filters.add(filter);
        return this;
    }

    public QFilter[] toArray(QFilter[] array) { return filters.toArray(array); }
}
