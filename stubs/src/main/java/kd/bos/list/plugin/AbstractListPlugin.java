// Stand-in for the Cosmic platform: base of list plug-ins.
package kd.bos.list.plugin;

import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.filter.ControlFilters;
import kd.bos.form.events.*;
import kd.bos.form.field.events.BeforeFilterF7SelectEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.IListView;
import kd.bos.list.events.BeforeShowBillFormEvent;

public class AbstractListPlugin extends AbstractFormPlugin {
    public ControlFilters getControlFilters() { return ((IListView) getView()).getControlFilters(); }
    public ListSelectedRowCollection getSelectedRows() { return ((IListView) getView()).getSelectedRows(); }

    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs e) { }
    public void setFilter(SetFilterEvent e) { }
    public void filterContainerInit(FilterContainerInitArgs e) { }
    public void filterContainerBeforeF7Select(BeforeFilterF7SelectEvent e) { }
    public void filterColumnSetFilter(SetFilterEvent e) { }
    public void filterContainerSearchClick(FilterContainerSearchClickArgs e) { }
    public void filterContainerAfterSearchClick(FilterContainerSearchClickArgs e) { }
    public void beforeShowBill(BeforeShowBillFormEvent e) { }
    public void billListHyperLinkClick(HyperLinkClickArgs e) { }
    public void afterQueryOfExport(AfterQueryOfExportEvent e) { }
}
