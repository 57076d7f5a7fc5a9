/*
 * Sets up the plugin management list. It installs a provider that shows check type names instead
 * of ids. It remembers whether the last toolbar click was the add item. When a bill opens after an
 * add, it passes the first value of the list's useorg.id filter to the new bill as a custom
 * parameter.
 */
package kd.fi.fcm.formplugin.pluginmanagement;

import java.util.List;

import kd.bos.entity.filter.ControlFilters;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.events.BeforeItemClickEvent;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.list.events.BeforeShowBillFormEvent;
import kd.bos.list.plugin.AbstractListPlugin;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 插件管理列表类
 *
 */
public class PluginManagementList extends AbstractListPlugin {

    private static final String USE_ORG = "useorg.id";

    /**
     * Shared between beforeItemClick and beforeShowBill, and kept until the next toolbar click.
     */
    private boolean isAddOperation;

    public PluginManagementList() {
        super();
    }

    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        // The custom provider is assigned before the base handler runs.
        args.setListDataProvider(new PluginManagementListProvider());
        super.beforeCreateListDataProvider(args);
    }

    @Override
    public void beforeShowBill(BeforeShowBillFormEvent e) {
        ControlFilters controlFilters = this.getControlFilters();
        FormShowParameter formShowParameter = e.getParameter();
        if (isAddOperation) {
            // Only the first filter value is passed, so with several organizations selected the
            // first one wins; with none, no parameter is set.
            List<Object> orgFilter = controlFilters.getFilter(USE_ORG);
            if (!CollectionUtils.isEmpty(orgFilter)) {
                formShowParameter.setCustomParam(USE_ORG, orgFilter.get(0));
            }
        }
    }

    @Override
    public void beforeItemClick(BeforeItemClickEvent evt) {
        String key = evt.getItemKey();
        // Any other item key resets the flag, so bills opened by other items do not get the
        // organization parameter.
        if (Operation.ADD.getValue().equals(key)) {
            isAddOperation = true;
        } else {
            isAddOperation = false;
        }
    }
}
