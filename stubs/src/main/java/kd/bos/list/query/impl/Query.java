// Stand-in for the Cosmic platform: base of custom list queries.
package kd.bos.list.query.impl;

import kd.bos.entity.list.*;
import kd.bos.logging.*;

public abstract class Query implements IQuery {
    protected static final Log log = LogFactory.getLog(Query.class);
    private final QueryResult result = new QueryResult();

    public QueryResult getQueryResult() { return result; }
}
