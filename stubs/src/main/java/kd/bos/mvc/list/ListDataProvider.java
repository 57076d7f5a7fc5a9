// Stand-in for the Kingdee Cosmic platform: reads a list page: full objects of the list entity under the list's filters.
package kd.bos.mvc.list;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.datamodel.ListField;
import kd.bos.entity.list.QueryResult;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class ListDataProvider {
    String entityId;
    String orderBy;
    private List<QFilter> qFilters = new ArrayList<>();
    private List<ListField> listFields = new ArrayList<>();
    private final QueryResult queryResult = new QueryResult();

    public List<QFilter> getQFilters() { return qFilters; }
    void setQFilters(List<QFilter> qFilters) { this.qFilters = qFilters; }
    public void setListFields(List<ListField> listFields) { this.listFields = listFields; }
    public QueryResult getQueryResult() { return queryResult; }
    public int getBillDataCount() { return queryResult.getBillDataCount(); }
    public int getRealCount() { return queryResult.getDataCount(); }
    protected void setSelectedAllRows(boolean selectedAllRows) { }

    public DynamicObjectCollection getData(int start, int limit) {
        StringBuilder fields = new StringBuilder("id");
        listFields.forEach(f -> fields.append(',').append(f.getFieldName()));
        DynamicObject[] all = BusinessDataServiceHelper.load(entityId, fields.toString(), qFilters.toArray(new QFilter[0]), orderBy);
        DynamicObjectCollection page = new DynamicObjectCollection(EntityMetadataCache.getDataEntityType(entityId), null);
        for (int i = start; i < all.length && i < start + limit; i++) {
            page.add(all[i]);
        }
        queryResult.setCollection(page);
        queryResult.setDataCount(all.length);
        queryResult.setBillDataCount(all.length);
        return page;
    }
}
