// Stand-in for fi.bd: the sub-system's close behind fi.bd.financialclose_queue; moves the book to its next period.
package kd.fi.bd.financialclose;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.ext.fi.gl.closeperiod.BookRegisterInfo;
import kd.bos.ext.fi.gl.closeperiod.BookRegisterService;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class FinancialCloseConsumer {
    private static final Log log = LogFactory.getLog(FinancialCloseConsumer.class);

    public void onMessage(Object message) {
        FinancialCloseInfo info = message instanceof FinancialCloseInfo closeInfo ? closeInfo
                : JSON.parseObject(String.valueOf(message), FinancialCloseInfo.class);
        String result;
        boolean success = false;
        try {
            DynamicObject next = closeBook(info);
            if (next != null) {
                success = true;
                result = ResManager.loadKDString("结账成功，当前期间：%s", "FinancialCloseConsumer_0", "fi-bd-business",
                        next.getString("name"));
            } else {
                result = ResManager.loadKDString("没有下一期间，无法结账。", "FinancialCloseConsumer_1", "fi-bd-business");
            }
        } catch (RuntimeException e) {
            log.error("financial close failed: " + e.getMessage(), e);
            result = e.getMessage();
        }
        writeLog(info, success, result);
    }

    private DynamicObject closeBook(FinancialCloseInfo info) {
        BookRegisterInfo register = BookRegisterService.queryByBizApp(info.getBizAppNumber());
        String entity = register != null && register.getBookEntityId() != null ? register.getBookEntityId() : "gl_accountbook";
        String typeField = register != null ? register.getBookTypeFieldOnBookEntity() : "bookstype";
        List<QFilter> filters = new ArrayList<>();
        filters.add(new QFilter("org", "=", info.getOrg()));
        if (typeField != null) {
            filters.add(new QFilter(typeField, "=", info.getBookType()));
        }
        DynamicObject row = QueryServiceHelper.queryOne(entity, "id, curperiod, periodtype", filters.toArray(new QFilter[0]));
        if (row == null) {
            throw new KDBizException(ResManager.loadKDString("账簿不存在。", "FinancialCloseConsumer_2", "fi-bd-business"));
        }
        DynamicObject cur = QueryServiceHelper.queryOne("bd_period", "periodyear, periodnumber",
                new QFilter[]{new QFilter("id", "=", row.getLong("curperiod"))});
        long curKey = cur == null ? Long.MIN_VALUE : periodKey(cur);
        for (DynamicObject period : QueryServiceHelper.query("bd_period", "id, name, periodyear, periodnumber",
                new QFilter[]{new QFilter("periodtype", "=", row.getLong("periodtype"))}, "periodyear, periodnumber")) {
            if (periodKey(period) > curKey) {
                DynamicObject book = BusinessDataServiceHelper.loadSingle(row.getLong("id"), entity);
                book.set("curperiod", period.getLong("id"));
                SaveServiceHelper.save(new DynamicObject[]{book});
                return period;
            }
        }
        return null;
    }

    private static long periodKey(DynamicObject period) {
        return period.getLong("periodyear") * 1000L + period.getLong("periodnumber");
    }

    private void writeLog(FinancialCloseInfo info, boolean success, String result) {
        DynamicObject[] logs = BusinessDataServiceHelper.load("fcm_financialcloselog", "id", new QFilter[]{
                new QFilter("requestid", "=", info.getRequestId()), new QFilter("org", "=", info.getOrg()),
                new QFilter("bizappid", "=", info.getBizAppId()), new QFilter("booktypeid", "=", info.getBookType()),
                new QFilter("curperiod", "=", info.getCurPeriodId()), new QFilter("state", "=", "1")});
        for (DynamicObject logRow : logs) {
            if (success) {
                logRow.set("closestate", "1");
                logRow.set("dealres", result);
            } else {
                Map<String, Object> params = new LinkedHashMap<>();
                params.put("org", info.getOrg());
                params.put("bizappid", info.getBizAppId());
                Map<String, Object> link = new LinkedHashMap<>();
                link.put("formId", "bos_list");
                link.put("billFormId", "fcm_checklog");
                link.put("customParams", params);
                logRow.set("closestate", "2");
                logRow.set("faildetails", result);
                logRow.set("detailslink_tag", JSON.toJSONString(link));
            }
        }
        SaveServiceHelper.save(logs);
    }
}
