// Stand-in for GL: a checking plug-in; fails for the org's books not finished initialising or not yet at param "period".
package kd.fi.gl.fcm;

import java.util.*;

import org.apache.commons.lang3.StringUtils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.ext.fi.fcm.*;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class BookPeriodCheckPlugin implements ICheckingPlugin {
    @Override
    public String check(CheckingContext ctx) {
        List<QFilter> filters = new ArrayList<>(List.of(new QFilter("org", "=", ctx.getOrgId()), new QFilter("enable", "=", true)));
        if (StringUtils.isNumeric(ctx.getSubBizAppId())) {
            filters.add(new QFilter("bookstype", "=", Long.valueOf(ctx.getSubBizAppId())));
        }
        String period = String.valueOf(ctx.getParams().get("period"));
        DynamicObject target = !StringUtils.isNumeric(period) ? null : QueryServiceHelper.queryOne("bd_period",
                "name, periodyear, periodnumber", new QFilter[]{new QFilter("id", "=", Long.valueOf(period))});
        List<String> texts = new ArrayList<>();
        for (DynamicObject book : QueryServiceHelper.query("gl_accountbook",
                "bookstype.name, isendinit, curperiod.name, curperiod.periodyear, curperiod.periodnumber",
                filters.toArray(new QFilter[0]))) {
            String bookName = book.getString("bookstype.name");
            if (!book.getBoolean("isendinit")) {
                texts.add(ResManager.loadKDString("账簿%s未结束初始化", "BookPeriodCheckPlugin_0", "fi-gl", bookName));
            } else if (target != null && book.getInt("curperiod.periodyear") * 1000 + book.getInt("curperiod.periodnumber")
                    < target.getInt("periodyear") * 1000 + target.getInt("periodnumber")) {
                texts.add(ResManager.loadKDString("账簿%1$s当前期间%2$s未到%3$s", "BookPeriodCheckPlugin_1", "fi-gl",
                        bookName, book.getString("curperiod.name"), target.getString("name")));
            }
        }
        return texts.isEmpty() ? null : String.join("; ", texts);
    }
}
