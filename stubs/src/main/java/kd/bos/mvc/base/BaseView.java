// Stand-in for the Cosmic platform: a form view; records what it shows.
package kd.bos.mvc.base;

import com.alibaba.fastjson.JSONObject;
import java.util.*;
import java.util.function.*;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.*;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.*;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.property.*;
import kd.bos.exception.KDBizException;
import kd.bos.form.*;
import kd.bos.form.container.Container;
import kd.bos.form.control.*;
import kd.bos.form.control.events.*;
import kd.bos.form.events.*;
import kd.bos.form.field.*;
import kd.bos.form.field.events.*;
import kd.bos.form.operate.listop.ImportData;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.ListShowParameter;
import kd.bos.mvc.FormHost;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.*;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class BaseView implements IFormView {
    public record Notice(String type, String text) { }
    public record Confirm(String title, String message, String callBackId) { }

    protected final FormShowParameter param;
    protected final String entityId;
    protected MainEntityType type;
    private final JSONObject meta;
    private final BaseView parent;
    private final IDataModel model = new Model();
    private final List<AbstractFormPlugin> plugins = new ArrayList<>();
    private final Map<String, Control> controls = new LinkedHashMap<>();
    private final PageCache cache = new PageCache();
    private final List<Notice> notices = new ArrayList<>();
    private final List<Confirm> confirms = new ArrayList<>();
    private final List<BaseView> children = new ArrayList<>();
    private final Map<String, Boolean> visible = new HashMap<>();
    private DynamicObject data;
    private Object returnData;
    private boolean closed;

    public BaseView(FormShowParameter param, JSONObject meta, MainEntityType type, BaseView parent) {
        this.param = param;
        this.meta = meta;
        this.type = type;
        this.parent = parent;
        entityId = param instanceof ListShowParameter l ? l.getBillFormId() : param.getFormId();
        addFieldControls();
        obj(meta, "controls").forEach((k, v) -> {
            var c = (JSONObject) v;
            Control ctl = switch (String.valueOf(c.getString("type"))) {
                case "button" -> new Button();
                case "label" -> new Label();
                case "progressbar" -> new ProgressBar();
                case "container" -> new Container();
                case "filtergrid" -> new FilterGrid();
                default -> new Control();
            };
            if (ctl instanceof Button b) b.setOperationKey(c.getString("op"));
            controls.putIfAbsent(k, key(k, ctl));
        });
    }

    protected static JSONObject obj(JSONObject o, String key) { return o.containsKey(key) ? o.getJSONObject(key) : new JSONObject(); }
    public static List<String> strings(JSONObject o, String key) { return o.containsKey(key) ? o.getJSONArray(key).toJavaList(String.class) : List.of(); }
    private static Control key(String key, Control c) { c.setKey(key); return c; }

    private void addFieldControls() {
        for (IDataEntityProperty p : type == null ? List.<IDataEntityProperty>of() : type.getProperties()) {
            controls.putIfAbsent(p.getName(), key(p.getName(), p instanceof BasedataProp ? new BasedataEdit() : p instanceof ComboProp ? new ComboEdit() : new FieldEdit()));
        }
    }

    protected void fire(Consumer<AbstractFormPlugin> event) { new ArrayList<>(plugins).forEach(event); }
    protected void run(Runnable action) { call(() -> { action.run(); return null; }); }

    protected <T> T call(Supplier<T> action) {
        try {
            return action.get();
        } catch (KDBizException e) {
            showErrorNotification(e.getMessage());
            return null;
        }
    }

    public boolean start() {
        for (String c : strings(meta, param instanceof ListShowParameter ? "listPlugins" : "plugins")) {
            var p = (AbstractFormPlugin) FormHost.create(c);
            p.setView(this);
            plugins.add(p);
        }
        var e = new EventObject(this);
        fire(AbstractFormPlugin::initialize);
        fire(p -> p.registerListener(e));
        var pre = new PreOpenFormEventArgs(param);
        fire(p -> p.preOpenForm(pre));
        if (pre.isCancel()) {
            FormHost.cancelled(pre.getCancelFormShowParameter());
            return false;
        }
        bind(e);
        return true;
    }

    protected void bind(EventObject e) {
        var lc = new LoadCustomControlMetasArgs(param);
        fire(p -> p.loadCustomControlMetas(lc));
        var ge = new GetEntityTypeEventArgs(type);
        fire(p -> p.getEntityType(ge));
        if (ge.getNewEntityType() != null) {
            type = ge.getNewEntityType();
            addFieldControls();
        }
        Object pk = param.getPkId();
        boolean isNew = param.getStatus() == OperationStatus.ADDNEW;
        if (pk != null && !"".equals(pk) && type != null) {
            data = BusinessDataServiceHelper.loadSingle(pk, entityId);
            if (isNew) data.set("id", null);
        } else {
            var bd = new BizDataEventArgs();
            fire(p -> p.createNewData(bd));
            data = bd.getDataEntity() != null ? (DynamicObject) bd.getDataEntity() : type == null ? null : newData();
            if (isNew) fire(p -> p.afterCreateNewData(e));
        }
        fire(p -> p.beforeBindData(e));
        fire(p -> p.afterBindData(e));
    }

    private DynamicObject newData() {
        var d = new DynamicObject(type);
        long org = RequestContext.getOrCreate().getOrgId();
        obj(meta, "fields").forEach((k, f) -> {
            if (f instanceof JSONObject o && o.containsKey("default")) d.set(k, "currentorg".equals(o.get("default")) ? org : o.get("default"));
        });
        for (String k : List.of("org", "useorg", "createorg")) {
            if (type.getProperties().get(k) instanceof BasedataProp) d.set(k, org);
        }
        return d;
    }

    public IDataModel getModel() { return model; }
    public PageCache getPageCache() { return cache; }
    public FormShowParameter getFormShowParameter() { return param; }
    public String getPageId() { return param.getPageId(); }

    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        if (!controls.containsKey(key)) {
            var a = new OnGetControlArgs(key);
            fire(p -> p.onGetControl(a));
            if (a.getControl() != null) controls.put(key, key(key, a.getControl()));
        }
        return (T) controls.get(key);
    }

    public void createControlIndex(List<Control> list) { list.forEach(c -> controls.put(c.getKey(), c)); }

    public void showForm(FormShowParameter p) {
        BaseView v = FormHost.open(p, this);
        if (v == null && FormHost.lastCancelForm() != null) v = FormHost.open(FormShowParameter.fromJsonString(FormHost.lastCancelForm()), this);
        if (v != null) children.add(v);
    }

    /**
     * Notifications are only appended to a list here; the platform sends them to the client page.
     */
    public void showTipNotification(String msg) { notices.add(new Notice("tip", msg)); }
    public void showErrorNotification(String msg) { notices.add(new Notice("error", msg)); }
    public void showSuccessNotification(String msg) { notices.add(new Notice("success", msg)); }

    /**
     * Only records the confirm: no dialog appears and confirmCallBack fires only when
     * answerConfirm is called, unlike the platform, where the user's answer triggers it.
     */
    public void showConfirm(String title, String msg, MessageBoxOptions o, ConfirmTypes t, ConfirmCallBackListener l) {
        confirms.add(new Confirm(title, msg, l == null ? null : l.getCallBackId()));
    }

    public void setVisible(Boolean value, String... keys) { for (String k : keys) visible.put(k, value); }
    /**
     * Ignores the call entirely, while the platform enables or disables the named controls.
     */
    public void setEnable(Boolean value, String... keys) { }
    public void returnDataToParent(Object data) { returnData = data; }

    public void close() {
        if (!closed) run(() -> {
            var e = new BeforeClosedEvent();
            fire(p -> p.beforeClosed(e));
            closed = !e.isCancel();
            CloseCallBack cb = param.getCloseCallBack();
            if (closed && parent != null && cb != null) {
                var ce = new ClosedCallBackEvent(cb.getActionId(), returnData);
                parent.run(() -> parent.fire(p -> {
                    if (p == cb.getPlugin() || p.getClass().getName().equals(cb.getPlugin())) p.closedCallBack(ce);
                }));
            }
        });
    }

    private OperationResult result;

    public OperationResult invokeOperation(String opKey) {
        JSONObject op = obj(obj(meta, "operations"), opKey);
        String opType = Objects.toString(op.getString("type"), opKey);
        var b = new BeforeDoOperationEventArgs("importdata".equals(opType) ? new ImportData() : opKey);
        fire(p -> p.beforeDoOperation(b));
        if (b.isCancel()) return null;
        var args = new BeginOperationTransactionArgs(opKey, op.containsKey("plugins") ? operationData() : null);
        // Operation service plug-ins receive only beginOperationTransaction here, with no other
        // operation events and no real transaction around them.
        strings(op, "plugins").forEach(c -> ((AbstractOperationServicePlugIn) FormHost.create(c)).beginOperationTransaction(args));
        execute(opType);
        var a = new AfterDoOperationEventArgs(opKey, new OperationResult(operationPks()));
        fire(p -> p.afterDoOperation(a));
        return result = a.getOperationResult();
    }

    public OperationResult operationResult() { return result; }

    protected DynamicObject[] operationData() { return data == null ? new DynamicObject[0] : new DynamicObject[] {data}; }

    protected List<Object> operationPks() {
        Object pk = data == null ? null : data.getPkValue();
        return ORM.isEmpty(pk) ? List.of() : List.of(pk);
    }

    /**
     * Only a save with loaded data does anything here; every other operation type runs no logic,
     * whereas the platform executes the configured operation.
     */
    protected void execute(String opType) {
        if ("save".equals(opType) && data != null) {
            SaveServiceHelper.save(new DynamicObject[] {data});
            param.setStatus(OperationStatus.EDIT);
            showSuccessNotification("保存成功。");
        }
    }

    private void click(boolean cancel, String op, Runnable click) {
        if (!cancel && (op.isEmpty() || invokeOperation(op) != null)) click.run();
    }

    protected static DynamicObjectCollection f7(BeforeFilterF7SelectEvent e) {
        List<QFilter> f = new ArrayList<>(e.getQfilters());
        f.addAll(e.getCustomQFilters());
        return QueryServiceHelper.query(e.getRefEntityId(), "id,number,name", f.toArray(new QFilter[0]));
    }

    public void setValue(String key, Object value) { run(() -> model.setValue(key, value)); }

    public void click(String key) {
        run(() -> {
            Control c = getControl(key);
            var e = new BeforeClickEvent(c);
            var ce = new EventObject(c);
            fire(p -> p.beforeClick(e));
            click(e.isCancel(), c instanceof Button b ? b.getOperationKey() : "", () -> fire(p -> p.click(ce)));
        });
    }

    public void clickItem(String itemKey) {
        run(() -> {
            var e = new BeforeItemClickEvent(itemKey);
            var ie = new ItemClickEvent(itemKey);
            fire(p -> p.beforeItemClick(e));
            click(e.isCancel(), Objects.toString(obj(obj(meta, "toolbar"), itemKey).getString("op"), ""), () -> fire(p -> p.itemClick(ie)));
        });
    }

    public DynamicObjectCollection f7(String fieldKey) {
        return call(() -> {
            BasedataEdit edit = getControl(fieldKey);
            var lp = new ListShowParameter();
            lp.setFormId("bos_listf7");
            lp.setBillFormId(((BasedataProp) type.getProperties().get(fieldKey)).getBaseEntityId());
            var e = new BeforeF7SelectEvent(lp);
            edit.listeners.forEach(l -> l.beforeF7Select(e));
            var f = lp.getListFilterParameter();
            return e.isCancel() ? null : QueryServiceHelper.query(lp.getBillFormId(), "id,number,name", f.getQFilters().toArray(new QFilter[0]), f.getOrderBy());
        });
    }

    public DynamicObjectCollection filterGridF7(String refEntityId) {
        return call(() -> {
            var e = new BeforeFilterF7SelectEvent(refEntityId, refEntityId);
            controls.values().forEach(c -> {
                if (c instanceof FilterGrid g) g.listeners.forEach(l -> l.beforeF7Select(e));
            });
            return f7(e);
        });
    }

    public void answerConfirm(MessageBoxResult result) {
        var e = new MessageBoxClosedEvent(confirms.get(confirms.size() - 1).callBackId(), result);
        run(() -> fire(p -> p.confirmCallBack(e)));
    }

    public int tick() {
        var bar = (ProgressBar) controls.values().stream().filter(c -> c instanceof ProgressBar).findFirst().orElse(null);
        if (bar != null && bar.started) {
            var e = new ProgressEvent(bar.progress, bar.text);
            run(() -> new ArrayList<>(bar.listeners).forEach(l -> l.onProgress(e)));
            bar.progress = e.getProgress();
            bar.text = e.getText();
        }
        return bar == null ? -1 : bar.progress;
    }

    public Object getValue(String key) { return model.getValue(key); }
    public List<Notice> notices() { return notices; }
    public List<Confirm> confirms() { return confirms; }
    public List<BaseView> children() { return children; }
    public Map<String, Boolean> visible() { return visible; }

    private class Model implements IDataModel {
        public DynamicObject getDataEntity() { return data; }
        public MainEntityType getDataEntityType() { return type; }
        public Object getValue(String key) { return data == null ? null : data.get(key); }

        public void setValue(String key, Object value) {
            if (data == null) return;
            Object old = data.get(key);
            data.set(key, value);
            Object now = data.get(key);
            if (old instanceof DynamicObject a && now instanceof DynamicObject b ? Objects.equals(a.getPkValue(), b.getPkValue()) : Objects.equals(old, now)) return;
            var t = new TextProp();
            t.setName(key);
            var a = new PropertyChangedArgs(type.getProperties().containsKey(key) ? type.getProperties().get(key) : t, new ChangeData[] {new ChangeData(now)});
            fire(p -> p.propertyChanged(a));
        }
    }
}
