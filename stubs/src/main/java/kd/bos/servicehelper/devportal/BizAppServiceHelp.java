// Stand-in for the Cosmic platform: app id <-> app number over bos_devportal_bizapp.
package kd.bos.servicehelper.devportal;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class BizAppServiceHelp {
    public static String getAppIdByAppNumber(String appNumber) {
        return QueryServiceHelper.query("bos_devportal_bizapp", "id, number", new QFilter[0]).stream()
                .filter(row -> row.getString("number").equalsIgnoreCase(appNumber))
                .map(row -> row.getString("id")).findFirst().orElse(null);
    }

    public static String getAppNumByAppId(String appId) {
        DynamicObject row = QueryServiceHelper.queryOne("bos_devportal_bizapp", "number", new QFilter("id", "=", appId).toArray());
        return row == null ? null : row.getString("number");
    }
}
