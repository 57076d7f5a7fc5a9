// Stand-in for the Cosmic platform: what plug-ins see of a list.
package kd.bos.list;

import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.filter.ControlFilters;
import kd.bos.form.IFormView;

public interface IListView extends IFormView {
    ControlFilters getControlFilters();
    ListSelectedRowCollection getSelectedRows();
    Object getFocusRowPkId();
    void refresh();
    void clearSelection();
}
