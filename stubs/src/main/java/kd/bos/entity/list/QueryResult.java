// Stand-in for the Cosmic platform: the result of a list query.
package kd.bos.entity.list;

import kd.bos.dataentity.entity.DynamicObjectCollection;

public class QueryResult {
    /**
     * The rows and counts are dropped in this stub; the platform's result keeps them for the list.
     */
    public void setCollection(DynamicObjectCollection rows) { }
    public void setDataCount(int n) { }
    public void setBillDataCount(int n) { }
}
