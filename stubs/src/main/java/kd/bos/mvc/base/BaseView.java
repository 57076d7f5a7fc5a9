// Stand-in for the Kingdee Cosmic platform: a form or bill view; fires the lifecycle and records what it shows.
package kd.bos.mvc.base;

import com.alibaba.fastjson.JSONObject;

import java.util.*;
import java.util.function.Consumer;
import java.util.function.Supplier;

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
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class BaseView implements IFormView {
    public record Notice(String type, String text) { }
    public record Confirm(String title, String message, String callBackId) { }

    protected final FormShowParameter param;
    protected final JSONObject meta;
    protected final String entityId;
    protected final BaseView parent;
    protected MainEntityType type;
    private DynamicObject data;
    private final IDataModel model = new Model();
    private final List<AbstractFormPlugin> plugins = new ArrayList<>();
    private final Map<String, Control> controls = new LinkedHashMap<>();
    private final PageCache cache = new PageCache();
    private final List<Notice> notices = new ArrayList<>();
    private final List<Confirm> confirms = new ArrayList<>();
    private final List<BaseView> children = new ArrayList<>();
    private final Map<String, Boolean> visible = new HashMap<>();
    private final Map<String, Boolean> enabled = new HashMap<>();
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
            JSONObject c = (JSONObject) v;
            Control ctl = switch (Objects.toString(c.getString("type"), "")) {
                case "button" -> new Button();
                case "label" -> new Label();
                case "progressbar" -> new ProgressBar();
                case "container" -> new Container();
                case "filtergrid" -> new FilterGrid();
                default -> new Control();
            };
            if (ctl instanceof Button b) {
                b.setOperationKey(c.getString("op"));
            }
            controls.putIfAbsent(k, index(k, ctl));
        });
    }

    protected static JSONObject obj(JSONObject o, String key) { return o.containsKey(key) ? o.getJSONObject(key) : new JSONObject(); }

    protected static List<String> strings(JSONObject o, String key) {
        return o.containsKey(key) ? o.getJSONArray(key).toJavaList(String.class) : List.of();
    }

    // Every entity field gets an edit control keyed by its name.
    private void addFieldControls() {
        for (IDataEntityProperty p : type == null ? List.<IDataEntityProperty>of() : type.getProperties()) {
            FieldEdit e = p instanceof BasedataProp ? new BasedataEdit() : p instanceof ComboProp ? new ComboEdit()
                    : p instanceof IntegerProp || p instanceof BigIntProp ? new IntegerEdit() : p instanceof TextProp ? new TextEdit() : new FieldEdit();
            e.setFieldKey(p.getName());
            controls.putIfAbsent(p.getName(), index(p.getName(), e));
        }
    }

    private Control index(String key, Control c) {
        c.setKey(key);
        c.setView(this);
        c.setModel(model);
        return c;
    }

    public List<AbstractFormPlugin> getPlugins() { return plugins; }

    protected void fire(Consumer<AbstractFormPlugin> event) { new ArrayList<>(plugins).forEach(event); }

    // A user action: a KDBizException thrown by a plug-in is shown as an error and ends the action.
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
        EventObject e = new EventObject(this);
        fire(AbstractFormPlugin::initialize);
        fire(p -> p.registerListener(e));
        PreOpenFormEventArgs pre = new PreOpenFormEventArgs(param);
        fire(p -> p.preOpenForm(pre));
        if (pre.isCancel()) {
            FormHost.cancelled(pre.getCancelFormShowParameter());
            return false;
        }
        bind(e);
        return true;
    }

    protected void bind(EventObject e) {
        LoadCustomControlMetasArgs lc = new LoadCustomControlMetasArgs(param);
        fire(p -> p.loadCustomControlMetas(lc));
        GetEntityTypeEventArgs ge = new GetEntityTypeEventArgs(type);
        fire(p -> p.getEntityType(ge));
        if (ge.getNewEntityType() != null) {
            type = ge.getNewEntityType();
            addFieldControls();
        }
        Object pk = param.getPkId();
        boolean isNew = param.getStatus() == OperationStatus.ADDNEW;
        if (pk != null && !"".equals(pk) && type != null) {
            data = BusinessDataServiceHelper.loadSingle(pk, entityId);
            if (isNew) {
                data.set("id", null);
            }
        } else {
            BizDataEventArgs bd = new BizDataEventArgs();
            fire(p -> p.createNewData(bd));
            data = bd.getDataEntity() != null ? (DynamicObject) bd.getDataEntity() : newData();
            if (isNew) {
                fire(p -> p.afterCreateNewData(e));
            }
        }
        fire(p -> p.beforeBindData(e));
        fire(p -> p.afterBindData(e));
    }

    // New data: the metadata's field defaults ("currentorg": the context's org); org, useorg, createorg: that org.
    private DynamicObject newData() {
        if (type == null) {
            return null;
        }
        DynamicObject d = new DynamicObject(type);
        long org = RequestContext.getOrCreate().getOrgId();
        obj(meta, "fields").forEach((k, f) -> {
            if (f instanceof JSONObject o && o.containsKey("default")) {
                d.set(k, "currentorg".equals(o.get("default")) ? org : o.get("default"));
            }
        });
        for (String k : List.of("org", "useorg", "createorg")) {
            if (type.getProperties().containsKey(k) && type.getProperties().get(k) instanceof BasedataProp) {
                d.set(k, org);
            }
        }
        return d;
    }

    public IDataModel getModel() { return model; }

    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        if (!controls.containsKey(key)) {
            OnGetControlArgs a = new OnGetControlArgs(key);
            fire(p -> p.onGetControl(a));
            if (a.getControl() != null) {
                controls.put(key, index(key, a.getControl()));
            }
        }
        return (T) controls.get(key);
    }

    public void createControlIndex(List<Control> list) { list.forEach(c -> controls.put(c.getKey(), index(c.getKey(), c))); }

    public PageCache getPageCache() { return cache; }

    public FormShowParameter getFormShowParameter() { return param; }

    public String getPageId() { return param.getPageId(); }

    public String getEntityId() { return entityId; }

    // Opens the child view; a form refused by preOpenForm shows its cancel form instead.
    public void showForm(FormShowParameter p) {
        BaseView v = FormHost.open(p, this);
        if (v == null && FormHost.lastCancelForm() != null) {
            v = FormHost.open(FormShowParameter.fromJsonString(FormHost.lastCancelForm()), this);
        }
        if (v != null) {
            children.add(v);
        }
    }

    public void showTipNotification(String msg) { notices.add(new Notice("tip", msg)); }

    public void showErrorNotification(String msg) { notices.add(new Notice("error", msg)); }

    public void showSuccessNotification(String msg) { notices.add(new Notice("success", msg)); }

    public void showConfirm(String title, String msg, MessageBoxOptions o, ConfirmTypes t, ConfirmCallBackListener l) {
        confirms.add(new Confirm(title, msg, l == null ? null : l.getCallBackId()));
    }

    public void setVisible(Boolean value, String... keys) { Arrays.stream(keys).forEach(k -> visible.put(k, value)); }

    public void setEnable(Boolean value, String... keys) { Arrays.stream(keys).forEach(k -> enabled.put(k, value)); }

    public void returnDataToParent(Object data) { returnData = data; }

    public void close() {
        if (closed) {
            return;
        }
        run(() -> {
            BeforeClosedEvent e = new BeforeClosedEvent();
            fire(p -> p.beforeClosed(e));
            closed = !e.isCancel();
            CloseCallBack cb = param.getCloseCallBack();
            if (closed && parent != null && cb != null) {
                ClosedCallBackEvent ce = new ClosedCallBackEvent(cb.getActionId(), returnData);
                parent.run(() -> parent.fire(p -> {
                    if (p == cb.getPlugin() || p.getClass().getName().equals(cb.getPlugin())) {
                        p.closedCallBack(ce);
                    }
                }));
            }
        });
    }

    // Runs the operation of "operations" metadata (type defaults to the key) with its plug-ins; null when cancelled.
    public OperationResult invokeOperation(String opKey) {
        JSONObject op = obj(obj(meta, "operations"), opKey);
        String opType = Objects.toString(op.getString("type"), opKey);
        BeforeDoOperationEventArgs b = new BeforeDoOperationEventArgs("importdata".equals(opType) ? new ImportData() : opKey);
        fire(p -> p.beforeDoOperation(b));
        if (b.isCancel()) {
            return null;
        }
        if (op.containsKey("plugins")) {
            BeginOperationTransactionArgs args = new BeginOperationTransactionArgs(opKey, operationData());
            strings(op, "plugins").forEach(c -> ((AbstractOperationServicePlugIn) FormHost.create(c)).beginOperationTransaction(args));
        }
        execute(opType);
        OperationResult r = new OperationResult(operationPks());
        AfterDoOperationEventArgs a = new AfterDoOperationEventArgs(opKey, r);
        fire(p -> p.afterDoOperation(a));
        return r;
    }

    protected DynamicObject[] operationData() { return data == null ? new DynamicObject[0] : new DynamicObject[] {data}; }

    protected List<Object> operationPks() {
        Object pk = data == null ? null : data.getPkValue();
        return pk == null || "".equals(pk) || Objects.equals(pk, 0L) ? List.of() : List.of(pk);
    }

    protected void execute(String opType) {
        if ("save".equals(opType) && data != null) {
            SaveServiceHelper.save(new DynamicObject[] {data});
            param.setStatus(OperationStatus.EDIT);
            showSuccessNotification("保存成功。");
        } else if ("close".equals(opType)) {
            close();
        }
    }

    // ---- user actions ----

    public void setValue(String key, Object value) { run(() -> model.setValue(key, value)); }

    public void click(String key) {
        run(() -> {
            Control c = getControl(key);
            BeforeClickEvent be = new BeforeClickEvent(c);
            fire(p -> p.beforeClick(be));
            String op = c instanceof Button b ? b.getOperationKey() : "";
            if (!be.isCancel() && (op.isEmpty() || invokeOperation(op) != null)) {
                EventObject ce = new EventObject(c);
                fire(p -> p.click(ce));
            }
        });
    }

    public void clickItem(String itemKey) {
        run(() -> {
            BeforeItemClickEvent be = new BeforeItemClickEvent(itemKey);
            fire(p -> p.beforeItemClick(be));
            String op = Objects.toString(obj(obj(meta, "toolbar"), itemKey).getString("op"), "");
            if (!be.isCancel() && (op.isEmpty() || invokeOperation(op) != null)) {
                ItemClickEvent ie = new ItemClickEvent(itemKey);
                fire(p -> p.itemClick(ie));
            }
        });
    }

    // The rows (id, number, name) an F7 on a basedata field offers, or null when a listener cancels it.
    public DynamicObjectCollection f7(String fieldKey) {
        return call(() -> {
            BasedataEdit edit = getControl(fieldKey);
            ListShowParameter lp = new ListShowParameter();
            lp.setFormId("bos_listf7");
            lp.setBillFormId(((BasedataProp) type.getProperties().get(fieldKey)).getBaseEntityId());
            BeforeF7SelectEvent e = new BeforeF7SelectEvent(lp);
            edit.listeners.forEach(l -> l.beforeF7Select(e));
            ListShowParameter.ListFilterParameter f = lp.getListFilterParameter();
            return e.isCancel() ? null : QueryServiceHelper.query(lp.getBillFormId(), "id,number,name",
                    f.getQFilters().toArray(new QFilter[0]), f.getOrderBy());
        });
    }

    // The rows an F7 of the entity refEntityId in the view's FilterGrid offers.
    public DynamicObjectCollection filterGridF7(String refEntityId) {
        return call(() -> {
            BeforeFilterF7SelectEvent e = new BeforeFilterF7SelectEvent(refEntityId, refEntityId);
            controls.values().stream().filter(c -> c instanceof FilterGrid)
                    .forEach(g -> ((FilterGrid) g).listeners.forEach(l -> l.beforeF7Select(e)));
            List<QFilter> f = new ArrayList<>(e.getQfilters());
            f.addAll(e.getCustomQFilters());
            return QueryServiceHelper.query(refEntityId, "id,number,name", f.toArray(new QFilter[0]));
        });
    }

    public void answerConfirm(MessageBoxResult result) {
        MessageBoxClosedEvent e = new MessageBoxClosedEvent(confirms.get(confirms.size() - 1).callBackId(), result);
        run(() -> fire(p -> p.confirmCallBack(e)));
    }

    // Fires onProgress of the view's started progress bar; returns the bar's progress (-1: no bar).
    public int tick() {
        ProgressBar bar = (ProgressBar) controls.values().stream().filter(c -> c instanceof ProgressBar).findFirst().orElse(null);
        if (bar != null && bar.started) {
            ProgressEvent e = new ProgressEvent(bar.progress, bar.text);
            run(() -> new ArrayList<>(bar.listeners).forEach(l -> l.onProgress(e)));
            bar.progress = e.getProgress();
            bar.text = e.getText();
        }
        return bar == null ? -1 : bar.progress;
    }

    // ---- what the view shows ----

    public Object getValue(String key) { return model.getValue(key); }

    public List<Notice> notices() { return notices; }

    public List<Confirm> confirms() { return confirms; }

    public List<BaseView> children() { return children; }

    public Map<String, Boolean> visible() { return visible; }

    public Map<String, Boolean> enabled() { return enabled; }

    public Object getReturnData() { return returnData; }

    public boolean isClosed() { return closed; }

    private class Model implements IDataModel {
        public DynamicObject getDataEntity() { return data; }

        public MainEntityType getDataEntityType() { return type; }

        public Object getValue(String key) { return data == null ? null : data.get(key); }

        // Sets (DynamicObject.set converts; a basedata id loads the object); fires propertyChanged on a change.
        public void setValue(String key, Object value) {
            if (data == null) {
                return;
            }
            Object old = data.get(key);
            data.set(key, value);
            Object now = data.get(key);
            if (old instanceof DynamicObject a && now instanceof DynamicObject b ? Objects.equals(a.getPkValue(), b.getPkValue())
                    : Objects.equals(old, now)) {
                return;
            }
            TextProp t = new TextProp();
            t.setName(key);
            IDataEntityProperty p = type.getProperties().containsKey(key) ? type.getProperties().get(key) : t;
            PropertyChangedArgs a = new PropertyChangedArgs(p, new ChangeData[] {new ChangeData(old, now)});
            fire(pl -> pl.propertyChanged(a));
        }
    }
}
