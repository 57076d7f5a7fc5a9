// Stand-in for GL: the book query service of the book register; enabled books as JSON.
package kd.fi.gl.service;

import java.util.*;
import com.alibaba.fastjson.JSON;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class AccountBookQueryService {
    public String queryBooks(Map<String, Object> params) {
        QFilter filter = new QFilter("enable", "=", Boolean.TRUE);
        if (params != null && params.get("orgIds") instanceof Collection<?> ids && !ids.isEmpty()) filter.and(new QFilter("org", "in", ids));
        String fields = "org, bookstype, periodtype, curperiod, startperiod, isendinit";
        return JSON.toJSONString(QueryServiceHelper.query("gl_accountbook", fields, filter.toArray(), "org, bookstype")
                .stream().map(row -> Map.of("orgId", row.getLong("org"), "bookTypeId", row.getLong("bookstype"),
                        "periodTypeId", row.getLong("periodtype"), "currentPeriodId", row.getLong("curperiod"),
                        "startPeriodId", row.getLong("startperiod"), "isEndInit", row.getBoolean("isendinit"))).toList());
    }
}
