// Stand-in for the Cosmic platform: how to open a form.
package kd.bos.form;

import com.alibaba.fastjson.JSONObject;
import java.util.*;
import kd.bos.bill.OperationStatus;
import kd.bos.list.ListShowParameter;

public class FormShowParameter {
    private String formId;
    private final String pageId = UUID.randomUUID().toString().replace("-", "");
    private OperationStatus status = OperationStatus.ADDNEW;
    private Object pkId;
    private CloseCallBack closeCallBack;
    private final Map<String, Object> params = new HashMap<>();
    private final OpenStyle openStyle = new OpenStyle();

    public static class OpenStyle { public void setShowType(ShowType showType) { } }

    public String getFormId() { return formId; }
    public void setFormId(String s) { formId = s; }
    public String getPageId() { return pageId; }
    public void setSessionId(String sessionId) { }
    public OperationStatus getStatus() { return status; }
    public void setStatus(OperationStatus s) { status = s; }
    public Object getPkId() { return pkId; }
    public void setPkId(Object o) { pkId = o; }
    public Map<String, Object> getCustomParams() { return params; }
    public Object getCustomParam(String key) { return params.get(key); }
    public void setCustomParam(String key, Object value) { params.put(key, value); }
    public OpenStyle getOpenStyle() { return openStyle; }
    public CloseCallBack getCloseCallBack() { return closeCallBack; }
    public void setCloseCallBack(CloseCallBack c) { closeCallBack = c; }

    /**
     * In this stub only billFormId, formId and customParams are read back, while the platform
     * restores the whole serialized parameter.
     */
    public static FormShowParameter fromJsonString(String json) {
        JSONObject o = JSONObject.parseObject(json);
        var p = o.containsKey("billFormId") ? new ListShowParameter() : new FormShowParameter();
        if (p instanceof ListShowParameter l) l.setBillFormId(o.getString("billFormId"));
        if (o.getString("formId") != null) p.formId = o.getString("formId");
        if (o.getJSONObject("customParams") != null) p.params.putAll(o.getJSONObject("customParams"));
        return p;
    }
}
