// Stand-in for GL: a checking plug-in; fails books not done initialising or before param "period".
package kd.fi.gl.fcm;

import java.util.*;
import org.apache.commons.lang3.StringUtils;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.ext.fi.fcm.*;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class BookPeriodCheckPlugin implements ICheckingPlugin {
    public String check(CheckingContext ctx) {
        QFilter filter = new QFilter("org", "=", ctx.getOrgId()).and(new QFilter("enable", "=", true));
        if (StringUtils.isNumeric(ctx.getSubBizAppId())) filter.and(new QFilter("bookstype", "=", Long.valueOf(ctx.getSubBizAppId())));
        String period = String.valueOf(ctx.getParams().get("period"));
        DynamicObject target = !StringUtils.isNumeric(period) ? null : QueryServiceHelper.queryOne("bd_period",
                "name, periodyear, periodnumber", new QFilter("id", "=", Long.valueOf(period)).toArray());
        List<String> texts = new ArrayList<>();
        for (DynamicObject book : QueryServiceHelper.query("gl_accountbook",
                "bookstype.name, isendinit, curperiod.name, curperiod.periodyear, curperiod.periodnumber", filter.toArray())) {
            String bookName = book.getString("bookstype.name");
            if (!book.getBoolean("isendinit")) {
                texts.add("账簿" + bookName + "未结束初始化");
            } else if (target != null && book.getInt("curperiod.periodyear") * 1000 + book.getInt("curperiod.periodnumber")
                    < target.getInt("periodyear") * 1000 + target.getInt("periodnumber")) {
                texts.add("账簿" + bookName + "当前期间" + book.getString("curperiod.name") + "未到" + target.getString("name"));
            }
        }
        return texts.isEmpty() ? null : String.join("; ", texts);
    }
}
