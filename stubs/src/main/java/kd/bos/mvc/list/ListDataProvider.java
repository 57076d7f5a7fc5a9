// Stand-in for the Cosmic platform: reads a list page.
package kd.bos.mvc.list;

import java.util.*;
import kd.bos.dataentity.entity.*;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.datamodel.ListField;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class ListDataProvider {
    String entityId, orderBy;
    List<QFilter> qFilters = new ArrayList<>();
    private int count;

    public List<QFilter> getQFilters() { return qFilters; }
    /**
     * The fields are ignored in this stub, while the platform's provider reads only these list
     * fields.
     */
    public void setListFields(List<ListField> listFields) { }
    public int getRealCount() { return count; }
    protected void setSelectedAllRows(boolean all) { }

    public DynamicObjectCollection getData(int start, int limit) {
        // whole objects, whatever the list shows
        var all = BusinessDataServiceHelper.load(entityId, "id", qFilters.toArray(new QFilter[0]), orderBy);
        var page = new DynamicObjectCollection(EntityMetadataCache.getDataEntityType(entityId), null);
        for (int i = start; i < all.length && i < start + limit; i++) page.add(all[i]);
        count = all.length;
        return page;
    }
}
