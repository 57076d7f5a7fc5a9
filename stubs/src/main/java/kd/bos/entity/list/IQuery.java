// Stand-in for the Cosmic platform: a list query.
package kd.bos.entity.list;

import kd.bos.dataentity.entity.DynamicObjectCollection;

public interface IQuery {
    DynamicObjectCollection getData(QueryBuilder queryBuilder);
    QueryResult getQueryResult();
}
