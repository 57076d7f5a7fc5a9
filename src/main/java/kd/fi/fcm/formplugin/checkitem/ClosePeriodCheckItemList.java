/*
 * Drives the list of close-period check items: it decides the default app, org and sub-app
 * filters, decorates each loaded row with display values, validates toolbar clicks and runs
 * selected checks. State is shared through the page cache under the keys subbizappid, bizappid.id,
 * useorg.id, need_clear and showAddPage. filterContainerInit and setSubBizAppFilterCombo store the
 * app, org and sub-app there; filterContainerSearchClick refreshes the sub-app;
 * beforeCreateListDataProvider rebuilds the sub-app control filter from that cached value before
 * rows load. setFilter widens every sub-app condition to also match items with no sub-app.
 * beforeItemClick records the clicked button so beforeShowBill can pass the right parameters to
 * the opened form.
 */
package kd.fi.fcm.formplugin.checkitem;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListField;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.filter.ControlFilter;
import kd.bos.entity.filter.ControlFilters;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.exception.KDBizException;
import kd.bos.ext.fi.fcm.CheckExecutionResult;
import kd.bos.ext.fi.fcm.ExecuteStatus;
import kd.bos.ext.fi.gl.closeperiod.BookRegisterInfo;
import kd.bos.ext.fi.gl.closeperiod.BookRegisterService;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.filter.FilterColumn;
import kd.bos.filter.FilterContainer;
import kd.bos.filter.FilterGridView;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.BeforeItemClickEvent;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.AfterQueryOfExportEvent;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.FilterContainerSearchClickArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.field.ComboItem;
import kd.bos.form.field.events.BeforeFilterF7SelectEvent;
import kd.bos.form.operate.listop.ImportData;
import kd.bos.license.api.LicenseCheckResult;
import kd.bos.list.IListView;
import kd.bos.list.events.BeforeShowBillFormEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.license.LicenseServiceHelper;
import kd.fi.fcm.business.service.ServiceRefer;
import kd.fi.fcm.business.service.bos.IDevportalBizAppService;
import kd.fi.fcm.business.service.fcm.IClosePeriodCheckItemService;
import kd.fi.fcm.business.utils.gl.AccSysUtil;
import kd.fi.fcm.common.constants.FcmAppConstants;
import kd.fi.fcm.common.contexts.FcmPageContext;
import kd.fi.fcm.common.domain.DomainObjectCollection;
import kd.fi.fcm.common.domain.bos.DevportalBizAppDO;
import kd.fi.fcm.common.domain.fcm.CheckItemDO;
import kd.fi.fcm.common.domain.gl.AccountBooksTypeDO;
import kd.fi.fcm.common.enums.FcmSystemType;
import kd.fi.fcm.common.helper.Checker;
import kd.fi.fcm.common.helper.FilterLambdaBuilder;
import kd.fi.fcm.common.helper.QuerySorter;
import kd.fi.fcm.common.utils.DataTypeConverter;
import kd.fi.fcm.common.utils.ViewUtils;
import kd.fi.fcm.formplugin.util.CheckItemUtil;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 结账检查——检查项注册 列表插件
 */
public class ClosePeriodCheckItemList extends AbstractListPlugin {

    protected static final Log LOG = LogFactory.getLog(ClosePeriodCheckItemList.class);

    /**
     * 新增按钮标识
     */
    private static final String ITEM_BTN_NEW = "tblnew";

    /**
     * 修改按钮标识
     */
    private static final String ITEM_BTN_EDIT = "edit";

    /**
     * 启用按钮标识
     */
    private static final String ITEM_BTN_ENABLE = "tblenable";

    /**
     * 删除按钮标识
     */
    private static final String ITEM_BTN_DELETE = "tbldel";

    /**
     * 执行按钮标识
     */
    private static final String ITEM_BTN_EXECUTE = "execute";

    /**
     * 总账的应用ID
     */
    private static final String GL_APPID = "83bfebc8000017ac";

    /**
     * 生效按钮标识
     */
    private static final String ITEM_BTN_EFFECTIVE = "effectivebtn";

    /**
     * 失效按钮标识
     */
    private static final String ITEM_BTN_DISABLE = "disablebtn";
    /**
     * 列表配置的条件控制字段
     */
    private static final String FILTER_BIZ_APP = "bizappid.id";
    /**
     * 列表配置的条件控制字段-业务应用名称
     */
    private static final String FILTER_BIZ_APP_NAME = "bizappid.name";
    /**
     * Custom form parameter read in filterContainerInit; when it is not blank it replaces the
     * computed default shown in the app name filter column.
     */
    private static final String FILTER_BIZ_APP_NUMBER = "bizappid.number";
    /**
     * Used both as the org filter field and as the page cache key holding the org that last filled
     * the sub-app combo, which setSubBizAppFilterCombo compares against to decide whether the
     * sub-app value must be reset.
     */
    private static final String FILTER_USE_ORG = "useorg.id";
    /**
     * 检查条件按钮cmpkey(全局检查条件标识的表达式填写按钮)
     */
    public static final String FIELD_CHECK_CONDITION_EXPR_BTN = "checkconditionexprbtn";
    /**
     * 新增操作标识,用于新增操作弹窗加载
     */
    private static final String OP_TO_ADD_PAGE = "showAddPage";
    /**
     * 是否存在子应用标识,用于列表过滤器子应用加载
     */
    private static final String FLAG_HAS_ACCOUNT = "has_account";

    /**
     * 是否可以清空标识，用于列表过滤器控制
     */
    private static final String FLAG_NEED_CLEAR = "need_clear";
    /**
     * 生效字段标识，用于是否生效查询结果刷新
     */
    private static final String IS_EFFECTIVE_FIELD = "iseffective";
    /**
     * 当前选择的应用参数cacheName
     */
    private static final String CACHE_NAME_CUR_APP = "cur_app_id";
    /**
     * 当前选择的子应用参数cacheName
     */
    private static final String CACHE_NAME_CUR_SUB_APP = "cur_subapp_id";
    /**
     * 生效按钮操作key
     */
    public static final String OPERATION_KEY_EFFECTIVE = "effectivecheckitem";
    /**
     * 失效按钮操作key
     */
    public static final String OPERATION_KEY_DISABLE = "disablecheckitem";
    /**
     * 注册的服务
     */
    private final ServiceRefer<IClosePeriodCheckItemService> closePeriodCheckItemService = ServiceRefer.of(IClosePeriodCheckItemService.class);
    /**
     * Resolves apps by id or number for default selection, caption lookup and the general ledger
     * checks before execution.
     */
    private final ServiceRefer<IDevportalBizAppService> devportalBizAppService = ServiceRefer.of(IDevportalBizAppService.class);

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
    }

    /**
     * The body is empty and super is not called, so the base class does nothing extra for this
     * event.
     */
    @Override
    public void afterCreateNewData(EventObject e) {

    }

    /**
     * Installs a data provider that decorates rows and re-applies the effective-status filter,
     * then swaps the sub-app control filter value for the page-cached one and publishes the
     * resulting control filters to FcmPageContext.
     */
    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        args.setListDataProvider(new ListDataProvider() {
            @Override
            public void setListFields(List<ListField> listFields) {
                super.setListFields(listFields);
                // Appends a checkconditionjson_tag list field on top of the configured fields each
                // time the fields are set.
                ListField listField = new ListField("checkconditionjson_tag");
                listField.setFieldName("checkconditionjson_tag");
                listFields.add(listField);
            }

            @Override
            public DynamicObjectCollection getData(int startRow, int endRow) {
                // Each top-level filter goes through dealIsEffectiveFilter, which rewrites a
                // single-valued iseffective condition to both values so the query returns all
                // rows. The user's single choice is kept in filterValue and applied afterwards,
                // because the stored flag is replaced per org in updateListEntry.
                List<QFilter> qfilterList = this.getQFilters();
                boolean effectiveFilterFlag = false;
                List<String> filterValue = new ArrayList<>(2);
                // filterValue is reassigned on every pass, and the loop stops at the first filter
                // that yields exactly one value, so only that filter's choice is remembered and
                // later filters are left unrewritten.
                for (QFilter qFilter : qfilterList) {
                    filterValue = dealIsEffectiveFilter(qFilter);
                    if (filterValue.size() == 1) {
                        effectiveFilterFlag = true;
                        break;
                    }
                }
                // Must run after the rewrite above so the widened iseffective condition is the one
                // sent to the query.
                DynamicObjectCollection records = super.getData(startRow, endRow);
                DomainObjectCollection<CheckItemDO> dataList = new DomainObjectCollection(records, CheckItemDO.class);

                // updateListEntry writes through each item's source DynamicObject, so the
                // effective flag it sets is what the removal step below compares against.
                dataList.handle(x -> {
                    updateListEntry(x);
                });
                // 按当前组织的生效状态过滤数据条目
                if (effectiveFilterFlag) {
                    // A filter value of "0" keeps rows whose iseffective string is "false"; any
                    // other value keeps "true". For example, selecting "1" turns into the query
                    // values ["0","1"], and every loaded row not reading "true" is then removed.
                    String effectiveFilterVal = "0".equals(filterValue.get(0)) ? "false" : "true";
                    records.removeAll(records.stream().filter(x -> !effectiveFilterVal.equals(x.getString("iseffective"))).collect(Collectors.toList()));
                }
                return dataList.source();
            }
        });
        // The sub-app control filter is replaced, not edited, with a single-value list taken from
        // the page cache, keeping the original field name and compare type, so the query uses the
        // value cached by filterContainerSearchClick or setSubBizAppFilterCombo.
        ControlFilters controlFilters = getControlFilters();
        if (controlFilters != null) {
            ControlFilter subBizAppFilter = getControlFilters().getFilters().get("subbizappid");
            if (subBizAppFilter != null) {
                ControlFilter newSubBizAppFilter = new ControlFilter(subBizAppFilter.getFieldName(), Collections.singletonList(this.getPageCache().get("subbizappid")));
                newSubBizAppFilter.setCompareType(subBizAppFilter.getCompareType());
                controlFilters.getFilters().put("subbizappid", newSubBizAppFilter);
            }
        }

        // Runs after the sub-app rewrite so FcmPageContext receives the filters with the cached
        // sub-app value.
        FcmPageContext.setControlFilters(this.getControlFilters());
    }

    /**
     * Fills display-only values on one row; it serves both the list provider and export, so both
     * show the same text.
     */
    private void updateListEntry(CheckItemDO checkItem) {
        //事前封装好表达式可读性字段，避免每个字段都map一下影响加载速度
        String checkConditionExpr = checkItem.getCheckConditionExpr();
        if (StringUtils.isNotBlank(checkConditionExpr)) {
            // The stored expression is JSON; only its exprTran entry is copied into
            // checkconditionjson for display, and a blank expression leaves that field as loaded.
            JSONObject jsonObject = JSONObject.parseObject(checkConditionExpr);
            checkItem.getSourceDynamicObject().set("checkconditionjson", jsonObject.get("exprTran"));
        }

        if (StringUtils.isNotBlank(checkItem.getSubBizAppId())) {
            // The sub-app id is overwritten by a name looked up per check item id, which costs one
            // service call per row that has a sub-app.
            checkItem.getSourceDynamicObject().set("subbizappid",
                    closePeriodCheckItemService.get().getSubBizAppNameById(checkItem.getId()));
        }

        //检查方式为系统内置时，检查方式控件不展示类型，展示系统内置。
        if (checkItem.getIsSysPreset()) {
            // Preset items show a localized built-in label in the check method column in place of
            // the stored method.
            checkItem.getSourceDynamicObject().set("checkmethod", ResManager.loadKDString("系统内置", "ClosePeriodCheckItemList_0", "fi-fcm-formplugin", new Object[0]));
        }
        //通过当前组织、子应用、检查项Id获取生效/失效记录相关数据
        if (getControlFilters().getFilters().get("subbizappid") != null) {
            // The effective flag is set only when a sub-app control filter exists; it is queried
            // for this item, the org from getCurrentOrg and the first sub-app value, which
            // beforeCreateListDataProvider makes a single-element list.
            List<Object> subBizAppIdList = getControlFilters().getFilters().get("subbizappid").getValue();
            //获取列表中仅当前组织的数据启用状态（指定生效组织）
            checkItem.getSourceDynamicObject().set(IS_EFFECTIVE_FIELD, this.closePeriodCheckItemService.get().queryIsEffectiveOnOrg
                    (checkItem.getId(), getCurrentOrg(), subBizAppIdList.get(0).toString()));
        }
    }

    /**
     * When picking an app by id, the choices are limited to apps whose number appears in a book
     * registration; if there are no registrations, no restriction is added.
     */
    @Override
    public void filterContainerBeforeF7Select(BeforeFilterF7SelectEvent args) {
        String fieldName = args.getFieldName();
        switch (fieldName) {
            case FILTER_BIZ_APP:
                //处理业务单元前置-查询账簿注册
                List<BookRegisterInfo> bookRegisterInfoDOS = BookRegisterService.queryAll();
                if (null != bookRegisterInfoDOS && !bookRegisterInfoDOS.isEmpty()) {
                    Set<String> bizAppnums = new HashSet<>(bookRegisterInfoDOS.size());
                    for (BookRegisterInfo bookRegisterInfo : bookRegisterInfoDOS) {
                        bizAppnums.add(bookRegisterInfo.getBizApp());
                    }
                    //设置业务单元过滤
                    QFilter qFilter = new QFilter("number", "in", bizAppnums);
                    List<QFilter> filters = args.getQfilters();
                    filters.add(qFilter);
                }
                break;
            default:
        }
        super.filterContainerBeforeF7Select(args);
    }

    @Override
    public void filterContainerInit(FilterContainerInitArgs args) {
        ControlFilters controlFilters = getControlFilters();
        List<FilterColumn> listFilterColumns = args.getFilterContainerInitEvent().getCommonFilterColumns();
        //设置默认业务应用和组织值
        Long orgId = null;
        // Starting default is GL_APPID when that app is among the registered ones, otherwise the
        // registered app with the lowest sequence, or null when none exist.
        String bizApp = getAccountId();
        // With control filters present, the app comes from the app id filter, and the org is
        // resolved only when that filter has a value: from the org filter if set, else from the
        // useorg.id value cached by setSubBizAppFilterCombo. With an app filter but no app value,
        // orgId stays null and the combo fill below is skipped.
        if (null != controlFilters) {
            LOG.info("control_filters: %s" + controlFilters);
            List<Object> bizAppFilter = controlFilters.getFilter(FILTER_BIZ_APP);
            if (CollectionUtils.isNotEmpty(bizAppFilter)) {
                //组织与业务应用具有关联性
                bizApp = bizAppFilter.get(0).toString();
            }
            if (null != bizAppFilter && !bizAppFilter.isEmpty()) {
                List<Object> orgFilter = controlFilters.getFilter(FILTER_USE_ORG);
                if (CollectionUtils.isNotEmpty(orgFilter)) {
                    orgId = Long.valueOf(orgFilter.get(0).toString());
                } else {
                    orgId = Long.parseLong(getPageCache().get("useorg.id"));
                }
            }
        } else {
            // 默认获取当前系统机构的业务单元业务单元
            orgId = RequestContext.getOrCreate().getOrgId();
            // Without control filters the request org is used only if it exists in the base data
            // control org list; otherwise ROOT_ORG is taken.
            boolean orgIsOk = AccSysUtil.existInBDControlOrg(orgId, true);
            if (!orgIsOk) {
                orgId = FcmAppConstants.ROOT_ORG;
                LOG.info("control_filters is null, set org filter with: " + orgId);
            }
        }

        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        Map<String, Object> paramMap = formShowParameter.getCustomParams();

        if (CollectionUtils.isNotEmpty(listFilterColumns)) {
            for (FilterColumn listFilterColumn : listFilterColumns) {
                if (FILTER_BIZ_APP_NAME.equals(listFilterColumn.getFieldName())) {
                    CommonFilterColumn commFilter = (CommonFilterColumn) listFilterColumn;
                    // A non-blank app number passed in the form's custom params wins over the
                    // computed default and also drives the sub-app combo fill below.
                    String paramBizApp = (String) paramMap.get(FILTER_BIZ_APP_NUMBER);
                    if (StringUtils.isNotBlank(paramBizApp)) {
                        bizApp = paramBizApp;
                    }
                    commFilter.setDefaultValue(bizApp);
                }
            }
        }
        // 子业务应用下拉设置
        FilterColumn filterColumn = args.getFilterColumn("subbizappid");

        // If the subbizappid column is absent, null is passed and setSubBizAppFilterCombo only
        // clears the need_clear flag.
        setSubBizAppFilterCombo(orgId, bizApp, ((CommonFilterColumn) filterColumn));
    }

    /**
     * For the app name column, the app restriction from CheckItemUtil is added and the choices are
     * ordered by sequence; when no restriction is built, the column is left unchanged.
     */
    @Override
    public void filterColumnSetFilter(SetFilterEvent args) {
        String fieldName = args.getFieldName();
        switch (fieldName) {
            case FILTER_BIZ_APP_NAME:
                //处理应用注册
                Optional<QFilter> appFilter = CheckItemUtil.buildAppFilter();
                if (appFilter.isPresent()) {
                    List<QFilter> filters = args.getQFilters();
                    filters.add(appFilter.get());
                    args.setOrderBy("sequence");
                }
                break;
            default:
        }
        super.filterColumnSetFilter(args);
    }

    /**
     * Every filter is passed through setSubBizAppIdFilter, and the event's own list is then
     * cleared and refilled, because that list object is what the query reads. super.setFilter is
     * not called.
     */
    @Override
    public void setFilter(SetFilterEvent e) {
        List<QFilter> qFilters = e.getQFilters();
        // The rebuilt filters are gathered in a separate list first, since clearing the event list
        // before copying would lose them.
        List<QFilter> newQFilterList = new ArrayList<>(e.getQFilters().size());
        if (CollectionUtils.isNotEmpty(qFilters)) {
            for (QFilter qFilter : qFilters) {
                newQFilterList.add(setSubBizAppIdFilter(qFilter));
            }
        }
        e.getQFilters().clear();
        e.getQFilters().addAll(newQFilterList);
    }

    /**
     * 子应用过滤条件同时匹配未设置子应用的检查项。
     */
    private QFilter setSubBizAppIdFilter(QFilter qFilter) {
        // nests is fetched before any change, because the branches below detach or remove nests
        // and then reattach them.
        String key = qFilter.getProperty();
        List<QFilter.QFilterNest> nests = qFilter.getNests(true);
        // For a top-level subbizappid condition with nests, the nests are detached and the first
        // nested filter becomes the returned root. The original condition and the remaining nests
        // are added to it as nests with their original operators, so the OR added below attaches
        // to the sub-app condition rather than to the whole chain.
        if (Objects.equals("subbizappid", key)) {
            QFilter newFilter = qFilter;
            if (CollectionUtils.isNotEmpty(nests)) {
                qFilter.clearNests();
                newFilter = nests.get(0).getFilter();
                //设置层次结构的第一个元素
                newFilter.addFirstNest(qFilter, nests.get(0).getOp());
                for (int index = 1; index < nests.size(); index++) {
                    newFilter.addFirstNest(nests.get(index).getFilter(), nests.get(index).getOp());
                }
            }
            // Widens the sub-app match to rows stored with a single space, i.e. items without a
            // sub-app. For example, subbizappid = '123' becomes subbizappid = '123' OR subbizappid
            // = ' '.
            qFilter.or(new QFilter("subbizappid", "=", " "));
            return newFilter;
        }
        // When the root is another field, each nested subbizappid condition is widened
        // recursively, re-added as a first nest with its old operator, and its original nest
        // removed.
        for (int index = 0; index < nests.size(); index++) {
            if (Objects.equals("subbizappid", nests.get(index).getFilter().getProperty())) {
                qFilter.addFirstNest(setSubBizAppIdFilter(nests.get(index).getFilter()), nests.get(index).getOp());
                nests.get(index).remove();

            }
        }
        return qFilter;

    }

    /**
     * Reads the button flag recorded by beforeItemClick. For new, it passes the cached sub-app and
     * the first org and app filter values as custom params. For copy, it passes the flag itself.
     * The flag is then removed so a later form opening, such as opening a row, does not reuse it.
     */
    @Override
    public void beforeShowBill(BeforeShowBillFormEvent e) {
        ControlFilters controlFilters = getControlFilters();
        FormShowParameter formShowParameter = e.getParameter();
        String opFlag = this.getPageCache().get(OP_TO_ADD_PAGE);
        if (StringUtils.isNotBlank(opFlag)) {
            switch (opFlag) {
                case ITEM_BTN_NEW:
                    List<Object> bizAppFilter = controlFilters.getFilter(FILTER_BIZ_APP);
                    List<Object> orgFilter = controlFilters.getFilter(FILTER_USE_ORG);
                    String subBizAppId = this.getPageCache().get("subbizappid");
                    formShowParameter.setCustomParam("subbizappid", subBizAppId);
                    if (!CollectionUtils.isEmpty(orgFilter)) {
                        formShowParameter.setCustomParam("org", orgFilter.get(0));
                    }

                    if (!CollectionUtils.isEmpty(bizAppFilter)) {
                        formShowParameter.setCustomParam("bizappid", bizAppFilter.get(0));
                    }
                    break;
                case "tblcopy":
                    // 复制时传递操作标识
                    formShowParameter.setCustomParam(OP_TO_ADD_PAGE, opFlag);
                    break;

            }
            this.getPageCache().remove(OP_TO_ADD_PAGE);
        }
    }

    /**
     * need_clear is "1" when the app or org changed since the sub-app combo was filled, so the
     * sub-app value the user still has may not belong to the new combo items.
     */
    @Override
    public void filterContainerSearchClick(FilterContainerSearchClickArgs args) {
        // 当用户选择正确了第一二个筛选条件，此时会变化子业务单元的下拉选项，会导致字段值没有及时被清除。
        if (Objects.equals("1", this.getPageCache().get(FLAG_NEED_CLEAR))) {
            // 取對應字段的值，根據之清空
            Map<String, List<Map<String, List<Object>>>> filterValues = args.getFilterValues();
            // Only the customfilter group is scanned; each entry is expected to carry FieldName
            // and Value lists.
            if (null != filterValues && !filterValues.isEmpty()) {
                List<Map<String, List<Object>>> customFilter = filterValues.get("customfilter");
                if (CollectionUtils.isNotEmpty(customFilter)) {
                    // 处理自定义条件
                    for (Map<String, List<Object>> stringListMap : customFilter) {
                        String fieldName = (String) stringListMap.get("FieldName").get(0);
                        List<Object> val = stringListMap.get("Value");
                        if (Objects.equals("subbizappid", fieldName)) {
                            // The Value list is edited in place so
                            // super.filterContainerSearchClick sees the replacement default.
                            // need_clear is cleared only when a sub-app entry is actually found.
                            val.clear();

                            String defaultValue = getAccountBookDefaultValue();
                            val.add(defaultValue);
                            this.getPageCache().remove(FLAG_NEED_CLEAR);
                            // 扭转子业务应用缓存
                            this.getPageCache().put("subbizappid", defaultValue);
                            break;
                        }
                    }
                }
            }
        } else {
            // Without a pending reset, the page cache mirrors the current single sub-app filter,
            // or "" when there is none, which beforeCreateListDataProvider then uses as the
            // sub-app filter value.
            Optional<String> singleFilterParameter = ViewUtils.getSingleFilterParameter(getControlFilters(), "subbizappid");
            if (singleFilterParameter.isPresent()) {
                this.getPageCache().put("subbizappid", singleFilterParameter.get());
            } else {
                this.getPageCache().put("subbizappid", "");
            }
        }
        super.filterContainerSearchClick(args);
    }

    @Override
    public void filterContainerAfterSearchClick(FilterContainerSearchClickArgs args) {
        super.filterContainerAfterSearchClick(args);
    }

    /**
     * Empty body with no super call, so field changes trigger nothing here.
     */
    @Override
    public void propertyChanged(PropertyChangedArgs e) {
    }

    /**
     * 工具栏按钮点击前的校验，并记录本次点击的操作。
     *
     * @param evt 事件
     */
    @Override
    public void beforeItemClick(BeforeItemClickEvent evt) {
        super.beforeItemClick(evt);
        String eventKey = evt.getItemKey();
        ListSelectedRowCollection selectedRows = this.getSelectedRows();
        // The org used by the execute and effective/disable branches comes from the single org
        // filter value, falling back to the request org, as a string.
        String orgId = ViewUtils.getSingleFilterParameter(getControlFilters(), FILTER_USE_ORG).orElseGet(() -> String.valueOf(RequestContext.get().getOrgId()));
        switch (eventKey) {
            case ITEM_BTN_NEW:
                //先加入过滤
                Optional<String> bizAppId = ViewUtils.getSingleFilterParameter(getControlFilters(), FILTER_BIZ_APP);
                Optional<String> bizAppName = ViewUtils.getSingleFilterParameter(getControlFilters(), FILTER_BIZ_APP_NAME);
                // New needs an app picked either by id or by name; Checker.checkArgument is given
                // that condition and the localized message.
                Checker.checkArgument(bizAppId.isPresent() || bizAppName.isPresent(), ResManager.loadKDString("请选择“应用”", "ClosePeriodCheckItemList_1", "fi-fcm-formplugin", new Object[0]), FcmSystemType.BUSINESS, "ClosePeriodBeforeNewBtn_0");
                this.getPageCache().put(OP_TO_ADD_PAGE, ITEM_BTN_NEW);
                break;
            case ITEM_BTN_EDIT:
                if (!CollectionUtils.isEmpty(selectedRows)) {
                    // Only the first selected row's key is passed to the pre-edit check.
                    this.closePeriodCheckItemService.get().checkBeforeEdit((Long) selectedRows.getPrimaryKeyValues()[0]);
                }
                this.getPageCache().put(OP_TO_ADD_PAGE, ITEM_BTN_EDIT);
                break;
            case ITEM_BTN_EXECUTE:
                //先确定当前过滤的应用，按编码过滤时根据名称查询应用ID
                Optional<String> app = ViewUtils.getSingleFilterParameter(getControlFilters(), FILTER_BIZ_APP);
                if (!app.isPresent() || StringUtils.isBlank(app.get())) {
                    app = ViewUtils.getSingleFilterParameter(getControlFilters(), FILTER_BIZ_APP_NAME);
                    if (app.isPresent() && StringUtils.isNotBlank(app.get())) {
                        Optional<QFilter> appFilter = CheckItemUtil.buildAppFilter();
                        if (appFilter.isPresent()) {
                            DynamicObject dynamicObject = QueryServiceHelper.queryOne("bos_devportal_bizapp", "id, name", new QFilter[]{appFilter.get(), new QFilter("name", "=", app.get())});
                            app = Optional.ofNullable(dynamicObject != null ? dynamicObject.getString("id") : null);
                        }
                    }
                }
                if (app.isPresent()) {
                    Optional<DevportalBizAppDO> bizAppDO = this.devportalBizAppService.get().getById(app.get());
                    //总账，且不在业务单元列表之中。
                    if (bizAppDO.isPresent() && "gl".equals(bizAppDO.get().getNumber())) {
                        if (!AccSysUtil.isBizUnitInBDControlOrg(Long.parseLong(orgId))) {
                            this.getView().showTipNotification(Checker.buildMessage(ResManager.loadKDString("虚体组织无需执行结账检查。", "ClosePeriodCheckItemList_2", "fi-fcm-formplugin", new Object[0]), FcmSystemType.FORMPLUGIN, "ClosePeriodCheckItemTips_5"));
                            evt.setCancel(true);
                            return;
                        }
                    }
                }
                // No resolvable app cancels the click but does not return; the later blocks test
                // app.isPresent or isCancel before they use it.
                if (!app.isPresent()) {
                    this.getView().showTipNotification(Checker.buildMessage(ResManager.loadKDString("请选择“应用”。", "ClosePeriodCheckItemList_3", "fi-fcm-formplugin", new Object[0]), FcmSystemType.FORMPLUGIN, "ClosePeriodCheckItemTips_2"));
                    evt.setCancel(true);
                }
                String subBizAppId = this.getPageCache().get("subbizappid");
                // With no sub-app cached, the click is blocked only when the app's book
                // registration names both a book entity and a book type field, i.e. execution
                // needs a book chosen.
                if (app.isPresent() && StringUtils.isBlank(subBizAppId)) {
                    Optional<DevportalBizAppDO> bizAppDO = this.devportalBizAppService.get().getById(app.get());
                    BookRegisterInfo bookRegisterInfo = BookRegisterService.queryByBizApp(bizAppDO.get().getNumber());
                    if (null == bookRegisterInfo || null == bookRegisterInfo.getBookEntityId() || null == bookRegisterInfo.getBookTypeFieldOnBookEntity()) {
                        // 不需要提前提示
                    } else {
                        this.getView().showTipNotification(Checker.buildMessage(ResManager.loadKDString("当前检查项执行需指定账簿（类型），请选择“账簿”。", "ClosePeriodCheckItemList_4", "fi-fcm-formplugin", new Object[0]), FcmSystemType.FORMPLUGIN, "ClosePeriodCheckItemTips_3"));
                        evt.setCancel(true);
                    }
                }


                // Checks run right here in the before-click handler, and only when no earlier step
                // cancelled the click; each selected row's primary key is cast to Long.
                if (selectedRows.isEmpty()) {
                    this.getView().showTipNotification(Checker.buildMessage(ResManager.loadKDString("请选择需要执行的检查项。", "ClosePeriodCheckItemList_5", "fi-fcm-formplugin", new Object[0]), FcmSystemType.FORMPLUGIN, "ClosePeriodCheckItemTips_4"));
                    evt.setCancel(true);
                } else {
                    if (!evt.isCancel()) {
                        executeCheckItems(app.get(), subBizAppId, Long.valueOf(orgId), selectedRows.stream().map(x -> ((Long) x.getPrimaryKeyValue())).collect(Collectors.toList()));
                    }
                }
                break;

            case ITEM_BTN_EFFECTIVE:
            case ITEM_BTN_DISABLE:
                // An org id of 0 means no org is available, so effective and disable are
                // cancelled.
                Long curOrgId = Long.parseLong(orgId);
                if (Objects.isNull(curOrgId) || curOrgId.equals(0L)) {
                    this.getView().showTipNotification(ResManager.loadKDString("请选择“组织”。", "ClosePeriodCheckItemList_6", FcmSystemType.FORMPLUGIN.getName(), new Object[0]));
                    evt.setCancel(true);
                }
                break;
            case ITEM_BTN_DELETE:
                break;
            case "tblcopy":
                break;
            default:
                break;
        }
        //记录本次点击的操作，供打开单据时使用。
        this.getPageCache().put(OP_TO_ADD_PAGE, eventKey);
    }

    /**
     * After effective or disable, the list is refreshed and the selection cleared, so rows show
     * the per-org flags recomputed by updateListEntry.
     */
    @Override
    public void itemClick(ItemClickEvent evt) {
        super.itemClick(evt);
        switch (evt.getItemKey()) {
            case ITEM_BTN_EFFECTIVE:
            case ITEM_BTN_DISABLE:
                ((IListView) this.getView()).refresh();
                ((IListView) this.getView()).clearSelection();
                break;
            default:
                break;
        }
    }

    @Override
    public void afterDoOperation(AfterDoOperationEventArgs afterDoOperationEventArgs) {
        // Only the disable and effective operations are handled; operationName picks the localized
        // verb used in the success message.
        if (afterDoOperationEventArgs.getOperateKey().equalsIgnoreCase(OPERATION_KEY_DISABLE) || afterDoOperationEventArgs.getOperateKey().equalsIgnoreCase(OPERATION_KEY_EFFECTIVE)) {
            //成功的检查项以名称作为单据编号展示
            String operationName = "";
            if (afterDoOperationEventArgs.getOperateKey().equalsIgnoreCase(OPERATION_KEY_DISABLE)) {
                operationName = ResManager.loadKDString("失效", "ClosePeriodCheckItemList_7", "fi-fcm-formplugin", new Object[0]);
            } else if (afterDoOperationEventArgs.getOperateKey().equalsIgnoreCase(OPERATION_KEY_EFFECTIVE)) {
                operationName = ResManager.loadKDString("生效", "ClosePeriodCheckItemList_8", "fi-fcm-formplugin", new Object[0]);
            }
            OperationResult operationResult = afterDoOperationEventArgs.getOperationResult();
            // The success toast appears only when every bill succeeded, for example 3 of 3; a
            // partial result such as 2 of 3 shows no toast here.
            if (operationResult.getBillCount() == operationResult.getSuccessPkIds().size()) {
                this.getView().showSuccessNotification(String.format(ResManager.loadKDString("%s成功。", "ClosePeriodCheckItemList_9", "fi-fcm-formplugin", new Object[0]), operationName));
            }
            // Success keys are compared as strings, while the lookup below needs Long ids, hence
            // the two lists.
            List<String> allSucIds = afterDoOperationEventArgs.getOperationResult().getSuccessPkIds().stream().map(Object::toString).collect(Collectors.toList());
            if (!allSucIds.isEmpty()) {
                List<Long> allSucLongIds = allSucIds.stream().map(x -> DataTypeConverter.safetyToLong(x)).collect(Collectors.toList());
                // Builds an id-to-name map for the succeeded items, with a null locale name
                // replaced by "".
                Map<String, String> billNameMap = this.closePeriodCheckItemService.get().listByFilterBuilder(new FilterLambdaBuilder("id", "in", allSucLongIds)).stream().
                        collect(Collectors.toMap(x -> x.getId().toString(), x -> {
                            String localeValue = x.getName().getLocaleValue();
                            return localeValue == null ? "" : localeValue;
                        }));
                for (String sucPkId : allSucIds) {
                    // Puts each item's name in the result's bill number map under its key, so
                    // result lists show check item names; a key missing from the lookup maps to
                    // null.
                    afterDoOperationEventArgs.getOperationResult().getBillNos().put(sucPkId, billNameMap.get(sucPkId));
                }
            }
        }
    }

    /**
     * Export rows get the same display values as the list through updateListEntry, but the
     * effective-status post-filter from getData is not applied to them.
     */
    @Override
    public void afterQueryOfExport(AfterQueryOfExportEvent e) {
        super.afterQueryOfExport(e);
        //导出数据同样补充列表展示字段
        DynamicObject[] queryRows = e.getQueryValues();
        for (int i = 0; i < queryRows.length; i++) {
            CheckItemDO checkItemDO = new CheckItemDO(queryRows[i]);
            updateListEntry(checkItemDO);
        }
    }

    /**
     * 获取当前账簿的类型并展示在过滤字段中
     */
    private void setSubBizAppFilterCombo(Long orgId, String bizApp, CommonFilterColumn filterColumn) {
        // Fills the sub-app combo for the given org and app, sets its default and caption, and
        // keeps the page cache in step. If org is null or 0, the app is blank or the column is
        // missing, it only clears need_clear.
        LOG.info(String.format("setSubBizAppFilterCombo with orgId=%s, bizApp=%s, filterColumn=%s", orgId, bizApp, filterColumn));
        if (null != orgId && 0L != orgId && !StringUtils.isBlank(bizApp) && null != filterColumn) {
            //比对是否同一个参数，不一致则需要清空
            if (Objects.equals(this.getPageCache().get(FILTER_BIZ_APP), bizApp) && Objects
                    .equals(this.getPageCache().get(FILTER_USE_ORG), String.valueOf(orgId))) {
                this.getPageCache().remove(FLAG_NEED_CLEAR);
            } else {
                this.getPageCache().put(FLAG_NEED_CLEAR, "1");
            }

            this.getPageCache().put(FILTER_BIZ_APP, bizApp);
            this.getPageCache().put(FILTER_USE_ORG, String.valueOf(orgId));
            List<ComboItem> bizAppComboItems = ClosePeriodCheckItemPlugin
                    .getSubbizAppComboItemsByBizApp(bizApp, orgId);
            filterColumn.setComboItems(bizAppComboItems);
            // With items, the cached sub-app is seeded only if the key is absent, so an earlier
            // value survives, while the column default is always reset; with no items, the cache
            // holds "".
            if (CollectionUtils.isNotEmpty(bizAppComboItems)) {
                String defaultValue = getAccountBookDefaultValue();
                if (!this.getPageCache().getAll().containsKey("subbizappid")) {
                    this.getPageCache().put("subbizappid", defaultValue);
                }
                filterColumn.setDefaultValue(defaultValue);

            } else {
                this.getPageCache().put("subbizappid", "");
            }

            // 设置帐簿类型名称
            String defBookType = bizAppComboItems.isEmpty() ? null : bizAppComboItems.get(0).getValue();
            // The caption is the name of the book entity registered for this app. It falls back to
            // the localized type label when there is no registration, no book entity, or no
            // matching entity record.
            DevportalBizAppDO devportalBizAppDO = devportalBizAppService.get().selectOne(new FilterLambdaBuilder("id", "=", bizApp));
            BookRegisterInfo bookRegisterInfo = BookRegisterService.queryByBizApp(devportalBizAppDO.getNumber());
            String accountTypeName = ResManager.loadKDString("类型", "ClosePeriodCheckItemList_10", "fi-fcm-formplugin", new Object[0]);
            if (null != bookRegisterInfo && StringUtils.isNotBlank(bookRegisterInfo.getBookEntityId())) {
                DynamicObject bookType = QueryServiceHelper.queryOne("bos_entityobject",
                        "id,number,name", new QFilter[]{new QFilter("number", "=",
                                bookRegisterInfo.getBookEntityId())});
                accountTypeName = bookType == null ? ResManager.loadKDString("类型", "ClosePeriodCheckItemList_10", "fi-fcm-formplugin", new Object[0]) : bookType.getString("name");
            }
            filterColumn.setCaption(new LocaleString(accountTypeName));
            // Stores "true" or "false" depending on whether any sub-app combo items were found.
            this.getPageCache().put(FLAG_HAS_ACCOUNT, String.valueOf(!CollectionUtils.isEmpty(bizAppComboItems)));
            return;
        }
        this.getPageCache().remove(FLAG_NEED_CLEAR);
    }


    /**
     * Runs the selected checks for one app, sub-app and org and shows a summary with one detail
     * line per item. For example, 4 results with 2 PASS, 1 FAIL and 1 ERROR give a total of 4 and
     * counts 2, 1, 1. A KDBizException shows its own message; any other exception shows a
     * localized prefix with the message; both are logged.
     */
    private void executeCheckItems(String appId, String subBizAppId, Long orgId, List<Long> checkItemIds) {
        try {
            CheckExecutionResult executionResult =
                    this.closePeriodCheckItemService.get().executeCheckItems(appId, subBizAppId, orgId, checkItemIds);
            List<CheckExecutionResult.CheckResultWrapper> checkResults = executionResult.getItemCheckResultList();
            String summary = Checker.buildMessage(ResManager.loadKDString("共检查%1$s项内容，成功%2$s项，失败%3$s项，出错%4$s项。", "ClosePeriodCheckItemList_11", "fi-fcm-formplugin", new Object[0]), FcmSystemType.FORMPLUGIN, "ClosePeriodCheckItemExecuteOp_1", checkResults.size(), checkResults.stream().filter(x -> ExecuteStatus.PASS == x.getExecuteStatus()).count(),
                    checkResults.stream().filter(x -> ExecuteStatus.FAIL == x.getExecuteStatus()).count(),
                    checkResults.stream().filter(x -> ExecuteStatus.ERROR == x.getExecuteStatus()).count());
            String details = StringUtils.join(checkResults.stream().map(x -> buildMessage(x)).collect(Collectors.toList()), "\n");
            this.getView().showConfirm(summary, details, MessageBoxOptions.OK, ConfirmTypes.Default, null);
        } catch (KDBizException e) {
            LOG.error(ResManager.loadKDString("检查项执行异常:%1$s", "ClosePeriodCheckItemList_12", "fi-fcm-formplugin", e.getMessage()), e);
            this.getView().showErrorNotification(e.getMessage());
            return;
        } catch (Exception e) {
            LOG.error(ResManager.loadKDString("检查项执行异常:%1$s", "ClosePeriodCheckItemList_12", "fi-fcm-formplugin", e.getMessage()), e);
            this.getView().showErrorNotification(ResManager.loadKDString("检查项执行异常:%1$s", "ClosePeriodCheckItemList_12", "fi-fcm-formplugin", e.getMessage()));
            return;
        }

    }

    /**
     * Formats one result as "name: status". FAIL shows its error message in brackets when there is
     * one, and every status other than PASS or FAIL is shown as an execution error, e.g. "Item A:
     * 失败[msg]".
     */
    private String buildMessage(CheckExecutionResult.CheckResultWrapper checkResultWrapper) {
        String info;
        if (ExecuteStatus.PASS == checkResultWrapper.getExecuteStatus()) {
            info = ResManager.loadKDString("通过", "ClosePeriodCheckItemList_13", "fi-fcm-formplugin", new Object[0]);
        } else if (ExecuteStatus.FAIL == checkResultWrapper.getExecuteStatus()) {
            info = StringUtils.isEmpty(checkResultWrapper.getErrMsg()) ? ResManager.loadKDString("失败", "ClosePeriodCheckItemList_14", "fi-fcm-formplugin", new Object[0]) : String.format(ResManager.loadKDString("失败[%s]", "ClosePeriodCheckItemList_15", "fi-fcm-formplugin", new Object[0]), checkResultWrapper.getErrMsg());
        } else {
            info = ResManager.loadKDString("执行异常", "ClosePeriodCheckItemList_16", "fi-fcm-formplugin", new Object[0]);
        }
        return String.format("%1$s: %2$s", checkResultWrapper.getCheckItem().getName(), info);
    }

    /**
     * Collects app numbers from all book registrations and loads the matching apps ordered by
     * sequence. It returns GL_APPID if it is among them, else the first app's id, and null when
     * there are no registrations or no matching apps.
     */
    private String getAccountId() {
        List<BookRegisterInfo> bookRegisterInfoDOS = BookRegisterService.queryAll();
        if (null != bookRegisterInfoDOS && !bookRegisterInfoDOS.isEmpty()) {
            Set<String> bizAppnums = new HashSet<>(bookRegisterInfoDOS.size());
            for (BookRegisterInfo bookRegisterInfo : bookRegisterInfoDOS) {
                bizAppnums.add(bookRegisterInfo.getBizApp());
            }
            QFilter qFilter = new QFilter("number", "in", bizAppnums);

            List<QuerySorter> sorters = new ArrayList<>();
            QuerySorter querySorter = new QuerySorter("sequence");
            sorters.add(querySorter);
            List<DevportalBizAppDO> devportalBizAppDOS = devportalBizAppService.get().listByFilters(new QFilter[]{qFilter}, sorters);
            if (CollectionUtils.isNotEmpty(devportalBizAppDOS)) {
                boolean match = devportalBizAppDOS.stream().anyMatch(x -> GL_APPID.equals(x.getId()));
                return match ? GL_APPID : devportalBizAppDOS.get(0).getId();
            }
        }
        return null;
    }

    /**
     * Picks the default sub-app value from the subbizappid combo, and returns "" when the combo is
     * empty. If a gl app exists and no app filter is set, or the app filter is that gl app, it
     * returns the first main account book type id of the org. The org comes from the org filter,
     * read only when an app filter is set, or else from the request. In every other case it
     * returns the first combo item's value.
     */
    private String getAccountBookDefaultValue() {
        List<ComboItem> comboItems = getTypeComboItems();

        if (CollectionUtils.isNotEmpty(comboItems)) {
            FilterLambdaBuilder filterLambdaBuilder = new FilterLambdaBuilder();
            filterLambdaBuilder.addFilter("number", "=", "gl");
            List<DevportalBizAppDO> devportalBizAppDOS = devportalBizAppService.get().listByFilterBuilder(filterLambdaBuilder);
            if (CollectionUtils.isNotEmpty(devportalBizAppDOS)) {
                ControlFilters controlFilters = getControlFilters();
                DevportalBizAppDO devportalBizAppDO = devportalBizAppDOS.get(0);
                Long orgId = RequestContext.getOrCreate().getOrgId();
                boolean isAccountBook = true;
                if (null != controlFilters) {
                    List<Object> bizAppFilter = controlFilters.getFilter(FILTER_BIZ_APP);
                    if (CollectionUtils.isNotEmpty(bizAppFilter)) {
                        List<Object> orgFilter = controlFilters.getFilter(FILTER_USE_ORG);
                        if (CollectionUtils.isNotEmpty(orgFilter)) {
                            orgId = Long.valueOf(orgFilter.get(0).toString());
                        }
                        isAccountBook = Objects.equals(bizAppFilter.get(0).toString(), devportalBizAppDO.getId());
                    }
                }
                if (isAccountBook) {
                    List<AccountBooksTypeDO> mainAccountBooksTypeByOrgId = this.closePeriodCheckItemService.get().getMainAccountBooksTypeByOrgId(orgId);
                    if (CollectionUtils.isNotEmpty(mainAccountBooksTypeByOrgId)) {
                        return mainAccountBooksTypeByOrgId.get(0).getId().toString();
                    }
                }

            }
            return comboItems.get(0).getValue();
        }
        return "";
    }

    /**
     * Finds the filtergridview control inside filtercontainerap and returns the combo items of its
     * subbizappid column; it returns a new empty list when the grid or column is absent.
     */
    private List<ComboItem> getTypeComboItems() {
        FilterContainer filtercontainer = (FilterContainer) getControl("filtercontainerap");

        List<Control> items = filtercontainer.getItems();
        if (CollectionUtils.isNotEmpty(items)) {
            for (Control control : items) {
                String key = control.getKey();
                if (Objects.equals("filtergridview", key)) {
                    FilterGridView filterGridView = (FilterGridView) control;
                    List<FilterColumn> filterColumns = filterGridView.getFilterColumns();
                    if (CollectionUtils.isNotEmpty(filterColumns)) {
                        for (FilterColumn filterColumn : filterColumns) {
                            String fieldName = filterColumn.getFieldName();
                            if (Objects.equals("subbizappid", fieldName)) {
                                CommonFilterColumn commonFilterColumn = (CommonFilterColumn) filterColumn;
                                List<ComboItem> comboItems = commonFilterColumn.getComboItems();
                                return comboItems;
                            }
                        }
                    }
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * The single org filter value wins; otherwise the request org is used. updateListEntry calls
     * this once per row.
     */
    private Long getCurrentOrg() {
        Optional<String> orgFilter = ViewUtils.getSingleFilterParameter(getControlFilters(), FILTER_USE_ORG);
        return orgFilter.isPresent() ? Long.parseLong(orgFilter.get()) : RequestContext.getOrCreate().getOrgId();
    }

    @Override
    public void beforeDoOperation(BeforeDoOperationEventArgs args) {
        // Only import operations are checked. When the license check returns a result, the import
        // is cancelled and the form described by that result's cancel parameter is shown.
        super.beforeDoOperation(args);
        //导入操作水晶加版本提示
        if (args.getSource() instanceof ImportData) {
            getOptionalLicenseCheckMsg()
                    .ifPresent(
                            result -> {
                                args.setCancel(true);
                                this.getView().showForm(FormShowParameter.fromJsonString(result.getCancelFormShowParameter()));
                            });
        }
    }

    private Optional<LicenseCheckResult> getOptionalLicenseCheckMsg() {
        // The license check is skipped only when the mode type equals 3 and the product version is
        // 1.0, 2.0 or 3.0. Otherwise the PRO_FCM group is checked, and a result is returned only
        // when it reports no license.
        String version = LicenseServiceHelper.getProductVersion();
        boolean isConstellation = LicenseServiceHelper.getModeType() == 3;
        boolean needNoCheck = isConstellation && ImmutableSet.of("1.0", "2.0", "3.0").contains(version);
        if (!needNoCheck) {
            LicenseCheckResult result = LicenseServiceHelper.checkPerformGroup("PRO_FCM");
            if (!result.getHasLicense()) {
                return Optional.of(result);
            }
        }
        return Optional.empty();
    }

    /**
     * 处理对是否生效过滤字段进行处理
     * 是否生效过滤的逻辑是：若过滤数值不是两个就进行重置
     *
     * @param qFilter 列表过滤条件
     * @return 重置前的是否生效过滤值，未重置时为空
     */
    private List<String> dealIsEffectiveFilter(QFilter qFilter) {
        // Handles the top-level filter first and otherwise only the first nested iseffective
        // condition with fewer than two values. For example, iseffective in ["1"] becomes
        // ["0","1"] and ["1"] is returned; when nothing is rewritten the list is empty, and
        // getData treats that as no status filter.
        List<String> filterValue = new ArrayList<>(2);
        if (IS_EFFECTIVE_FIELD.equals(qFilter.getProperty()) && ((List<?>) qFilter.getValue()).size() < 2) {
            ((List) filterValue).add(((List<?>) qFilter.getValue()).get(0));
            qFilter.__setValue(Arrays.asList("0", "1"));
        } else {
            List<QFilter.QFilterNest> nests = qFilter.getNests(true);
            for (QFilter.QFilterNest nest : nests) {
                QFilter filter = nest.getFilter();
                if (IS_EFFECTIVE_FIELD.equals(filter.getProperty()) && ((List<?>) filter.getValue()).size() < 2) {
                    ((List) filterValue).add(((List<?>) filter.getValue()).get(0));
                    filter.__setValue(Arrays.asList("0", "1"));
                    break;
                }
            }
        }
        return filterValue;
    }

}
