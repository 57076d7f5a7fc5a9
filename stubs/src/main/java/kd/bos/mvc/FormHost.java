// Stand-in for the Kingdee Cosmic platform: the host: opens forms and lists described by metadata/<id>.json.
package kd.bos.mvc;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.EntityMetadataCache;
import kd.bos.form.FormShowParameter;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.base.BaseView;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.basedata.AbstractBaseDataCtrlPlugin;

public final class FormHost {
    private static String lastCancelForm;

    private FormHost() { }

    public static BaseView open(FormShowParameter p) { return open(p, null); }

    // A ListShowParameter opens the list of its billFormId with "listPlugins"; else the form with "plugins".
    // Returns the view, or null when preOpenForm cancelled it (see lastCancelForm()).
    public static BaseView open(FormShowParameter p, BaseView parent) {
        ListShowParameter lp = p instanceof ListShowParameter l ? l : null;
        String number = lp != null ? lp.getBillFormId() : p.getFormId();
        JSONObject meta = meta(number);
        var type = meta.isEmpty() ? null : EntityMetadataCache.getDataEntityType(number);
        p.setParentPageId(parent == null ? null : parent.getPageId());
        BaseView v = lp != null ? new ListView(lp, meta, type, parent) : new BaseView(p, meta, type, parent);
        for (Object cls : meta.getJSONArray(lp != null ? "listPlugins" : "plugins") == null ? List.of()
                : meta.getJSONArray(lp != null ? "listPlugins" : "plugins")) {
            AbstractFormPlugin plugin = (AbstractFormPlugin) create((String) cls);
            plugin.setView(v);
            v.getPlugins().add(plugin);
        }
        return v.start() ? v : null;
    }

    public static String lastCancelForm() { return lastCancelForm; }

    public static void cancelled(String cancelForm) { lastCancelForm = cancelForm; }

    // Asks the entity's "ctrlPlugins" which (data id, org id) unassignments they refuse.
    public static List<Long[]> unAssignCheck(String entityNumber, List<Long[]> unAssignDatas) {
        List<Long[]> r = new ArrayList<>();
        JSONObject meta = meta(entityNumber);
        for (Object cls : meta.containsKey("ctrlPlugins") ? meta.getJSONArray("ctrlPlugins") : List.of()) {
            r.addAll(((AbstractBaseDataCtrlPlugin) create((String) cls)).unAssignCheck(unAssignDatas));
        }
        return r;
    }

    public static JSONObject meta(String number) {
        try (InputStream in = FormHost.class.getClassLoader().getResourceAsStream("metadata/" + number + ".json")) {
            return in == null ? new JSONObject() : JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("metadata of " + number, e);
        }
    }

    public static Object create(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + className, e);
        }
    }
}
