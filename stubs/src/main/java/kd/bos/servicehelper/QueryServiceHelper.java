// Stand-in for the Kingdee Cosmic platform: flat queries over entities (rows keyed by the selected paths).
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    public static DynamicObjectCollection query(String entity, String fields, QFilter[] filters) { return query(entity, fields, filters, null); }
    public static DynamicObjectCollection query(String entity, String fields, QFilter[] filters, String orderBy) { return ORM.query(entity, fields, filters, orderBy, -1); }
    public static boolean exists(String entity, QFilter[] filters) { return !ORM.query(entity, "id", filters, null, 1).isEmpty(); }

    public static DynamicObject queryOne(String entity, String fields, QFilter[] filters) {
        DynamicObjectCollection rows = ORM.query(entity, fields, filters, null, 1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static DataSet queryDataSet(String algoKey, String entity, String fields, QFilter[] filters, String orderBy) {
        List<String> labels = new ArrayList<>();
        String sql = ORM.select(entity, fields, filters, orderBy, -1, labels);
        return new DataSet(sql, labels);
    }

    public static List<Object> queryPrimaryKeys(String entity, QFilter[] filters, String orderBy, int limit) {
        List<Object> pks = new ArrayList<>();
        ORM.query(entity, "id", filters, orderBy, limit).forEach(r -> pks.add(r.get("id")));
        return pks;
    }
}
