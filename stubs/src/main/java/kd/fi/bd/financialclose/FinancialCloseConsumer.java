// Stand-in for fi.bd: the sub-system's close behind fi.bd.financialclose_queue; moves the book to its next period.
package kd.fi.bd.financialclose;

import java.util.*;

import com.alibaba.fastjson.*;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.ext.fi.gl.closeperiod.*;
import kd.bos.logging.*;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.*;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class FinancialCloseConsumer {
    private static final Log log = LogFactory.getLog(FinancialCloseConsumer.class);

    public void onMessage(Object message) {
        FinancialCloseInfo info = message instanceof FinancialCloseInfo closeInfo ? closeInfo
                : JSON.parseObject(String.valueOf(message), FinancialCloseInfo.class);
        String result;
        DynamicObject next = null;
        try {
            next = closeBook(info);
            result = next != null ? ResManager.loadKDString("结账成功，当前期间：%s", "FinancialCloseConsumer_0", "fi-bd-business",
                    next.getString("name")) : ResManager.loadKDString("没有下一期间，无法结账。", "FinancialCloseConsumer_1", "fi-bd-business");
        } catch (RuntimeException e) {
            log.error("financial close failed: " + e.getMessage(), e);
            result = e.getMessage();
        }
        writeLog(info, next != null, result);
    }

    private DynamicObject closeBook(FinancialCloseInfo info) {
        BookRegisterInfo register = BookRegisterService.queryByBizApp(info.getBizAppNumber());
        String entity = register != null && register.getBookEntityId() != null ? register.getBookEntityId() : "gl_accountbook";
        String typeField = register != null ? register.getBookTypeFieldOnBookEntity() : "bookstype";
        List<QFilter> filters = new ArrayList<>(List.of(new QFilter("org", "=", info.getOrg())));
        if (typeField != null) {
            filters.add(new QFilter(typeField, "=", info.getBookType()));
        }
        DynamicObject row = QueryServiceHelper.queryOne(entity, "id, periodtype, curperiod.periodyear, curperiod.periodnumber",
                filters.toArray(new QFilter[0]));
        if (row == null) {
            throw new KDBizException(ResManager.loadKDString("账簿不存在。", "FinancialCloseConsumer_2", "fi-bd-business"));
        }
        for (DynamicObject period : QueryServiceHelper.query("bd_period", "id, name, periodyear, periodnumber",
                new QFilter[]{new QFilter("periodtype", "=", row.getLong("periodtype"))}, "periodyear, periodnumber")) {
            if (periodKey(period, "") > periodKey(row, "curperiod.")) {
                DynamicObject book = BusinessDataServiceHelper.loadSingle(row.getLong("id"), entity);
                book.set("curperiod", period.getLong("id"));
                SaveServiceHelper.save(new DynamicObject[]{book});
                return period;
            }
        }
        return null;
    }

    private static long periodKey(DynamicObject period, String prefix) {
        return period.getLong(prefix + "periodyear") * 1000L + period.getLong(prefix + "periodnumber");
    }

    private void writeLog(FinancialCloseInfo info, boolean success, String result) {
        DynamicObject[] logs = BusinessDataServiceHelper.load("fcm_financialcloselog", "id", new QFilter[]{
                new QFilter("requestid", "=", info.getRequestId()), new QFilter("org", "=", info.getOrg()),
                new QFilter("bizappid", "=", info.getBizAppId()), new QFilter("booktypeid", "=", info.getBookType()),
                new QFilter("curperiod", "=", info.getCurPeriodId()), new QFilter("state", "=", "1")});
        String link = new JSONObject().fluentPut("formId", "bos_list").fluentPut("billFormId", "fcm_checklog").fluentPut("customParams",
                new JSONObject().fluentPut("org", info.getOrg()).fluentPut("bizappid", info.getBizAppId())).toJSONString();
        for (DynamicObject logRow : logs) {
            logRow.set("closestate", success ? "1" : "2");
            logRow.set(success ? "dealres" : "faildetails", result);
            if (!success) {
                logRow.set("detailslink_tag", link);
            }
        }
        SaveServiceHelper.save(logs);
    }
}
