// Stand-in for GL: the book query service named in the book register; answers GL's enabled books as JSON.
package kd.fi.gl.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class AccountBookQueryService {
    public String queryBooks(Map<String, Object> params) {
        List<QFilter> filters = new ArrayList<>();
        filters.add(new QFilter("enable", "=", Boolean.TRUE));
        Object orgIds = params == null ? null : params.get("orgIds");
        if (orgIds instanceof Collection<?> ids && !ids.isEmpty()) {
            filters.add(new QFilter("org", "in", ids));
        }
        List<Map<String, Object>> books = new ArrayList<>();
        for (DynamicObject row : QueryServiceHelper.query("gl_accountbook",
                "org, bookstype, periodtype, curperiod, startperiod, isendinit",
                filters.toArray(new QFilter[0]), "org, bookstype")) {
            Map<String, Object> book = new LinkedHashMap<>();
            book.put("orgId", row.getLong("org"));
            book.put("bookTypeId", row.getLong("bookstype"));
            book.put("periodTypeId", row.getLong("periodtype"));
            book.put("currentPeriodId", row.getLong("curperiod"));
            book.put("startPeriodId", row.getLong("startperiod"));
            book.put("isEndInit", row.getBoolean("isendinit"));
            books.add(book);
        }
        return JSON.toJSONString(books);
    }
}
