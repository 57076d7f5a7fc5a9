// Stand-in for the Kingdee Cosmic platform: how to open a list (or an F7 list).
package kd.bos.list;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.FormShowParameter;
import kd.bos.orm.query.QFilter;

public class ListShowParameter extends FormShowParameter {
    private String billFormId;
    private final ListFilterParameter listFilterParameter = new ListFilterParameter();

    public static class ListFilterParameter {
        private final List<QFilter> qFilters = new ArrayList<>();
        private String orderBy;

        public List<QFilter> getQFilters() { return qFilters; }
        public String getOrderBy() { return orderBy; }
        public void setOrderBy(String orderBy) { this.orderBy = orderBy; }
    }

    public ListShowParameter() { setFormId("bos_list"); }
    public String getBillFormId() { return billFormId; }
    public void setBillFormId(String billFormId) { this.billFormId = billFormId; }
    public ListFilterParameter getListFilterParameter() { return listFilterParameter; }
}
