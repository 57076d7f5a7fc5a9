/*
 * Provides shared helpers for financial close queries: removing duplicate query filters, dropping
 * or keeping filters by property, finding the organizations a user may access, loading
 * organization records, building in-memory DataSets, and reading the entity a base-data field
 * refers to. enhanceFilters(QueryBuilder) swaps the builder's filters for a flattened copy with
 * duplicate text removed, and keeps the original filters if anything fails. getAuthorizedBankOrgId
 * calls getAuthorizedOrgs, collects the ids through getIdList and closes the DataSet. All methods
 * are static and share only the logger and constants.
 */
package kd.fi.fcm.formplugin.financialclose.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.algo.Algo;
import kd.bos.algo.DataSet;
import kd.bos.algo.DataSetBuilder;
import kd.bos.algo.DataType;
import kd.bos.algo.Row;
import kd.bos.algo.RowMeta;
import kd.bos.algo.RowMetaFactory;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.list.QueryBuilder;
import kd.bos.entity.property.BasedataProp;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.fi.bd.util.ContextUtil;
import kd.fi.bd.util.DebugTrace;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>结账通用方法:<br/>
 * <li>组织权限过滤相关</li>
 * <li>查询过滤器优化</li>
 */
public class FinancialCloseUtils {

	private static final Log log = LogFactory.getLog(FinancialCloseUtils.class);
	
	/**
	 * An organization passes getAuthorizedOrgs if either this flag or ORG_BANKROLL is true.
	 */
	public static final String FISACCOUNTING = "fisaccounting";
	
	public static final String ORG_BANKROLL = "fisbankroll";
	
	/**
	 * Caps the logged text of each filter; see formatFilterAsString.
	 */
	private static final int FILTER_LEN_LIMIT = 500;
	
	/**
	 * 增强过滤器
	 * @param queryBuilder
	 */
	public static void enhanceFilters(QueryBuilder queryBuilder) {
		// Changes the builder in place; a null or empty filter array is set back unchanged.
		QFilter[] filters = queryBuilder.getFilters();
		QFilter[] finalFilters = enhanceFilters(filters);
		queryBuilder.setFilters(finalFilters);
	}
	
	/**
	 * 去除重复的查询条件
	 * @param originalFilters
	 */
	private static QFilter[] enhanceFilters(QFilter[] originalFilters) {
		if (originalFilters == null || originalFilters.length == 0) {
			return originalFilters;
		}
		// The filter text is built only when debug tracing is on, so string building is avoided
		// otherwise.
		if (DebugTrace.enable()) {
			log.info("FinancialClose_filter_enhance original filters is : "
 				+ formatFilterAsString(Arrays.stream(originalFilters)) );
		}
		try {
			// Null entries are removed first, because distinctToFilterList calls getNests and
			// toString on every element.
			List<QFilter> filterList = Arrays.stream(originalFilters)// 为空忽略
				.filter(Objects::nonNull)
				.collect(Collectors.toList());
			// 分离出每个相同层级的过滤器，去重   
			filterList = distinctToFilterList(filterList.toArray(new QFilter[]{}));
			if (DebugTrace.enable()) {
				log.info("FinancialClose_filter_enhance final filters is : " 
					+ formatFilterAsString(filterList.stream()));
			}
			return filterList.toArray(new QFilter[] {});
			
		} catch (Exception e) {
			// Any exception, for example while splitting nested filters, falls back to the
			// original array, so the query still runs, only without de-duplication.
			log.error("FinancialClose_filter_enhance failed on:" + e.getMessage(), e);
			// 异常时返回原始过滤条件
			return originalFilters;
		}
		
	}
	
	private static String formatFilterAsString(Stream<QFilter> filterStream) {
		if (null == filterStream) {
			return "- null -";
		}
		// Each filter becomes its toString text, cut to 500 characters: a 620-character string
		// keeps the first 500 and gets "--ignore 120 chars -- " appended. Entries are joined with
		// " | ".
		return StringUtils.join(filterStream.map(x-> {
			if (null == x) {
				return "null";
			}
			String fullString = x.toString();
			// 超过长度限制时截断
			return fullString.length() <= FILTER_LEN_LIMIT ? fullString  
					: fullString.substring(0, FILTER_LEN_LIMIT)
						+ String.format("--ignore %s chars -- ", fullString.length() - FILTER_LEN_LIMIT);
		}).collect(Collectors.toList()), " | ");
	}
	
	/**
	 * 将QFilter拆分，形成独立的filter，再以其字符串去重，保留原有顺序
	 * 
	 * @param filters 输入的过滤条件
	 * @return 返回去重后的过滤条件列表
	 */
	private static List<QFilter> distinctToFilterList(QFilter[] filters) {
		// Keys are the filters' toString text. LinkedHashMap keeps the order of first appearance,
		// and a later filter with the same text replaces the value but keeps the position.
		Map<String, QFilter> filterMap = new LinkedHashMap<>(filters.length);
		for (QFilter filter : filters) {
			List<QFilter.QFilterNest> nests = filter.getNests(true);
			// If any nested part is joined by OR, the filter is kept whole, since splitting it
			// into separate filters would turn the OR into AND.
			if (nests.stream().anyMatch(x -> !x.isAnd())) {
				// filter用其toString()作为hash值
				filterMap.put(filter.toString(), filter);
				continue;
			}
			// 多个条件的，拆分为明细filter，然后去重
			QFilter firstFilter = new QFilter(filter.getProperty(), filter.getCP(), filter.getValue());
			filterMap.put(firstFilter.toString(), firstFilter);
			for (QFilter.QFilterNest nest : nests ) {
				QFilter nestFilter = new QFilter(nest.getFilter().getProperty(),
						nest.getFilter().getCP(),
						nest.getFilter().getValue());
				filterMap.put(nestFilter.toString(), nestFilter);
			}
		}
		// 返回新的列表
		return new LinkedList<>(filterMap.values());
	}
	

	/**
	 * 去除过滤条件中的字段
	 * 
	 * @param filters
	 * @param filterFields
	 * @return
	 */
	public static QFilter[] removeFiltersField(QFilter[] filters, String[] filterFields) {
		// Only the head property of each filter is checked, so a compound filter whose nested part
		// uses a listed field is kept.
		List<QFilter> filterList = Arrays.stream(filters).filter(qFilter -> {
			if (Arrays.asList(filterFields).contains(qFilter.getProperty())) {
				return false;
			}
			return true;
		}).collect(Collectors.toList());
		return filterList.toArray(new QFilter[] {});
	}

	/**
	 * 仅保留组织的过滤条件
	 * 
	 * @param filters
	 * @return
	 */
	public static QFilter[] remainOrgFilters(QFilter[] filters) {
		// Keeps filters whose head property is "org", the same value as FinancialCloseField.ORG.
		List<QFilter> filterList = Arrays.stream(filters).filter(qFilter -> {
			if ("org".equals(qFilter.getProperty())) {
				return true;
			}
			return false;
		}).collect(Collectors.toList());
		return filterList.toArray(new QFilter[] {});
	}
	
	/**
	 * 获取有权限的核算或资金组织的组织ID
	 * 
	 * @param app 
	 * @param userID 用户ID
	 * @param entityID 实体标识
	 * @param permissionItem 权限项
	 * @return
	 */
	public static List<Long> getAuthorizedBankOrgId(String app, Long userID, String entityID,
			String permissionItem) {
		// 1-1 用户业务涉及到的组织
		try (DataSet orgColl = getAuthorizedOrgs(app, userID, entityID, permissionItem)) {
			// try-with-resources closes the DataSet once its ids are copied into the list.
			return getIdList(orgColl);
		}
	}

	/**
	 * 获取有权限的核算或资金组织
	 * 
	 * @param userID 用户ID
	 * @param entityID 实体标识
	 * @param permissionItem 权限项
	 * @return
	 */
	public static DataSet getAuthorizedOrgs(String app, Long userID, String entityID,
			String permissionItem) {
		// Returns either all-organization permission or the list of permitted organization ids for
		// the user, app, entity and permission item.
		HasPermOrgResult result = PermissionServiceHelper.getAllPermOrgs(userID, app, entityID,
				permissionItem);
		QFilter enableFilter = new QFilter("enable", "=", Boolean.TRUE);
		QFilter functionFilter = new QFilter(FinancialCloseUtils.FISACCOUNTING, "=", Boolean.TRUE);
		// functionFilter now means accounting OR bankroll; the array entries are combined with
		// AND, so the org must also be enabled.
		functionFilter.or(new QFilter(FinancialCloseUtils.ORG_BANKROLL, "=", Boolean.TRUE));
		
		DataSet org;
		// With permission on all organizations, no id restriction is added; otherwise only the
		// permitted ids are queried.
		if (result.hasAllOrgPerm()) {
			org = QueryServiceHelper.queryDataSet(FinancialCloseUtils.class.getName(), "bos_org", "id",
					new QFilter[] { enableFilter, functionFilter }, null);
		} else {
			List<Long> orgIdList = result.getHasPermOrgs();
			QFilter pkFilter = new QFilter("id", "in", orgIdList);
			org = QueryServiceHelper.queryDataSet(FinancialCloseUtils.class.getName(), "bos_org", "id",
					new QFilter[] { enableFilter, functionFilter, pkFilter }, null);
		}
		// The caller owns the returned DataSet and must close it.
		return org;
	}
	
	/**
	 * 将DataSet的id转换成List
	 * 
	 * @param orgList 输入的DataSet
	 * @return 返回值List<Long>
	 */
	public static List<Long> getIdList(DataSet orgList) {
		List<Long> idList = new ArrayList<Long>();
		for (Row org : orgList) {
			idList.add(org.getLong("id"));
		}
		return idList;
	}
	
	/**
	 * 账簿根据登录用户数据权限过滤
	 * 
	 * @param orgIdList
	 * @return list 
	 */
	public static List<Long> getBookTypeDataPermission(List<Long> orgIdList) {
		QFilter dataPermissionFilter;
        // With no organizations given, the data permission is asked for without an org scope;
        // otherwise it is limited to the listed orgs.
        if (orgIdList == null || orgIdList.isEmpty()) {
        	dataPermissionFilter = PermissionServiceHelper.getDataPermission(ContextUtil.getUserId(),
        			null,
        			"bd_accountbookstype");
        } else {
        	dataPermissionFilter = PermissionServiceHelper.getDataPermission(ContextUtil.getUserId(),
        			null,
        			"bd_accountbookstype",
        			orgIdList);
        }
        
		// Keys come back as objects and are converted to Long through their string form.
		return QueryServiceHelper.queryPrimaryKeys("bd_accountbookstype", 
						new QFilter[]{dataPermissionFilter}, "accounttype", -1)
				.stream()
				.map( x -> Long.valueOf(x.toString()))
				.collect(Collectors.toList());
	}
	
	public static Map<Long, DynamicObject> getOrgInfo(DataSet dataSet) {
		Map<Long, DynamicObject> orgMap = new HashMap<>(128);
		List<Long> orgIds = new ArrayList<>(128); 
		// Rows with a null org are skipped; repeated ids stay in the list but only make the "in"
		// filter longer.
		for (Row row : dataSet) {
			if(row.getLong(FinancialCloseField.ORG) != null) {
				orgIds.add(row.getLong(FinancialCloseField.ORG));
			}
		}

		// With no ids the load is skipped and an empty map is returned.
		if (!orgIds.isEmpty()) {
			QFilter filter = new QFilter(FinancialCloseField.ID, "in", orgIds);
			DynamicObject[] dynamicObjects = BusinessDataServiceHelper.load("bos_org", "id,number,name", filter.toArray(), null);
			orgMap = Arrays.stream(dynamicObjects)
					.collect(Collectors.toMap(x -> x.getLong("id"), x -> x));
		}
		return orgMap;
	}
	
	public static DataSet createDataSet(Class aClass,List<String> fields,List<DataType> dataType,List<List<Object>> fValList) {
		// fields and dataType are paired by index, and every row in fValList must give its values
		// in that same order.
		RowMeta rowMeta = RowMetaFactory.createRowMeta(fields.toArray(new String[fields.size()]),dataType.toArray(new DataType[dataType.size()]));
		// A null class gives an empty name for the Algo instance.
		Algo algo = Algo.create(Objects.isNull(aClass) ? "" : aClass.getName());
		DataSetBuilder builder = algo.createDataSetBuilder(rowMeta);
	
		for (List<Object> row : fValList) {
			builder.append(row.toArray(new Object[row.size()]));
		}
		return builder.build();
	}
	
	/**
	 * 获取基础资料字段引用的实体标识
	 * @param formField
	 */
	public static String getBookMetaData(String formId, String formField) {
		MainEntityType entityType = EntityMetadataCache.getDataEntityType(formId);
		String bookMeta = null;
		// An empty field name returns null. Otherwise formField must name a base-data property of
		// the entity, because the property is cast to BasedataProp.
		if (StringUtils.isNotEmpty(formField)) {
			bookMeta = ((BasedataProp)entityType.getProperties().get(formField)).getBaseEntityId();
		}
		return bookMeta;
	}
}
