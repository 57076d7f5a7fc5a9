// Stand-in for the Cosmic platform: what a list query reads.
package kd.bos.entity.list;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;

public class QueryBuilder {
    private QFilter[] filters;
    private final int start, limit;
    private final DynamicObjectType type;

    public QueryBuilder(QFilter[] f, int start, int limit, DynamicObjectType type) { filters = f; this.start = start; this.limit = limit; this.type = type; }

    public QFilter[] getFilters() { return filters; }
    public void setFilters(QFilter[] f) { filters = f; }
    public int getStart() { return start; }
    public int getLimit() { return limit; }
    public DynamicObjectType getReturnEntityType() { return type; }
}
