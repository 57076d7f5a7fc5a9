// Stand-in for the Cosmic platform: makes a QueryBuilder.
package kd.bos.mvc.list;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.list.QueryBuilder;
import kd.bos.orm.query.QFilter;

public final class QueryBuilderFactory {
    public static QueryBuilder createQueryBuilder(ListDataProvider p, int start, int limit, boolean onlyPk, boolean allRows) {
        return new QueryBuilder(p.getQFilters().toArray(new QFilter[0]), start, limit, EntityMetadataCache.getDataEntityType(p.entityId));
    }
}
