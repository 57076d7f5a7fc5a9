// Stand-in for the Kingdee Cosmic platform: base of custom list queries.
package kd.bos.list.query.impl;

import kd.bos.entity.list.IQuery;
import kd.bos.entity.list.QueryResult;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

public abstract class Query implements IQuery {
    protected static final Log log = LogFactory.getLog(Query.class);
    private final QueryResult queryResult = new QueryResult();

    @Override
    public QueryResult getQueryResult() { return queryResult; }
}
