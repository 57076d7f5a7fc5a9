/*
 * Drives the financial close list by plugging in its own data provider, limiting the org filter to
 * orgs the user is authorized for, and limiting the application filter to applications that have
 * registered books. Pressing the close button shows a confirmation that lists each selected row. A
 * confirmed close first checks every row. Then, for each row in turn, it writes a closing log and
 * publishes a close message, and finally opens a progress form whose closing refreshes the list.
 * The selected rows carry their data encoded in the bill number, which SelectRowData parses at
 * each step.
 */
package kd.fi.fcm.formplugin.financialclose;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.SqlBuilder;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.filter.ControlFilters;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.ext.fi.gl.closeperiod.BookRegisterInfo;
import kd.bos.ext.fi.gl.closeperiod.BookRegisterService;
import kd.bos.filter.CommonFilterColumn;
import kd.bos.filter.FilterColumn;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.ConfirmTypes;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.ShowType;
import kd.bos.form.control.events.ClickListener;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.FilterContainerInitArgs;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.field.events.BeforeFilterF7SelectEvent;
import kd.bos.list.IListView;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mq.MQFactory;
import kd.bos.mq.MessagePublisher;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.devportal.BizAppServiceHelp;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.bos.util.CollectionUtils;
import kd.bos.util.StringUtils;
import kd.fi.bd.financialclose.FinancialCloseInfo;
import kd.fi.bd.util.ContextUtil;
import kd.fi.bd.util.filter.QFilterBuilder;
import kd.fi.fcm.formplugin.financialclose.common.CloseStateEnum;
import kd.fi.fcm.formplugin.financialclose.common.FinancialCloseUtils;

/**
 * 财务结账列表
 */
public class FinancialCloseList extends AbstractListPlugin implements ClickListener {

    private static final Log log = LogFactory.getLog(FinancialCloseList.class);

    /**
     * 执行结账权限操作编码
     */
    private static final String PERM_CLOSE = "4730fc9f000001ae";

    /**
     * 结账按钮
     */
    private static final String BTN_CLOSE = "tbclose";

    /**
     * 财务结账实体
     */
    private static final String FINANCIAL_CLOSE_ENTITY = "fcm_financialclose";

    /**
     * Action id that ties the progress form opened in showForm to the refresh in closedCallBack.
     */
    private static final String OFF_PROGRESSBAR = "offProgressbar";

    /**
     * Log rows with state "1" are the current ones; saveLog turns older matching rows to "0"
     * before it inserts a new "1" row.
     */
    private static final String VALID_STATE = "1";
    /**
     * Field name shared by the F7 filter, the common filter and the default-value handling of the
     * application column.
     */
    private static final String BIZ_APP_FILTER = "bizappid.name";

    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        // Replaces the default list data provider, so paging, counts and query results come from
        // FinancialCloseListDataProvider.
        args.setListDataProvider(new FinancialCloseListDataProvider((ListView) getView()));
    }

    @Override
    public void filterContainerBeforeF7Select(BeforeFilterF7SelectEvent args) {
        super.filterContainerBeforeF7Select(args);
        String field = args.getFieldName();
        // Covers every org sub-field, so the F7 lookup lists only orgs authorized for the fixed
        // permission item on the close entity.
        if (field.startsWith("org.")) {
            List<Long> orgIds = FinancialCloseUtils.getAuthorizedBankOrgId("fcm", ContextUtil.getUserId(), FINANCIAL_CLOSE_ENTITY, "47150e89000000ac");
            QFilter filter = null;
            // When no org is authorized, the filter stays null and is passed on unchanged.
            if (CollectionUtils.isNotEmpty(orgIds)) {
                filter = new QFilter("id", "in", orgIds);
            }
            args.addCustomQFilter(filter);
        }
        // Restricts the application lookup to ids taken from registered book entries, which
        // getAppConfig re-reads on each call.
        if (BIZ_APP_FILTER.equals(field)) {
            List<String> appIds = getAppConfig();
            QFilter filter = new QFilter("id", "in", appIds);
            args.addCustomQFilter(filter);
        }
    }

    @Override
    public void filterColumnSetFilter(SetFilterEvent args) {
        super.filterColumnSetFilter(args);
        String field = args.getFieldName();
        // Unlike the F7 branch, this matches only the exact "org.name" field; other org sub-fields
        // get no authorization filter here.
        switch (field) {
            case "org.name":
                QFilter filter = getBookOrgFilter();
                args.getQFilters().add(filter);
                break;
            case "bizappid.name":
                List<String> appIds = getAppConfig();
                args.getQFilters().add(new QFilter("id", "in", appIds));
                break;
            default:
                break;
        }
    }

    /**
     * 权限账簿
     */
    private QFilter getBookOrgFilter() {
        Long userID = ContextUtil.getUserId();
        List<Long> orgIds = FinancialCloseUtils.getAuthorizedBankOrgId("fcm", userID, FINANCIAL_CLOSE_ENTITY, "47150e89000000ac");
        QFilter qFilter = null;
        /** 账簿的过滤条件，不能让用户看到没有查看权限的账簿 */
        if (CollectionUtils.isNotEmpty(orgIds)) {
            qFilter = new QFilter("id", "in", orgIds);
        }
        return qFilter;
    }

    /**
     * 过滤面板显示
     */
    public void filterContainerInit(FilterContainerInitArgs args) {
        // Each common filter column is cast to CommonFilterColumn so that its default value can be
        // set.
        List<FilterColumn> listFilterColumns = args.getFilterContainerInitEvent().getCommonFilterColumns();
        Iterator<FilterColumn> filterColumns = listFilterColumns.iterator();
        while (filterColumns.hasNext()) {
            CommonFilterColumn commFilter = (CommonFilterColumn) filterColumns.next();

            String fieldName = commFilter.getFieldName();
            if ("org.name".equals(fieldName)) {
                // The default org is cached in the page cache under "orgId", so the authorization
                // lookup runs only until a value has been cached.
                String defaultOrg = getPageCache().get("orgId");
                if (null == defaultOrg) {
                    List<Long> orgIds = FinancialCloseUtils.getAuthorizedBankOrgId("fcm", ContextUtil.getUserId(), FINANCIAL_CLOSE_ENTITY, "47150e89000000ac");
                    if (CollectionUtils.isNotEmpty(orgIds)) {
                        // The first authorized org becomes the default. With no authorized org,
                        // defaultOrg stays null and is still set as the default value.
                        defaultOrg = String.valueOf(orgIds.get(0));
                        getPageCache().put("orgId", defaultOrg);
                    }
                }
                commFilter.setDefaultValue(defaultOrg);
            } else if (BIZ_APP_FILTER.equals(fieldName)) {
                List<Object> bizAppIds = null;
                // Application ids already fixed by the list's control filters take priority over
                // the built-in default application id.
                ControlFilters controlFilters = ((IListView) this.getView()).getControlFilters();
                if (controlFilters != null) {
                    bizAppIds = controlFilters.getFilter("bizappid.id");
                }
                if (bizAppIds == null || bizAppIds.isEmpty()) {
                    commFilter.setDefaultValue("83bfebc8000017ac");
                } else {
                    commFilter.setDefaultValues(bizAppIds);
                }
            }
        }
    }

    @Override
    public void itemClick(ItemClickEvent evt) {
        String itemKey = evt.getItemKey();
        switch (itemKey) {
            case BTN_CLOSE:

                // Only the close button is handled; any other item key falls through the switch
                // and does nothing.
                ListSelectedRowCollection selectedRows = ((IListView) getView()).getSelectedRows();
                if (selectedRows.isEmpty()) {
                    String errorInfo = ResManager.loadKDString("请选择要执行的数据！", "FinancialCloseList_0", "fi-fcm-formplugin", new Object[0]);
                    this.getView().showErrorNotification(errorInfo);
                    return;
                }

                StringBuilder confirmMsg = new StringBuilder();
                String headMsg = ResManager.loadKDString("下列账簿将进行结账，请确认是否继续？", "PeriodcloseHomePlugin_15", "fi-gl-formplugin");
                String msgTemplate = ResManager.loadKDString("%1$s的%2$s%3$s：%4$s；", "PeriodcloseHomePlugin_14", "fi-gl-formplugin");
                // Each selected row adds one line to the confirmation, holding org name,
                // application name, type and current period name in that template order.
                selectedRows.stream().forEach(listSelectedRow -> {
                    String billNo = listSelectedRow.getBillNo();
                    SelectRowData rowData = SelectRowData.stringSplitToObject(billNo);
                    confirmMsg.append(String.format(msgTemplate, rowData.getOrgName(),
                            rowData.getBizAppName(), rowData.getType(), rowData.getCurperiodName()))
                            .append("\r\n");
                });
                // The callback id BTN_CLOSE sends the user's answer to confirmCallBack, where the
                // real close work is done.
                this.getView().showConfirm(headMsg, confirmMsg.toString(), MessageBoxOptions.OKCancel, ConfirmTypes.Default, new ConfirmCallBackListener(BTN_CLOSE));

                break;
        }
    }

    /**
     * 判断是够可以调用对应的结账逻辑
     */
    private String checkSubSysCloseState(SelectRowData selectRowData) {
        Long orgId = selectRowData.getOrgId();
        String bizAppId = selectRowData.getBizAppId();
        // The books type id travels as text in the row data and is parsed to a Long, so a
        // non-numeric value throws NumberFormatException.
        Long booksTypeId = Long.valueOf(selectRowData.getBooksTypeIdStr());
        Long curperiodId = selectRowData.getCurperiodId();
        String orgName = selectRowData.getOrgName();
        String typeName = selectRowData.getType();
        String appName = selectRowData.getBizAppName();

        // Unfinished initialization blocks the close. When the type name is empty, a separate
        // message template is used, though both receive the same three arguments.
        if (!selectRowData.getFinishInit()) {
            if (StringUtils.isEmpty(typeName)) {
                return String.format(ResManager.loadKDString("%1$s的%2$s%3$s账簿未结束初始化，不能结账。",
                        "FinancialCloseList_4",
                        "fi-fcm-formplugin",
                        new Object[0]), orgName, appName, typeName);
            }
            return String.format(ResManager.loadKDString("%1$s的账簿：%2$s%3$s未结束初始化，不能结账。",
                    "FinancialCloseList_6",
                    "fi-fcm-formplugin",
                    new Object[0]), orgName, appName, typeName);
        }
        // A current log row in the closing state for the same org, application, books type and
        // period means an earlier close is still running.
        boolean isClosing = existsCloseData(orgId, bizAppId, booksTypeId, curperiodId, CloseStateEnum.CLOSING.getCode());
        if (isClosing) {
            return String.format(ResManager.loadKDString("%1$s的%2$s%3$s正在结账中，请稍后刷新列表。",
                    "FinancialCloseList_2",
                    "fi-fcm-formplugin",
                    new Object[0]), orgName, appName, typeName);
        }
        // An empty string means the row may be closed; validate treats any non-empty result as an
        // error message.
        return "";
    }

    /**
     * 弹出进度条form
     */
    private void showForm(String requestId) {
        FormShowParameter showParameter = new FormShowParameter();
        showParameter.setFormId("fcm_financialprogress");
        showParameter.getOpenStyle().setShowType(ShowType.Floating);
        // Closing the progress form calls back with OFF_PROGRESSBAR, and closedCallBack then
        // refreshes the list.
        showParameter.setCloseCallBack(new CloseCallBack(this, OFF_PROGRESSBAR));
        // The progress form receives the same request id that is stored in each log row and each
        // close message.
        showParameter.setCustomParam("requestId", requestId);
        getView().showForm(showParameter);
    }

    /**
     * 判断是否存在当前数据
     */
    private boolean existsCloseData(Long orgId, String bizAppId, Long booksTypeId, Long curperiodId, String closeState) {
        QFilterBuilder qFilterBuilder = new QFilterBuilder();
        // All six conditions are combined with AND, so only a current log row (state "1") in the
        // given close state counts as a match.
        qFilterBuilder.and(new QFilter("org", "=", orgId))
                .and(new QFilter("booktypeid", "=", booksTypeId))
                .and(new QFilter("curperiod", "=", curperiodId))
                .and(new QFilter("bizappid", "=", bizAppId))
                .and(new QFilter("closestate", "=", closeState))
                .and(new QFilter("state", "=", VALID_STATE));
        return QueryServiceHelper.exists("fcm_financialcloselog", qFilterBuilder.toArray(new QFilter[0]));
    }


    /**
     * 构建发送mq的参数
     */
    private FinancialCloseInfo buildFinancialCloseInfo(SelectRowData selectRowData, String pageId, String requestId) {
        FinancialCloseInfo closeInfo = new FinancialCloseInfo();
        // The message carries both the application number looked up from the id and the raw
        // application id.
        closeInfo.setBizAppNumber(BizAppServiceHelp.getAppNumByAppId(selectRowData.getBizAppId()));
        closeInfo.setBizAppId(selectRowData.getBizAppId());
        closeInfo.setBookType(Long.valueOf(selectRowData.getBooksTypeIdStr()));
        closeInfo.setCurPeriodId(selectRowData.getCurperiodId());
        closeInfo.setOrg(selectRowData.getOrgId());
        closeInfo.setPageId(pageId);
        closeInfo.setCurperiodName(selectRowData.getCurperiodName());
        // The current request context is serialized to Base64 and travels inside the message
        // together with the page and request ids.
        closeInfo.setRequestContextStr(SerializationUtils.serializeToBase64(RequestContext.get()));
        closeInfo.setRequestId(requestId);

        return closeInfo;
    }

    /**
     * 异步发送结账消息
     */
    private void publishCloseMessage(FinancialCloseInfo closeInfo) {
        // A new simple publisher is created for each message on the fixed "fi" region and close
        // queue.
        MessagePublisher mp = MQFactory.get().createSimplePublisher("fi", "fi.bd.financialclose_queue");
        try {
            // 序列化对象
            mp.publish(SerializationUtils.toJsonString(closeInfo));
        } finally {
            // The publisher is closed in finally, so it is released even when publish throws; the
            // exception still reaches the caller's transaction.
            mp.close();
        }
    }


    /**
     * 保存日志状态
     */
    public void saveLog(Long orgId, String bizAppId, Long booksTypeId, Long curperiodId, String pageId, String requestId) {
        // 构造要保存的数据
        DynamicObject logInfo = buildLogInfo(orgId, bizAppId, booksTypeId, curperiodId, pageId, requestId);
        DynamicObject[] dynamicObjects = {logInfo};
        // 构造更新数据tsql
        SqlBuilder sqlBuilder = new SqlBuilder();
        // The update filters by org, books type and application only, not by period. Saving a log
        // for period B therefore also invalidates a current row for period A of the same book.
        sqlBuilder.append("update t_fcm_financialcloselog set fstate='0' where forgid = ? ", orgId);
        sqlBuilder.append(" and fbooktypeid  = ? ", booksTypeId);
        sqlBuilder.append(" and fbizappid  = ? ", bizAppId);
        sqlBuilder.append("  and fstate='1' ");
        // 先将同样的数据更新为无效
        DB.execute(DBRoute.of("fi"), sqlBuilder);
        // 保存当前最新的日志数据
        SaveServiceHelper.save(dynamicObjects);

    }

    /**
     * 构造日志保存信息
     */
    private DynamicObject buildLogInfo(long orgId, String bizAppId, Long booksTypeId, Long curperiodId, String pageId, String requestId) {
        // orgId is a primitive long here, so the Long passed in from saveLog is unboxed, and a
        // null org id fails with NullPointerException.
        DynamicObject logInfo = BusinessDataServiceHelper.newDynamicObject("fcm_financialcloselog");
        logInfo.set("org", orgId);
        logInfo.set("bizappid", bizAppId);
        logInfo.set("booktypeid", booksTypeId);
        logInfo.set("curperiod", curperiodId);
        // New log rows always start in the closing state, which is exactly what
        // checkSubSysCloseState later looks for to block a second close.
        logInfo.set("closestate", CloseStateEnum.CLOSING.getCode());
        logInfo.set("closeuser", RequestContext.get().getCurrUserId());
        logInfo.set("closedate", new Date());
        logInfo.set("pageid", pageId);
        logInfo.set("state", "1");
        logInfo.set("requestid", requestId);
        return logInfo;
    }


    @Override
    public void closedCallBack(final ClosedCallBackEvent e) {
        super.closedCallBack(e);
        String actionId = e.getActionId();
        // Only the progress form's close triggers a refresh, so the list shows the close states
        // after the queued work has run.
        if (OFF_PROGRESSBAR.equals(actionId)) {
            getView().invokeOperation("refresh");
        }
    }

    @Override
    public void confirmCallBack(MessageBoxClosedEvent messageBoxClosedEvent) {
        super.confirmCallBack(messageBoxClosedEvent);
        String callBackId = messageBoxClosedEvent.getCallBackId();
        // Both conditions must hold: the callback must come from the close confirmation and the
        // user must have answered Yes. Any other answer does nothing.
        if (BTN_CLOSE.equals(callBackId) && MessageBoxResult.Yes == messageBoxClosedEvent.getResult()) {
            ListSelectedRowCollection selectedRows = ((IListView) this.getView()).getSelectedRows();
            String pageId = getView().getPageId();
            String requestId = RequestContext.get().getRequestId();
            // Validation runs over all rows before any is processed. The first failing row shows
            // its message, and no log is written for any row.
            if (validate(selectedRows)) {
                for (ListSelectedRow row : selectedRows) {
                    String billNo = row.getBillNo();
                    SelectRowData selectRowData = SelectRowData.stringSplitToObject(billNo);
                    // Each row runs in its own new transaction. If a later row fails, the rows
                    // before it stay committed and their messages stay sent, while the remaining
                    // rows are skipped.
                    try {
                        saveLogAndSendCloseMq(selectRowData, pageId, requestId);
                    } catch (Exception e) {
                        log.info("saveLogAndSendCloseMq org:{},bizApp:{},type:{},e:{}", selectRowData.getOrgName(), selectRowData.getBizAppName(), selectRowData.getType(), e);
                        throw new KDBizException(e, BosErrorCode.systemError, new Object[0]);
                    }
                }
                // The progress form opens only after every row has been logged and published
                // without error.
                showForm(requestId);
            }
        }
    }

    public void billListHyperLinkClick(HyperLinkClickArgs args) {
        String fieldName = args.getFieldName();
        if ("checkdetails".equals(fieldName)) {
            // The page cache holds, under the focused row's primary key, a JSON FormShowParameter
            // that is rebuilt here and opened in the current global session.
            String id = ((IListView) this.getView()).getFocusRowPkId().toString();
            String link = this.getView().getPageCache().get(id);
            FormShowParameter formShowParameter = FormShowParameter.fromJsonString(link);
            formShowParameter.setSessionId(RequestContext.get().getGlobalSessionId());
            this.getView().showForm(formShowParameter);
            // Cancelling the event stops the list's default hyperlink handling after the custom
            // form has been shown.
            args.setCancel(true);
        }
    }

    /**
     * 保存日志并且发送mq
     */
    public void saveLogAndSendCloseMq(SelectRowData selectRowData, String pageId, String requestId) {
        // 开启事务
        try (TXHandle handler = TX.requiresNew()) {
            // The log update, the log insert and the message publish share one new transaction. A
            // failure in any of them marks it for rollback, and the exception is then rethrown as
            // a KDBizException.
            try {
                saveLog(selectRowData.getOrgId(),
                        selectRowData.getBizAppId(),
                        Long.valueOf(selectRowData.getBooksTypeIdStr()),
                        selectRowData.getCurperiodId(),
                        pageId, requestId);

                FinancialCloseInfo closeInfo = buildFinancialCloseInfo(selectRowData, pageId, requestId);
                // 执行异步操作
                publishCloseMessage(closeInfo);
            } catch (Exception e) {
                handler.markRollback();
                log.error(e.getMessage(), e);
                throw new KDBizException(e, BosErrorCode.systemError, new Object[0]);
            }
        }
    }


    /**
     * 校验数据
     */
    private Boolean validate(ListSelectedRowCollection selectedRows) {
        /** 业务规则校验 */
        for (ListSelectedRow row : selectedRows) {
            // Each row's bill number is parsed again here, separately from the parsing done for
            // the confirmation and for processing.
            String billNo = row.getBillNo();
            SelectRowData selectRowData = SelectRowData.stringSplitToObject(billNo);
            String checkRes = checkSubSysCloseState(selectRowData);
            if (StringUtils.isNotEmpty(checkRes)) {
                this.getView().showErrorNotification(checkRes);
                return false;
            }
        }
        return true;
    }

    /**
     * 查询已注册账簿的应用ID
     */
    private List<String> getAppConfig() {
        // Each registered book entry adds one application id, in query order; two entries for the
        // same application add that id twice.
        List<String> appIds = new ArrayList<>(16);
        List<BookRegisterInfo> registerInfoList = BookRegisterService.queryAll();
        for (BookRegisterInfo registerInfo : registerInfoList) {
            String appNumber = registerInfo.getBizApp();
            appIds.add(BizAppServiceHelp.getAppIdByAppNumber(appNumber));
        }
        return appIds;
    }

}
