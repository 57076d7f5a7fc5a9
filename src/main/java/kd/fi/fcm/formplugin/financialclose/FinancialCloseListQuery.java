/*
 * Supplies the financial close list with rows built in memory rather than read from one table.
 * getData reads the bizappid filter. For each chosen or registered application, getAccountBook
 * calls that application's book query service, adds book type and period names, and left-joins the
 * close log. Each application's set is unioned onto an empty seed from initResDataSet. buildResult
 * then applies the remaining list filters, counts and pages the rows, and turns each row into an
 * entity whose billno carries a SelectRowData string, while the view's page cache receives the
 * total count and each row's detail link.
 */
package kd.fi.fcm.formplugin.financialclose;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.algo.Algo;
import kd.bos.algo.DataSet;
import kd.bos.algo.DataType;
import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;
import kd.bos.algo.RowMetaFactory;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.list.QueryBuilder;
import kd.bos.entity.list.QueryResult;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.ext.fi.gl.closeperiod.BookRegisterInfo;
import kd.bos.ext.fi.gl.closeperiod.BookRegisterService;
import kd.bos.list.query.impl.Query;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.devportal.BizAppServiceHelp;
import kd.bos.util.JSONUtils;
import kd.fi.fcm.common.domain.fcm.AccountBookInfo;
import kd.fi.fcm.common.domain.fcm.AccountBookRes;
import kd.fi.fcm.formplugin.financialclose.common.FinancialCloseField;
import kd.fi.fcm.formplugin.financialclose.common.FinancialCloseUtils;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;

public class FinancialCloseListQuery extends Query {

    /**
     * Close log rows are read only when their state equals this value.
     */
    private static final String VALID_STATE = "1";
    /**
     * List view whose page cache receives the detail links and the real row count while
     * buildResult runs.
     */
    private ListView view;

    public FinancialCloseListQuery(ListView view) {
        this.view = view;
    }

    @Override
    public DynamicObjectCollection getData(QueryBuilder queryBuilder) {
        DynamicObjectType returnType = queryBuilder.getReturnEntityType();
        QFilter[] filters = queryBuilder.getFilters();

        // 初始化空的结果集
        DataSet allDataSet = initResDataSet();

        // 移除bizappid，获取组织的过滤条件
        QFilter[] orgFilters = FinancialCloseUtils.remainOrgFilters(filters);

        String appIdValues = null;
        // With no filters at all, every registered application is loaded. With filters but no
        // bizappid.id among them, appIdValues stays null and getDataSetByApp falls back to the
        // same full load.
        if (filters != null && filters.length > 0) {
            for (QFilter filter : filters) {
                if ("bizappid.id".equals(filter.getProperty())) {
                    // Only the first bizappid.id filter is used, and its value is turned into text
                    // so single and multiple ids can be told apart by commas.
                    appIdValues = filter.getValue().toString();
                    break;
                }
            }
            allDataSet = getDataSetByApp(allDataSet, appIdValues, orgFilters);

        } else {
            allDataSet = getAllResDataSet(orgFilters, allDataSet);
        }

        return buildResult(queryBuilder, allDataSet, returnType);
    }

    private DataSet getDataSetByApp(DataSet allDataSet, String appIdValues, QFilter[] orgFilters) {


        // 首先根据应用id获取结账过程信息
        if (appIdValues != null && appIdValues.length() > 0) {
            String[] appIdValueArray = appIdValues.split(",");
            // 仅一个应用id时直接使用，多个时去掉首尾括号后再拆分
            if (appIdValueArray.length == 1) {
                allDataSet = getAccountBook(orgFilters, appIdValueArray[0]);
            } else {
                // For example "[11, 22]" becomes "11, 22", which splits into "11" and " 22";
                // getMultiAppData trims each id.
                appIdValueArray = appIdValues.substring(1, appIdValues.length() - 1).split(",");
                allDataSet = getMultiAppData(allDataSet, appIdValueArray, orgFilters);
            }
        } else {
            allDataSet = getAllResDataSet(orgFilters, allDataSet);
        }
        return allDataSet;
    }

    private DataSet getMultiAppData(DataSet allDataSet, String[] appIdValueArray, QFilter[] orgFilters) {
        for (int i = 0; i < appIdValueArray.length; i++) {
            String appId = appIdValueArray[i].trim();
            // The first application's set replaces the incoming seed instead of being unioned to
            // it, so the seed is discarded whenever the array is non-empty.
            if (i == 0) {
                allDataSet = getAccountBook(orgFilters, appId);
            } else {
                DataSet dataSet = getAccountBook(orgFilters, appId);
                allDataSet = allDataSet.union(dataSet);
            }
        }
        return allDataSet;
    }

    private DynamicObjectCollection buildResult(QueryBuilder queryBuilder, DataSet allDataSet, DynamicObjectType returnType) {
        DynamicObjectCollection result = new DynamicObjectCollection(returnType, null);
        QFilter[] filters = queryBuilder.getFilters();
        int start = queryBuilder.getStart();
        int limit = queryBuilder.getLimit();
        //移除bizappid，orgid过滤条件
        filters = FinancialCloseUtils.removeFiltersField(filters, new String[]{"bizappid.id", "org"});

        // 对不含bizappid的filter，再次过滤
        int sumCount = 0;
        // Sorting happens inside filterData, so the paging below runs over rows ordered by
        // bizappid, then org.
        allDataSet = filterData(allDataSet, filters);
        // A DataSet can be iterated only once, so the total is counted on a copy and allDataSet
        // stays usable for limit.
        for (Row ignored : allDataSet.copy()) {
            sumCount++;
        }
        // 根据limit,start,过滤相关数据
        DataSet pageDataSet = allDataSet.limit(start, limit);

        result.beginInit();
        // Org objects for the page are loaded in one batch; a copy is passed so pageDataSet can
        // still be iterated below.
        Map<Long, DynamicObject> orgMap = FinancialCloseUtils.getOrgInfo(pageDataSet.copy());
        // Caches each application object so it is loaded once per distinct bizappid within the
        // page.
        Map<String, DynamicObject> bizappidMap = new HashMap<>();
        // Entity ids continue from the page offset: with start 20, the first row on the page gets
        // id 21.
        int i = start;
        Boolean isFinishInit;
        String link;
        for (Row row : pageDataSet) {
            if (!bizappidMap.containsKey(row.getString("bizappid"))) {
                bizappidMap.put(row.getString("bizappid"), BusinessDataServiceHelper.loadSingle(row.getString("bizappid"), "bos_devportal_bizapp", "id,number,name"));
            }
            DynamicObject entity = new DynamicObject(returnType);
            Long orgId = row.getLong("org");
            String bizAppId = row.getString("bizappid");
            Long booksTypeId = row.getLong("bookstypeid");
            Long curperiodId = row.getLong("curperiodid");
            String typeName = row.getString("typename");
            String curperiodName = row.getString("curperiodname");
            entity.set("id", ++i);
            entity.set("org", orgMap.get(orgId));
            entity.set("bizappid", bizappidMap.get(bizAppId));
            entity.set("curperiodid", curperiodId);
            entity.set("curperiodname", curperiodName);
            entity.set("periodtypeid", row.getLong("periodtypeid"));
            entity.set("periodtypename", row.getString("periodtypename"));
            entity.set("bookstypeid", booksTypeId);
            entity.set("typename", typeName);
            entity.set("closestate", row.getString("closestate"));
            entity.set("dealres", row.getString("dealres"));
            entity.set("faildetails", row.getString("faildetails"));
            link = row.getString("detailslink_tag");
            entity.set("detailslink_tag", link);
            if (StringUtils.isNotEmpty(link)) {
                entity.set("checkDetails", ResManager.loadKDString("查看详情", "FinancialCloseListQuery_0", "fi-fcm-formplugin", new Object[0]));
                // The link is kept in the page cache under the entity id so it can later be looked
                // up by row id.
                view.getPageCache().put(entity.getString("id"), link);
            }

            // A missing book type is written as "0" in the row key.
            String booksTypeIdStr = booksTypeId == null ? "0" : booksTypeId.toString();
            SelectRowData selectRowData = new SelectRowData();
            selectRowData.setOrgId(orgId);
            selectRowData.setBizAppId(bizAppId);
            selectRowData.setBooksTypeIdStr(booksTypeIdStr);
            selectRowData.setCurperiodId(curperiodId);
            // Reads the name from the loaded org and app objects, so both must have been found for
            // this row.
            selectRowData.setOrgName(entity.getDynamicObject("org").get("name").toString());
            selectRowData.setType(typeName == null ? "" : typeName);
            selectRowData.setCurperiodName(curperiodName);
            selectRowData.setBizAppName(entity.getDynamicObject("bizappid").get("name").toString());
            isFinishInit = row.getBoolean("isfinishinit");
            selectRowData.setFinishInit(isFinishInit);
            // billno holds the serialized SelectRowData, which identifies the row's org, app, book
            // type and period.
            entity.set("billno", selectRowData.toString());
            entity.set("startperiodname", row.getString("startperiodname"));
            entity.set("isfinishinit", isFinishInit);
            result.add(entity);
        }
        result.endInit();
        // Both the data count and the bill count are the filtered total, not the page size.
        setQueryResult(result, sumCount, sumCount);

        // The same total is made available to the view through the page cache key realCount.
        view.getPageCache().put("realCount", String.valueOf(sumCount));
        return result;
    }

    private void setQueryResult(DynamicObjectCollection collection, int dataCount, int billDataCount) {
        QueryResult queryResult = getQueryResult();
        queryResult.setCollection(collection);
        queryResult.setDataCount(dataCount);
        queryResult.setBillDataCount(billDataCount);
    }

    private DataSet initResDataSet() {
        // These types must stay aligned by position with FinancialCloseField.LIST_FIELDS. The
        // resulting set has no rows and serves both as a union seed and as the result for an app
        // without a book service.
        DataType[] dataTypes = {DataType.LongType, DataType.LongType, DataType.StringType,
                DataType.LongType, DataType.StringType, DataType.LongType, DataType.StringType,
                DataType.StringType, DataType.StringType, DataType.StringType, DataType.StringType,
                DataType.StringType, DataType.LongType, DataType.StringType, DataType.StringType};
        RowMeta rowMeta = RowMetaFactory.createRowMeta(FinancialCloseField.LIST_FIELDS, dataTypes);
        return Algo.create(this.getClass().getName()).createDataSet(Collections.emptyIterator(), rowMeta);
    }

    private DataSet getAllResDataSet(QFilter[] orgFilters, DataSet allDataSet) {
        DataSet dataSet;
        // Each registered application adds one set, found by converting its app number to an app
        // id.
        List<BookRegisterInfo> registerInfoList = BookRegisterService.queryAll();
        for (BookRegisterInfo registerInfo : registerInfoList) {
            String appId = BizAppServiceHelp.getAppIdByAppNumber(registerInfo.getBizApp());
            dataSet = getAccountBook(orgFilters, appId);
            allDataSet = allDataSet.union(dataSet);
        }
        return allDataSet;
    }

    private DataSet getDataSet(DataSet closeData, String appId, QFilter[] logFilter, String bookMeta) {
        DataSet joinDataSet;
        // Reads the valid close log rows for this app, limited to the chosen orgs when an org
        // filter is present.
        DataSet dataSetLog = QueryServiceHelper.queryDataSet(this.getClass().getName(),
                "fcm_financialcloselog",
                "org,bizappid,booktypeid,curperiod,faildetails,detailslink_tag,dealres,closestate",
                logFilter, null);

        // Adds bizappid as a constant column written as a quoted string literal, so every book row
        // carries the app id needed by the join's select list and by buildResult.
        closeData = closeData.addField(addSingleQuotes(appId), "bizappid");

        // Without book-type metadata, the join ignores book type; otherwise log rows must also
        // match on booktypeid. The left join keeps book rows that have no log entry, leaving their
        // log columns null.
        if (StringUtils.isEmpty(bookMeta)) {
            joinDataSet = closeData.leftJoin(dataSetLog).on("org", "org").on("curperiodid", "curperiod")
                    .select(FinancialCloseField.LIST_FIELDS).finish();
        } else {
            joinDataSet = closeData.leftJoin(dataSetLog).on("org", "org").on("bookstypeid", "booktypeid")
                    .on("curperiodid", "curperiod").select(FinancialCloseField.LIST_FIELDS).finish();
        }
        return joinDataSet;

    }

    private DataSet getAccountBook(QFilter[] orgFilters, String appId) {
        // The app id is converted to a number because book registrations are looked up by app
        // number.
        String appNumber = BizAppServiceHelp.getAppNumByAppId(appId);
        BookRegisterInfo registerInfo = BookRegisterService.queryByBizApp(appNumber);
        QFilter orgFilter = null;
        List<Long> orgIds = new ArrayList<>();
        if (orgFilters != null && orgFilters.length > 0) {
            orgFilter = orgFilters[0];
            // The value of the first org filter is passed to the book service as the list of org
            // ids.
            orgIds = (List) orgFilter.getValue();
        }
        QFilter appIdFilter = new QFilter("bizappid", "=", appId);
        QFilter stateFilter = new QFilter("state", "=", VALID_STATE);
        // The log filter combines the org filter, the valid state and this app id.
        QFilter[] logFilter = {orgFilter, stateFilter, appIdFilter};

        if (registerInfo != null) {
            String queryService = registerInfo.getQueryBookMservice();
            String bookMeta = null;
            if (StringUtils.isNotEmpty(queryService)) {
                // The book service receives a map holding the app number and the org ids.
                Map<String, Object> map = new HashMap<>(4);
                map.put("appNum", appNumber);
                map.put("orgIds", orgIds);
                if (StringUtils.isNotEmpty(registerInfo.getBookTypeFieldOnBookEntity())) {
                    // Book type names can be looked up only when the registration names a book
                    // type field; a non-empty bookMeta also makes getDataSet join on book type.
                    bookMeta = FinancialCloseUtils.getBookMetaData(registerInfo.getBookEntityId(), registerInfo.getBookTypeFieldOnBookEntity());
                }

                DataSet closeData = getServiceBookData(queryService, bookMeta, map);
                return getDataSet(closeData, appId, logFilter, bookMeta);
            }
        }
        // Apps with no registration, or with no query service, add an empty set.
        return initResDataSet();
    }

    private DataSet getServiceBookData(String queryService, String bookMeta, Map map) {

        DynamicObject[] bookType = null;
        DynamicObject[] period;
        DynamicObject[] periodType;

        // The service string is split on commas, and its first four parts are passed in order as
        // the service arguments. The call returns a JSON array that is read as AccountBookRes
        // items.
        String[] args = queryService.split(",");
        String result = (String) DispatchServiceHelper.invokeBizService(args[0],
                args[1],
                args[2],
                args[3],
                new Object[]{map});


        List<AccountBookRes> bookResList;
        try {
            bookResList = JSONUtils.cast(result, List.class, AccountBookRes.class);
        } catch (IOException e) {
            log.error(e.getMessage(), e);
            // JSON that cannot be read is logged and rethrown as a system error.
            throw new KDBizException(e, BosErrorCode.systemError, new Object[0]);
        }

        // Ids are gathered into sets so each name table is loaded once with an in filter.
        Set<Long> bookTypeId = new HashSet<>(16);
        Set<Long> periodTypeId = new HashSet<>(16);
        Set<Long> currentPeriodId = new HashSet<>(16);
        for (AccountBookRes accountBookRes : bookResList) {
            bookTypeId.add(accountBookRes.getBookTypeId());
            periodTypeId.add(accountBookRes.getPeriodTypeId());
            currentPeriodId.add(accountBookRes.getCurrentPeriodId());
            // Start period ids share the period set, so one load of bd_period names both the
            // current and the start periods.
            currentPeriodId.add(accountBookRes.getStartPeriodId());
        }
        QFilter bookTypeIdFilter = new QFilter("id", "in", bookTypeId);
        QFilter periodTypeIdFilter = new QFilter("id", "in", periodTypeId);
        QFilter periodIdFilter = new QFilter("id", "in", currentPeriodId);
        // When bookMeta is empty, no book types are loaded and typename stays null on every row.
        if (StringUtils.isNotEmpty(bookMeta)) {
            bookType = BusinessDataServiceHelper.load(bookMeta, "id,name", bookTypeIdFilter.toArray());
        }
        periodType = BusinessDataServiceHelper.load("bd_period_type", "id,name", periodTypeIdFilter.toArray());
        period = BusinessDataServiceHelper.load("bd_period", "id,name", periodIdFilter.toArray());
        Map<Long, String> bookTypeMap = new HashMap<>(16);
        Map<Long, String> periodTypeMap = new HashMap<>(16);
        Map<Long, String> periodMap = new HashMap<>(16);
        if (bookType != null) {
            for (DynamicObject row : bookType) {
                bookTypeMap.put(row.getLong("id"), row.getString("name"));
            }
        }

        for (DynamicObject row : periodType) {
            periodTypeMap.put(row.getLong("id"), row.getString("name"));
        }

        for (DynamicObject row : period) {
            periodMap.put(row.getLong("id"), row.getString("name"));
        }

        List<AccountBookInfo> bookInfos = new ArrayList<>(16);

        for (AccountBookRes accountBookRes : bookResList) {
            AccountBookInfo accountBookInfo = new AccountBookInfo();
            try {
                // Copies same-named properties from the response into the info object before the
                // names are filled in.
                BeanUtils.copyProperties(accountBookInfo, accountBookRes);
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                throw new KDBizException(e, BosErrorCode.systemError, new Object[0]);
            }
            accountBookInfo.setTypeName(bookTypeMap.get(accountBookInfo.getBookTypeId()));
            accountBookInfo.setPeriodTypeName(periodTypeMap.get(accountBookInfo.getPeriodTypeId()));
            accountBookInfo.setCurrentPeriodName(periodMap.get(accountBookInfo.getCurrentPeriodId()));
            accountBookInfo.setStartPeriodName(periodMap.get(accountBookInfo.getStartPeriodId()));
            bookInfos.add(accountBookInfo);
        }

        // Column names, types and row values line up by position, so adding a column means
        // changing all three lists together.
        List<String> fields = new ArrayList<>(16);
        fields.add("org");
        fields.add("startperiodid");
        fields.add("curperiodid");
        fields.add("bookstypeid");
        fields.add("periodtypeid");
        fields.add("isfinishinit");
        fields.add("typename");
        fields.add("periodtypename");
        fields.add("curperiodname");
        fields.add("startperiodname");
        List<DataType> dataTypes = new ArrayList<>(16);
        dataTypes.add(DataType.LongType);
        dataTypes.add(DataType.LongType);
        dataTypes.add(DataType.LongType);
        dataTypes.add(DataType.LongType);
        dataTypes.add(DataType.LongType);
        dataTypes.add(DataType.StringType);
        dataTypes.add(DataType.StringType);
        dataTypes.add(DataType.StringType);
        dataTypes.add(DataType.StringType);
        dataTypes.add(DataType.StringType);

        List<List<Object>> values = new ArrayList<>(16);

        for (AccountBookInfo bookInfo : bookInfos) {
            List<Object> row = new ArrayList<>(16);
            row.add(bookInfo.getOrgId());
            row.add(bookInfo.getStartPeriodId());
            row.add(bookInfo.getCurrentPeriodId());
            row.add(bookInfo.getBookTypeId());
            row.add(bookInfo.getPeriodTypeId());
            // The isfinishinit column is filled from getIsEndInit.
            row.add(bookInfo.getIsEndInit());
            row.add(bookInfo.getTypeName());
            row.add(bookInfo.getPeriodTypeName());
            row.add(bookInfo.getCurrentPeriodName());
            row.add(bookInfo.getStartPeriodName());
            values.add(row);
        }
        return FinancialCloseUtils.createDataSet(this.getClass(), fields, dataTypes, values);
    }

    private DataSet filterData(DataSet dataSet, QFilter[] filters) {
        // Turns each remaining QFilter into a DataSet filter expression; compare operators not
        // listed fall to default and are ignored.
        for (QFilter filter : filters) {
            String cp = filter.getCP();
            String property = filter.getProperty();
            String value = filter.getValue() == null ? "" : filter.getValue().toString();
            switch (cp) {
                case "not like" :
                    dataSet = dataSet.filter(property + " not like " + addSingleQuotes(value));
                    break;
                case "like" :
                // ftlike is treated the same as a plain like.
                case "ftlike" :
                    String likeStr = property + " like " + addSingleQuotes(value);
                    dataSet = dataSet.filter(likeStr);
                    break;
                case "=" :
                    dataSet = filterEqualsData(dataSet, property, value);
                    break;
                case "!=" :
                    dataSet = dataSet.filter(property + " != " + addSingleQuotes(value));
                    break;
                case "is not null" :
                    dataSet = dataSet.filter(property + " is not null ");
                    break;
                case "in":
                    // The in operator uses the QFilter's own text form as the expression.
                    dataSet = dataSet.filter(filter.toString());
                    break;
                default:
                    break;
            }
        }
        // Sorting by bizappid, then org, fixes the row order that paging in buildResult depends
        // on.
        return dataSet.orderBy(new String[]{"bizappid", "org"});
    }

    private DataSet filterEqualsData(DataSet dataSet, String property, String value) {
        // "EMPTY" 表示筛选空值
        if ("EMPTY".equals(value)) {
            // Matches either null or a value of a single space.
            dataSet = dataSet.filter(property + " is null or " + property + " =' '");
        } else {
            dataSet = dataSet.filter(property + " = " + addSingleQuotes(value));
        }
        return dataSet;
    }

    private String addSingleQuotes(String value) {
        // Embedded single quotes are doubled, so a'b becomes 'a''b', and a null value becomes
        // 'null'.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

}
