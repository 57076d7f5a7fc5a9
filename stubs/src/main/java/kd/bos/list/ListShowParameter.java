// Stand-in for the Cosmic platform: how to open a list.
package kd.bos.list;

import java.util.*;
import kd.bos.form.FormShowParameter;
import kd.bos.orm.query.QFilter;

public class ListShowParameter extends FormShowParameter {
    private String billFormId;
    private final ListFilterParameter filter = new ListFilterParameter();

    public static class ListFilterParameter {
        private final List<QFilter> filters = new ArrayList<>();
        private String orderBy;

        public List<QFilter> getQFilters() { return filters; }
        public String getOrderBy() { return orderBy; }
        public void setOrderBy(String s) { orderBy = s; }
    }

    public ListShowParameter() { setFormId("bos_list"); }
    public String getBillFormId() { return billFormId; }
    public void setBillFormId(String s) { billFormId = s; }
    public ListFilterParameter getListFilterParameter() { return filter; }
}
