// Stand-in for the Kingdee Cosmic platform: a list is about to read rows; plug-ins may supply the provider.
package kd.bos.form.events;

import kd.bos.mvc.list.ListDataProvider;

public class BeforeCreateListDataProviderArgs {
    private ListDataProvider listDataProvider;

    public ListDataProvider getListDataProvider() { return listDataProvider; }
    public void setListDataProvider(ListDataProvider listDataProvider) { this.listDataProvider = listDataProvider; }
}
