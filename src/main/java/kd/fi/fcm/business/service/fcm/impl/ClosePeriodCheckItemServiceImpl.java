/*
 * Serves both check item interfaces from one class. It stores check items, keeps effectiveness
 * rows per organization and sub-application in fcm_checkitemstatus, and resolves sub-applications
 * to account book types. A run goes from executeCheckItems to execute, which either queries a
 * business object through checkByCondition or instantiates the item's plugin class. Each outcome
 * becomes a result entry and an fcm_checklog row, and all rows are saved together. Status reads
 * and writes share findStatus, where a blank sub-application key marks the row that covers every
 * sub-application.
 */
package kd.fi.fcm.business.service.fcm.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.alibaba.fastjson.JSON;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.exception.KDBizException;
import kd.bos.ext.fi.fcm.CheckExecutionResult;
import kd.bos.ext.fi.fcm.CheckItemInfo;
import kd.bos.ext.fi.fcm.CheckingContext;
import kd.bos.ext.fi.fcm.ExecuteStatus;
import kd.bos.ext.fi.fcm.ICheckingPlugin;
import kd.bos.ext.fi.gl.closeperiod.BookRegisterInfo;
import kd.bos.ext.fi.gl.closeperiod.BookRegisterService;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.fi.fcm.business.service.AbstractDomainService;
import kd.fi.fcm.business.service.FcmServiceFactory;
import kd.fi.fcm.business.service.bos.IDevportalBizAppService;
import kd.fi.fcm.business.service.fcm.ICheckItemStatusService;
import kd.fi.fcm.business.service.fcm.ICheckingPluginService;
import kd.fi.fcm.business.service.fcm.IClosePeriodCheckItemService;
import kd.fi.fcm.common.domain.fcm.BaseInfoDO;
import kd.fi.fcm.common.domain.fcm.CheckItemDO;
import kd.fi.fcm.common.domain.fcm.CheckingPluginDO;
import kd.fi.fcm.common.domain.gl.AccountBooksTypeDO;
import kd.fi.fcm.common.enums.FcmSystemType;
import kd.fi.fcm.common.helper.Checker;
import kd.fi.fcm.common.utils.DataTypeConverter;

import org.apache.commons.lang3.StringUtils;

/**
 * 结账检查项及其生效状态服务实现（fcm_checkitem、fcm_checkitemstatus）
 */
public class ClosePeriodCheckItemServiceImpl extends AbstractDomainService<CheckItemDO, Long>
        implements IClosePeriodCheckItemService, ICheckItemStatusService {

    private static final Log LOG = LogFactory.getLog(ClosePeriodCheckItemServiceImpl.class);

    private static final String BOOK_TYPE_ENTITY = "bd_accountbookstype";

    private static final String STATUS_ENTITY = "fcm_checkitemstatus";

    private static final String BUSINESS = FcmSystemType.BUSINESS.getName();

    /** 检查方式：条件检查 */
    private static final String METHOD_CONDITION = "1";

    /** 检查方式：插件检查 */
    private static final String METHOD_PLUGIN = "2";

    public ClosePeriodCheckItemServiceImpl() {
        super(CheckItemDO.class, CheckItemDO::new);
    }

    @Override
    public List<BaseInfoDO> listBaseInfoDO(String appId, Long orgId) {
        // The application's number selects its book registration. No application, or no
        // registration, yields null here.
        BookRegisterInfo register = FcmServiceFactory.getService(IDevportalBizAppService.class).getById(appId)
                .map(x -> BookRegisterService.queryByBizApp(x.getNumber())).orElse(null);
        // Without a book entity, or without the type field on it, there is nothing to read, so the
        // list is empty.
        if (register == null || StringUtils.isBlank(register.getBookEntityId())
                || StringUtils.isBlank(register.getBookTypeFieldOnBookEntity())) {
            return Collections.emptyList();
        }
        // A null orgId applies no organization filter, so types used by books of any organization
        // are returned.
        QFilter[] filters = orgId == null ? new QFilter[0] : new QFilter[]{new QFilter("org", "=", orgId)};
        return bookTypes(register.getBookEntityId(), register.getBookTypeFieldOnBookEntity(), filters)
                .map(BaseInfoDO::new).collect(Collectors.toList());
    }

    @Override
    public List<AccountBooksTypeDO> getMainAccountBooksTypeByOrgId(Long orgId) {
        // Only the organization's books whose type has accounttype "1" are kept, filtered through
        // the bookstype reference.
        return bookTypes("gl_accountbook", "bookstype", new QFilter("org", "=", orgId),
                new QFilter("bookstype.accounttype", "=", "1")).map(AccountBooksTypeDO::new).collect(Collectors.toList());
    }

    /** 账簿实体中满足条件的账簿所用的账簿类型，主账簿类型在前 */
    private Stream<DynamicObject> bookTypes(String bookEntity, String typeField, QFilter... filters) {
        // Collecting into a Set collapses duplicates: five books that share one type load that
        // type once.
        Set<Long> typeIds = QueryServiceHelper.query(bookEntity, typeField, filters).stream()
                .map(x -> x.getLong(typeField)).collect(Collectors.toSet());
        // An empty id set returns at once instead of querying with an empty in list.
        return typeIds.isEmpty() ? Stream.empty() : Arrays.stream(BusinessDataServiceHelper.load(BOOK_TYPE_ENTITY,
                "id, number, name, accounttype", new QFilter[]{new QFilter("id", "in", typeIds)}, "accounttype, number"));
    }

    @Override
    public String getSubBizAppName(String appId, String subTypeId, Long orgId) {
        // The sub-application id arrives as text. If it does not convert to a Long, or no type row
        // has that id, the trimmed input is returned instead. So "123" with a matching type row
        // gives that type's name, " x " gives "x", and null gives "".
        Long typeId = DataTypeConverter.safetyToLong(subTypeId);
        DynamicObject type = typeId == null ? null
                : QueryServiceHelper.queryOne(BOOK_TYPE_ENTITY, "name", new QFilter[]{new QFilter("id", "=", typeId)});
        return type == null ? StringUtils.defaultString(subTypeId).trim() : type.getString("name");
    }

    @Override
    public String getSubBizAppNameById(Long itemId) {
        return getById(itemId).map(x -> getSubBizAppName(null, x.getSubBizAppId(), null)).orElse("");
    }

    @Override
    public Boolean queryIsEffectiveOnOrg(Long itemId, Long orgId, String subBizAppId) {
        // Falls back to the general row, so an item with only an all-sub-application row reports
        // that row's flag. No row at all means not effective.
        return findStatus(itemId, orgId, subBizAppId, true).map(x -> x.getBoolean("iseffective")).orElse(Boolean.FALSE);
    }

    @Override
    public void updateStatusByItemIdAndOrg(Long itemId, Long orgId, Boolean effective, String subBizAppId) {
        // Null or zero ids return without saving anything.
        if (itemId == null || itemId == 0L || orgId == null || orgId == 0L) {
            return;
        }
        // Only an exact sub-application match is reused, so setting a specific sub-application
        // creates its own row rather than changing the general one.
        DynamicObject status = findStatus(itemId, orgId, subBizAppId, false).orElseGet(() -> {
            DynamicObject obj = BusinessDataServiceHelper.newDynamicObject(STATUS_ENTITY);
            obj.set("checkitem", itemId);
            obj.set("org", orgId);
            // 子应用为空时存空格，表示适用全部子应用
            obj.set("subbizappid", StringUtils.isBlank(subBizAppId) ? " " : subBizAppId.trim());
            return obj;
        });
        // A null flag is stored as false.
        status.set("iseffective", Boolean.TRUE.equals(effective));
        SaveServiceHelper.save(new DynamicObject[]{status});
    }

    /** 检查项在组织、子应用上的状态记录；allowGeneral时找不到该子应用的记录则用适用全部子应用的记录 */
    private Optional<DynamicObject> findStatus(Long itemId, Long orgId, String subBizAppId, boolean allowGeneral) {
        // Loads every status row of the item and organization, then matches the sub-application in
        // memory by its trimmed value.
        DynamicObject[] rows = BusinessDataServiceHelper.load(STATUS_ENTITY, "id, checkitem, org, subbizappid, iseffective",
                new QFilter[]{new QFilter("checkitem", "=", itemId), new QFilter("org", "=", orgId)});
        // Blank and null both become "", which equals the trimmed space stored on a general row,
        // so passing null finds the general row as an exact match.
        String key = StringUtils.trimToEmpty(subBizAppId);
        DynamicObject general = null;
        for (DynamicObject row : rows) {
            String rowKey = StringUtils.trimToEmpty(row.getString("subbizappid"));
            // An exact match returns at once, even after a general row has been seen.
            if (rowKey.equals(key)) {
                return Optional.of(row);
            }
            // When the key is empty, the first blank row has already returned above, so this only
            // runs for a non-empty key. Among several blank rows, the last one is kept.
            if (rowKey.isEmpty()) {
                general = row;
            }
        }
        return allowGeneral ? Optional.ofNullable(general) : Optional.empty();
    }

    @Override
    public void checkBeforeEdit(Long itemId) {
        // An item that does not exist counts as not preset and passes.
        boolean preset = getById(itemId).map(CheckItemDO::getIsSysPreset).orElse(false);
        Checker.checkArgument(!preset, ResManager.loadKDString("系统预置的检查项不允许修改。", "ClosePeriodCheckItemService_0",
                BUSINESS), FcmSystemType.BUSINESS, "ClosePeriodCheckItemService_0");
    }

    @Override
    public void checkUniquness(Long id, String orgIdStr, String number, String bizAppId, String subBizApp) {
        // A blank number is rejected before any query runs.
        Checker.checkArgument(StringUtils.isNotBlank(number), ResManager.loadKDString("请填写“编码”。", "ClosePeriodCheckItemService_1",
                BUSINESS), FcmSystemType.BUSINESS, "ClosePeriodCheckItemService_1");
        // Duplicates are searched among items with the same number, organization (converted from
        // text) and application, with a null bizAppId compared as empty text. The item's own id is
        // handed to existsOther.
        boolean exists = existsOther(id, new QFilter("number", "=", number),
                new QFilter("org", "=", DataTypeConverter.safetyToLong(orgIdStr)),
                new QFilter("bizappid", "=", StringUtils.defaultString(bizAppId)));
        Checker.checkArgument(!exists, ResManager.loadKDString("编码“%s”已存在，同一组织、应用下检查项编码不能重复。",
                "ClosePeriodCheckItemService_2", BUSINESS), FcmSystemType.BUSINESS, "ClosePeriodCheckItemService_2", number);
    }

    @Override
    public CheckExecutionResult executeCheckItems(String appId, String subBizAppId, Long orgId, List<Long> itemIds) {
        CheckExecutionResult result = new CheckExecutionResult();
        // With nothing to run, the empty result returns and no log is saved.
        if (itemIds == null || itemIds.isEmpty()) {
            return result;
        }
        List<DynamicObject> logs = new ArrayList<>();
        // Items load with an in filter and "number" as the order. Results therefore follow item
        // number, not the order of itemIds, and ids with no item produce neither a result nor a
        // log.
        for (CheckItemDO item : list(new QFilter[]{new QFilter("id", "in", itemIds)}, "number")) {
            ExecuteStatus status;
            String message;
            try {
                message = execute(item, appId, subBizAppId, orgId);
                status = message == null ? ExecuteStatus.PASS : ExecuteStatus.FAIL;
            } catch (Exception e) {
                // Any exception becomes an ERROR entry, so one broken item does not stop the rest.
                // The message falls back to the exception's simple class name when it is blank.
                LOG.error("check item " + item.getNumber() + " failed: " + e.getMessage(), e);
                status = ExecuteStatus.ERROR;
                message = StringUtils.defaultIfBlank(e.getMessage(), e.getClass().getSimpleName());
            }
            result.addResult(new CheckItemInfo(item.getId(), item.getName().getLocaleValue()), status, message);
            // One log row per item records the organization, application, sub-application (null
            // stored as empty text), result name, message, time and current user.
            DynamicObject log = BusinessDataServiceHelper.newDynamicObject("fcm_checklog");
            log.set("org", orgId);
            log.set("bizappid", appId);
            log.set("subbiztypeid", StringUtils.defaultString(subBizAppId));
            log.set("checkitem", item.getId());
            log.set("result", status.name());
            log.set("message", message);
            log.set("checktime", new Date());
            log.set("checkuser", RequestContext.get().getCurrUserId());
            logs.add(log);
        }
        // All logs are saved in a single call after the loop.
        SaveServiceHelper.save(logs.toArray(new DynamicObject[0]));
        return result;
    }

    /** 执行一个检查项：通过为null，不通过为原因 */
    private String execute(CheckItemDO item, String appId, String subBizAppId, Long orgId) throws ReflectiveOperationException {
        // Check method "1" runs the condition query. Any method other than "1" or "2" raises
        // KDBizException, which executeCheckItems records as ERROR.
        if (METHOD_CONDITION.equals(item.getCheckMethod())) {
            return checkByCondition(item, orgId);
        }
        if (!METHOD_PLUGIN.equals(item.getCheckMethod())) {
            throw new KDBizException(ResManager.loadKDString("不支持的检查方式：%s。", "ClosePeriodCheckItemService_5", BUSINESS,
                    item.getCheckMethod()));
        }
        CheckingPluginDO plugin = FcmServiceFactory.getService(ICheckingPluginService.class).getById(item.getCheckingPluginId())
                .orElseThrow(() -> new KDBizException(ResManager.loadKDString("检查项未指定检查插件。",
                        "ClosePeriodCheckItemService_3", BUSINESS)));
        // A new plugin object is created through the class's no-argument constructor every time an
        // item runs. Loading or construction failures surface as ReflectiveOperationException.
        Object instance = Class.forName(plugin.getClassName()).getDeclaredConstructor().newInstance();
        // When the object is not an ICheckingPlugin, the class name goes into the message.
        Checker.checkArgument(instance instanceof ICheckingPlugin, ResManager.loadKDString("%s不是检查插件。",
                "ClosePeriodCheckItemService_4", BUSINESS), FcmSystemType.BUSINESS, "ClosePeriodCheckItemService_4",
                plugin.getClassName());
        // The plugin receives the organization, application, sub-application, item id, and the
        // item's plugin parameters parsed from JSON. Its returned text follows the same rule: null
        // means pass.
        return ((ICheckingPlugin) instance).check(new CheckingContext(orgId, appId, subBizAppId, item.getId(),
                JSON.parseObject(item.getPluginParam())));
    }

    /** 条件检查：在业务对象中按检查条件和组织查询，查到单据即不通过 */
    private String checkByCondition(CheckItemDO item, Long orgId) {
        // billnumber is preferred, and checkingbill.number is used when billnumber is blank. An
        // item with no bill id, or a bill id with no row, leaves entity null for the check below.
        DynamicObject bill = item.getCheckingBillId() == null ? null : QueryServiceHelper.queryOne("fcm_checkingbill",
                "billnumber, checkingbill.number", new QFilter[]{new QFilter("id", "=", item.getCheckingBillId())});
        String entity = bill == null ? null
                : StringUtils.defaultIfBlank(bill.getString("billnumber"), bill.getString("checkingbill.number"));
        Checker.checkArgument(StringUtils.isNotBlank(entity), ResManager.loadKDString("检查项未指定业务对象。",
                "ClosePeriodCheckItemService_6", BUSINESS), FcmSystemType.BUSINESS, "ClosePeriodCheckItemService_6");
        List<QFilter> filters = new ArrayList<>();
        if (StringUtils.isNotBlank(item.getCheckConditionExpr())) {
            // The condition is stored as JSON whose "expression" key holds the filter text. A
            // blank condition or expression adds no filter, so every row counts.
            String expression = JSON.parseObject(item.getCheckConditionExpr()).getString("expression");
            if (StringUtils.isNotBlank(expression)) {
                filters.add(QFilter.of(expression));
            }
        }
        DataEntityPropertyCollection props = EntityMetadataCache.getDataEntityType(entity).getProperties();
        // Only the first of org, createorg and useorg present on the entity is filtered. An entity
        // with createorg and useorg is filtered on createorg alone, and an entity with none of
        // them gets no organization filter.
        for (String orgField : new String[]{"org", "createorg", "useorg"}) {
            if (props.containsKey(orgField)) {
                filters.add(new QFilter(orgField, "=", orgId));
                break;
            }
        }
        int count = QueryServiceHelper.query(entity, "id", filters.toArray(new QFilter[0])).size();
        // Any matching row fails the item: three rows give a message that carries the count 3.
        return count == 0 ? null : ResManager.loadKDString("存在%s条满足检查条件的单据。", "ClosePeriodCheckItemService_7",
                BUSINESS, count);
    }
}
