// Stand-in for fi.bd: the close behind fi.bd.financialclose_queue; moves the book to its next period.
package kd.fi.bd.financialclose;

import com.alibaba.fastjson.*;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.ext.fi.gl.closeperiod.*;
import kd.bos.logging.*;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.*;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class FinancialCloseConsumer {
    private static final Log log = LogFactory.getLog(FinancialCloseConsumer.class);

    public void onMessage(Object message) {
        FinancialCloseInfo info = JSON.parseObject(String.valueOf(message), FinancialCloseInfo.class);
        String result;
        DynamicObject next = null;
        try {
            next = closeBook(info);
            result = next != null ? "结账成功，当前期间：" + next.getString("name") : "没有下一期间，无法结账。";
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
        QFilter filter = new QFilter("org", "=", info.getOrg());
        if (typeField != null) filter.and(new QFilter(typeField, "=", info.getBookType()));
        DynamicObject row = QueryServiceHelper.queryOne(entity, "id, periodtype, curperiod.periodyear, curperiod.periodnumber",
                filter.toArray());
        if (row == null) throw new KDBizException("账簿不存在。");
        for (DynamicObject period : QueryServiceHelper.query("bd_period", "id, name, periodyear, periodnumber",
                new QFilter("periodtype", "=", row.getLong("periodtype")).toArray(), "periodyear, periodnumber")) {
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
            if (!success) logRow.set("detailslink_tag", link);
        }
        SaveServiceHelper.save(logs);
    }
}
