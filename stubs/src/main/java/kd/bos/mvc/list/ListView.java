// Stand-in for the Cosmic platform: a list view.
package kd.bos.mvc.list;

import com.alibaba.fastjson.JSONObject;
import java.util.*;
import java.util.function.Consumer;
import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.*;
import kd.bos.entity.*;
import kd.bos.entity.datamodel.*;
import kd.bos.entity.filter.*;
import kd.bos.entity.property.BasedataProp;
import kd.bos.filter.*;
import kd.bos.form.FormShowParameter;
import kd.bos.form.events.*;
import kd.bos.form.field.events.BeforeFilterF7SelectEvent;
import kd.bos.list.*;
import kd.bos.list.events.BeforeShowBillFormEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.mvc.base.BaseView;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.*;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;

public class ListView extends BaseView implements IListView {
    private final JSONObject list, filters;
    private final List<CommonFilterColumn> columns = new ArrayList<>();
    private final Map<String, List<Object>> values = new HashMap<>();
    private final ListSelectedRowCollection selected = new ListSelectedRowCollection();
    private ControlFilters controlFilters;
    private ListDataProvider provider;
    private DynamicObjectCollection rows;
    private Object focus;

    public ListView(ListShowParameter param, JSONObject meta, MainEntityType type, BaseView parent) {
        super(param, meta, type, parent);
        list = obj(meta, "list");
        filters = obj(list, "filters");
        var grid = new FilterGridView();
        grid.setKey("filtergridview");
        for (String name : filters.keySet()) {
            var c = new CommonFilterColumn();
            c.setFieldName(name);
            columns.add(c);
            grid.getFilterColumns().add(c);
        }
        var fc = new FilterContainer();
        fc.setKey("filtercontainerap");
        fc.getItems().add(grid);
        createControlIndex(List.of(fc, grid));
    }

    private void fireList(Consumer<AbstractListPlugin> event) {
        fire(p -> {
            if (p instanceof AbstractListPlugin l) event.accept(l);
        });
    }

    private JSONObject column(String name) { return obj(filters, name); }

    private String prop(String name) {
        return Objects.toString(column(name).getString("prop"), name);
    }

    protected void bind(EventObject e) {
        for (CommonFilterColumn c : columns) {
            String n = c.getFieldName(), p = prop(n);
            Object d = column(n).get("default");
            if ("currentorg".equals(d)) d = RequestContext.getOrCreate().getOrgId();
            for (String k : List.of(p.split("\\.")[0], p, n)) d = param.getCustomParams().getOrDefault(k, d);
            c.setDefaultValue(Objects.toString(d, null));
        }
        initFilters();
        initFilters();
        load();
    }

    private void initFilters() {
        var a = new FilterContainerInitArgs(new ArrayList<>(columns));
        fireList(l -> l.filterContainerInit(a));
        buildControlFilters();
    }

    private List<Object> current(CommonFilterColumn c) { return values.getOrDefault(c.getFieldName(), c.getDefaultValues()); }

    private void buildControlFilters() {
        controlFilters = new ControlFilters();
        for (CommonFilterColumn c : columns) {
            JSONObject m = column(c.getFieldName());
            List<Object> vs = new ArrayList<>();
            for (Object v : current(c)) {
                if (v != null && !"".equals(v)) vs.add(m.containsKey("entity") && v.toString().matches("-?\\d+") ? (Object) Long.valueOf(v.toString()) : v);
            }
            if (vs.isEmpty()) continue;
            var f = new ControlFilter(prop(c.getFieldName()), vs);
            f.setCompareType(m.containsKey("cp") ? m.getString("cp") : "combo".equals(m.getString("type")) || vs.size() > 1 ? "in" : "=");
            controlFilters.getFilters().put(f.getFieldName(), f);
        }
    }

    private List<QFilter> controlQFilters() {
        List<QFilter> r = new ArrayList<>();
        for (ControlFilter f : controlFilters.getFilters().values()) {
            List<Object> v = new ArrayList<>(f.getValue());
            v.removeIf(x -> x == null || "".equals(x));
            boolean in = "in".equals(f.getCompareType()) || v.size() > 1;
            // the use-org filter means the data that org may use
            if ("useorg.id".equals(f.getFieldName()) && v.size() == 1) {
                r.add(BaseDataServiceHelper.getBaseDataFilter(entityId, Long.valueOf(v.get(0).toString())));
            } else if (!v.isEmpty()) r.add(new QFilter(f.getFieldName(), in ? "in" : Objects.toString(f.getCompareType(), "="), in ? v : v.get(0)));
        }
        return r;
    }

    private void load() {
        var a = new BeforeCreateListDataProviderArgs();
        fireList(l -> l.beforeCreateListDataProvider(a));
        provider = a.getListDataProvider() != null ? a.getListDataProvider() : new ListDataProvider();
        var se = new SetFilterEvent("", controlQFilters());
        se.getQFilters().addAll(((ListShowParameter) param).getListFilterParameter().getQFilters());
        fireList(l -> l.setFilter(se));
        provider.entityId = entityId;
        provider.orderBy = se.getOrderBy() != null ? se.getOrderBy() : list.getString("orderBy");
        provider.qFilters = se.getQFilters();
        provider.setListFields(new ArrayList<>(strings(list, "fields").stream().map(ListField::new).toList()));
        // Only the first 20 rows are ever read here and no later page can be asked for, whereas
        // the platform's list pages through all the data.
        rows = provider.getData(0, 20);
    }

    private DynamicObject focus(Object pk) {
        DynamicObject r = rows.stream().filter(x -> String.valueOf(x.getPkValue()).equals(String.valueOf(pk))).findFirst().orElse(null);
        focus = r == null ? pk : r.getPkValue();
        return r;
    }

    private String refEntity(String field) {
        for (String n : filters.keySet()) {
            if ((n.equals(field) || prop(n).equals(field)) && column(n).containsKey("entity")) return column(n).getString("entity");
        }
        return ((BasedataProp) type.getProperties().get(field.split("\\.")[0])).getBaseEntityId();
    }

    private void openBill(OperationStatus status, Object pk) {
        var p = new FormShowParameter();
        p.setFormId(entityId);
        p.setStatus(status);
        p.setPkId(pk);
        var e = new BeforeShowBillFormEvent(p);
        fireList(l -> l.beforeShowBill(e));
        showForm(p);
    }

    protected void execute(String opType) {
        Object pk = selected.isEmpty() ? focus : selected.get(0).getPrimaryKeyValue();
        boolean open = "modify".equals(opType) || "copy".equals(opType), delete = "delete".equals(opType);
        if ("new".equals(opType)) openBill(OperationStatus.ADDNEW, null);
        else if (open && pk == null || delete && selected.isEmpty()) showTipNotification("请选择要执行的数据。");
        else if (open) openBill("copy".equals(opType) ? OperationStatus.ADDNEW : OperationStatus.EDIT, pk);
        else if (delete) {
            // Rows are removed straight through ORM here, while the platform runs delete as an
            // operation with its validators and operation plug-ins.
            ORM.delete(entityId, selected.getPrimaryKeyValues());
            showSuccessNotification("删除成功。");
            load();
        } else if ("refresh".equals(opType)) load();
        else super.execute(opType);
    }

    protected DynamicObject[] operationData() {
        return BusinessDataServiceHelper.load(selected.getPrimaryKeyValues(), EntityMetadataCache.getDataEntityType(entityId));
    }

    protected List<Object> operationPks() { return Arrays.asList(selected.getPrimaryKeyValues()); }

    public ControlFilters getControlFilters() { return controlFilters; }
    public ListSelectedRowCollection getSelectedRows() { return selected; }
    public Object getFocusRowPkId() { return focus; }
    public void refresh() { run(this::load); }
    public void clearSelection() { selected.clear(); }
    public DynamicObjectCollection rows() { return rows; }
    public int count() { return provider.getRealCount(); }
    public void setFilterValue(String column, Object... vs) { values.put(column, new ArrayList<>(Arrays.asList(vs))); }

    public void selectRows(Object... pks) {
        selected.clear();
        for (Object pk : pks) {
            DynamicObject r = focus(pk);
            selected.add(new ListSelectedRow(focus, r == null ? null : r.getString("billno")));
        }
    }

    public void search() {
        run(() -> {
            List<Map<String, List<Object>>> custom = new ArrayList<>();
            for (CommonFilterColumn c : columns) {
                String n = c.getFieldName();
                values.put(n, new ArrayList<>(current(c)));
                custom.add(new HashMap<>(Map.of("FieldName", new ArrayList<>(List.of(n)), "Value", values.get(n))));
            }
            buildControlFilters();
            var a = new FilterContainerSearchClickArgs(new HashMap<>(Map.of("customfilter", custom)), controlQFilters());
            fireList(l -> l.filterContainerSearchClick(a));
            buildControlFilters();
            initFilters();
            load();
            fireList(l -> l.filterContainerAfterSearchClick(a));
        });
    }

    public DynamicObject[] export() {
        return call(() -> {
            DynamicObject[] all = BusinessDataServiceHelper.load(entityId, "id", provider.qFilters.toArray(new QFilter[0]), list.getString("orderBy"));
            var e = new AfterQueryOfExportEvent(all);
            fireList(l -> l.afterQueryOfExport(e));
            return all;
        });
    }

    public void clickHyperLink(String fieldName, Object rowPk) {
        run(() -> {
            focus(rowPk);
            var a = new HyperLinkClickArgs(fieldName);
            fireList(l -> l.billListHyperLinkClick(a));
            if (!a.isCancel()) openBill(OperationStatus.EDIT, focus);
        });
    }

    public DynamicObjectCollection filterF7(String fieldName) {
        return call(() -> {
            var e = new BeforeFilterF7SelectEvent(fieldName, refEntity(fieldName));
            fireList(l -> l.filterContainerBeforeF7Select(e));
            return f7(e);
        });
    }

    public DynamicObjectCollection filterOptions(String column) {
        return call(() -> {
            var e = new SetFilterEvent(column, new ArrayList<>());
            fireList(l -> l.filterColumnSetFilter(e));
            e.getQFilters().removeIf(Objects::isNull);
            return QueryServiceHelper.query(refEntity(column), "id,number,name", e.getQFilters().toArray(new QFilter[0]), e.getOrderBy());
        });
    }
}
