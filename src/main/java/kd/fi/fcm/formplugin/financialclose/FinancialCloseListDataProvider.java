/*
 * Supplies data to the financial close list through a FinancialCloseListQuery built on the same
 * view. Each page request builds a query builder from the paging window and the select-all flag,
 * applies FinancialCloseUtils.enhanceFilters, and hands it to that query. Both counts are read
 * from the "realCount" entry in the page cache.
 */
package kd.fi.fcm.formplugin.financialclose;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.list.IQuery;
import kd.bos.entity.list.QueryBuilder;
import kd.bos.entity.list.QueryResult;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.mvc.list.ListView;
import kd.bos.mvc.list.QueryBuilderFactory;
import kd.fi.fcm.formplugin.financialclose.common.FinancialCloseUtils;

public class FinancialCloseListDataProvider extends ListDataProvider {
    private boolean isSelectedAllRows;
    private IQuery iQuery;

    private ListView view;

    /**
     * The flag is kept locally as well, because getData passes it to QueryBuilderFactory when it
     * builds each page query.
     */
    protected void setSelectedAllRows(boolean isSelectedAllRows) {
        this.isSelectedAllRows = isSelectedAllRows;
        super.setSelectedAllRows(isSelectedAllRows);
    }

    /**
     * Always reports true to the base provider, regardless of the selection.
     */
    protected boolean isOnlyPK4SelectedAllRows() {
        return true;
    }

    public FinancialCloseListDataProvider(ListView view) {
        this.view = view;
        this.iQuery = new FinancialCloseListQuery(view);
    }


    public DynamicObjectCollection getData(int start, int limit) {
        QueryBuilder queryBuilder = QueryBuilderFactory.createQueryBuilder(this, start, limit, false, this.isSelectedAllRows);
        FinancialCloseUtils.enhanceFilters(queryBuilder);
        return this.iQuery.getData(queryBuilder);
    }

    public QueryResult getQueryResult() {
        return this.iQuery.getQueryResult();
    }

    public int getBillDataCount() {
        // Integer.parseInt throws when the "realCount" entry is absent or not numeric;
        // getRealCount reads the same entry.
        return Integer.parseInt(view.getPageCache().get("realCount"));
    }

    public int getRealCount() {
        return Integer.parseInt(view.getPageCache().get("realCount"));
    }
}
