// Stand-in for the Cosmic platform: a list is about to read rows.
package kd.bos.form.events;

import kd.bos.mvc.list.ListDataProvider;

public class BeforeCreateListDataProviderArgs {
    private ListDataProvider provider;

    public ListDataProvider getListDataProvider() { return provider; }
    public void setListDataProvider(ListDataProvider p) { provider = p; }
}
