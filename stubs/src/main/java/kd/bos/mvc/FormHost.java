// Stand-in for the Cosmic platform: opens forms described by metadata.
package kd.bos.mvc;

import com.alibaba.fastjson.JSONObject;
import java.util.*;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.form.FormShowParameter;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.base.BaseView;
import kd.bos.mvc.list.ListView;
import kd.bos.servicehelper.basedata.AbstractBaseDataCtrlPlugin;

public final class FormHost {
    private static String lastCancelForm;

    public static BaseView open(FormShowParameter p) { return open(p, null); }

    public static BaseView open(FormShowParameter p, BaseView parent) {
        String number = p instanceof ListShowParameter l ? l.getBillFormId() : p.getFormId();
        JSONObject meta = EntityMetadataCache.json(number);
        var type = meta.isEmpty() ? null : EntityMetadataCache.getDataEntityType(number);
        BaseView v = p instanceof ListShowParameter l ? new ListView(l, meta, type, parent) : new BaseView(p, meta, type, parent);
        return v.start() ? v : null;
    }

    public static String lastCancelForm() { return lastCancelForm; }
    public static void cancelled(String cancelForm) { lastCancelForm = cancelForm; }

    public static List<Long[]> unAssignCheck(String entityNumber, List<Long[]> datas) {
        List<Long[]> r = new ArrayList<>();
        for (String c : BaseView.strings(EntityMetadataCache.json(entityNumber), "ctrlPlugins")) {
            r.addAll(((AbstractBaseDataCtrlPlugin) create(c)).unAssignCheck(datas));
        }
        return r;
    }

    public static Object create(String className) {
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + className, e);
        }
    }
}
