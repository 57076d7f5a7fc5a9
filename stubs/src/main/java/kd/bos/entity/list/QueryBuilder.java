// Stand-in for the Kingdee Cosmic platform: what a list query reads.
package kd.bos.entity.list;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.orm.query.QFilter;

public class QueryBuilder {
    private QFilter[] filters;
    private final int start;
    private final int limit;
    private final DynamicObjectType returnEntityType;

    public QueryBuilder(QFilter[] filters, int start, int limit, DynamicObjectType returnEntityType) {
        this.filters = filters;
        this.start = start;
        this.limit = limit;
        this.returnEntityType = returnEntityType;
    }

    public QFilter[] getFilters() { return filters; }
    public int getStart() { return start; }
    public int getLimit() { return limit; }
    public DynamicObjectType getReturnEntityType() { return returnEntityType; }
    public void setFilters(QFilter[] filters) { this.filters = filters; }
}
