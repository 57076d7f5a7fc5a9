// Stand-in for the Kingdee Cosmic platform: how to open a form; JSON round trip.
package kd.bos.form;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import kd.bos.bill.OperationStatus;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;

public class FormShowParameter {
    private String formId;
    private String parentPageId;
    private String sessionId;
    private final String pageId = UUID.randomUUID().toString().replace("-", "");
    private OperationStatus status = OperationStatus.ADDNEW;
    private Object pkId;
    private CloseCallBack closeCallBack;
    private final Map<String, Object> customParams = new HashMap<>();
    private final OpenStyle openStyle = new OpenStyle();

    public static class OpenStyle {
        private ShowType showType;

        public void setShowType(ShowType showType) { this.showType = showType; }
        public ShowType getShowType() { return showType; }
    }

    public String getFormId() { return formId; }
    public void setFormId(String formId) { this.formId = formId; }
    public String getPageId() { return pageId; }
    public String getParentPageId() { return parentPageId; }
    public void setParentPageId(String parentPageId) { this.parentPageId = parentPageId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public OperationStatus getStatus() { return status; }
    public void setStatus(OperationStatus status) { this.status = status; }
    public Object getPkId() { return pkId; }
    public void setPkId(Object pkId) { this.pkId = pkId; }
    public Map<String, Object> getCustomParams() { return customParams; }
    public Object getCustomParam(String key) { return customParams.get(key); }
    public void setCustomParam(String key, Object value) { customParams.put(key, value); }
    public OpenStyle getOpenStyle() { return openStyle; }
    public CloseCallBack getCloseCallBack() { return closeCallBack; }
    public void setCloseCallBack(CloseCallBack closeCallBack) { this.closeCallBack = closeCallBack; }

    // Keys: formId, status, pkId, customParams; a list adds billFormId and filter (a QFilter.of expression).
    public String toJsonString() {
        JSONObject o = new JSONObject();
        o.put("formId", formId);
        o.put("status", status.name());
        o.put("pkId", pkId);
        o.put("customParams", customParams);
        if (this instanceof ListShowParameter l) {
            o.put("billFormId", l.getBillFormId());
            o.put("filter", String.join(" and ", l.getListFilterParameter().getQFilters().stream().map(f -> "(" + f + ")").toList()));
        }
        return o.toJSONString();
    }

    public static FormShowParameter fromJsonString(String json) {
        JSONObject o = JSON.parseObject(json);
        FormShowParameter p = new FormShowParameter();
        if (o.containsKey("billFormId")) {
            ListShowParameter l = new ListShowParameter();
            l.setBillFormId(o.getString("billFormId"));
            String filter = o.getString("filter");
            if (filter != null && !filter.isEmpty()) {
                l.getListFilterParameter().getQFilters().add(QFilter.of(filter));
            }
            p = l;
        }
        p.setFormId(o.getString("formId") == null ? p.formId : o.getString("formId"));
        p.setStatus(o.getString("status") == null ? p.status : OperationStatus.valueOf(o.getString("status")));
        p.setPkId(o.get("pkId"));
        if (o.getJSONObject("customParams") != null) {
            p.customParams.putAll(o.getJSONObject("customParams"));
        }
        return p;
    }
}
