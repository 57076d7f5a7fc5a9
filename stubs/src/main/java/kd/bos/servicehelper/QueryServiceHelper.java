// Stand-in for the Cosmic platform: queries.
package kd.bos.servicehelper;

import java.util.*;
import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.*;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    public static DynamicObjectCollection query(String entity, String fields, QFilter[] filters) { return query(entity, fields, filters, null); }
    public static DynamicObjectCollection query(String entity, String fields, QFilter[] filters, String orderBy) { return ORM.query(entity, fields, filters, orderBy, -1); }
    public static boolean exists(String entity, QFilter[] filters) { return queryOne(entity, "id", filters) != null; }

    public static DynamicObject queryOne(String entity, String fields, QFilter[] filters) {
        DynamicObjectCollection rows = ORM.query(entity, fields, filters, null, 1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static DataSet queryDataSet(String algoKey, String entity, String fields, QFilter[] filters, String orderBy) {
        List<String> labels = new ArrayList<>();
        return new DataSet(ORM.select(entity, fields, filters, orderBy, -1, labels), labels);
    }

    public static List<Object> queryPrimaryKeys(String entity, QFilter[] filters, String orderBy, int limit) {
        return ORM.query(entity, "id", filters, orderBy, limit).stream().map(r -> r.get("id")).toList();
    }
}
