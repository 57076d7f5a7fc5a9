// Stand-in for the Kingdee Cosmic platform: base of list plug-ins; every list event as an empty method.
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

    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) { }
    public void setFilter(SetFilterEvent e) { }
    public void filterContainerInit(FilterContainerInitArgs args) { }
    public void filterContainerBeforeF7Select(BeforeFilterF7SelectEvent args) { }
    public void filterColumnSetFilter(SetFilterEvent args) { }
    public void filterContainerSearchClick(FilterContainerSearchClickArgs args) { }
    public void filterContainerAfterSearchClick(FilterContainerSearchClickArgs args) { }
    public void beforeShowBill(BeforeShowBillFormEvent e) { }
    public void billListHyperLinkClick(HyperLinkClickArgs args) { }
    public void afterQueryOfExport(AfterQueryOfExportEvent e) { }
}
