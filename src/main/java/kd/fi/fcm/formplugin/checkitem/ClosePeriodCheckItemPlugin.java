/*
 * Drives the close-period check item form by keeping its dependent fields in step and guarding the
 * save. The check method picks which field group is shown and kept: value "1" uses a business
 * object plus a condition expression, and value "2" uses a checking plugin plus its parameter
 * JSON. Choosing a business cloud narrows the business apps, and the chosen app in turn rebuilds
 * the sub-app and check-bill combo options. The condition and plugin-parameter dialogs are opened
 * modally, and their results come back through closedCallBack, keyed by the field that opened
 * them. Required values are checked in beforeClick before a save, and item status is updated in
 * click after it.
 */
package kd.fi.fcm.formplugin.checkitem;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.ImmutableSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.stream.Collectors;

import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.tree.TreeNode;
import kd.bos.ext.fi.gl.closeperiod.BookRegisterInfo;
import kd.bos.ext.fi.gl.closeperiod.BookRegisterService;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.ShowType;
import kd.bos.form.control.Button;
import kd.bos.form.control.Control;
import kd.bos.form.control.events.BeforeClickEvent;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.PreOpenFormEventArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.ComboItem;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.license.api.LicenseCheckResult;
import kd.bos.list.ListShowParameter;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mvc.base.BaseView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.bos.servicehelper.license.LicenseServiceHelper;
import kd.bos.util.JSONUtils;
import kd.fi.fcm.business.dto.PluginParamEntryDTO;
import kd.fi.fcm.business.service.FcmServiceFactory;
import kd.fi.fcm.business.service.ServiceRefer;
import kd.fi.fcm.business.service.bos.IDevportalBizAppService;
import kd.fi.fcm.business.service.fcm.ICheckItemStatusService;
import kd.fi.fcm.business.service.fcm.ICheckingPluginService;
import kd.fi.fcm.business.service.fcm.IClosePeriodCheckItemService;
import kd.fi.fcm.common.domain.DomainObjectCollection;
import kd.fi.fcm.common.domain.bos.DevportalBizAppDO;
import kd.fi.fcm.common.domain.fcm.BaseInfoDO;
import kd.fi.fcm.common.domain.fcm.CheckItemDO;
import kd.fi.fcm.common.domain.fcm.CheckingPluginDO;
import kd.fi.fcm.common.domain.fcm.PluginParamEntryDO;
import kd.fi.fcm.common.enums.FcmSystemType;
import kd.fi.fcm.common.helper.Checker;
import kd.fi.fcm.common.helper.DomainObjectHelper;
import kd.fi.fcm.common.helper.FilterLambdaBuilder;
import kd.fi.fcm.common.utils.EntityFieldTreeOption;
import kd.fi.fcm.common.utils.EntityFieldTreeResult;
import kd.fi.fcm.common.utils.EntityTreeUtil;
import kd.fi.fcm.common.utils.ExpressionType;
import kd.fi.fcm.formplugin.util.FcmFormMsgs;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 结账检查项表单插件
 */
public class ClosePeriodCheckItemPlugin extends AbstractFormPlugin {

    /**
     * Used only to log a failed JSON serialization of a newly chosen plugin's initial parameter
     * values.
     */
    protected static final Log LOG = LogFactory.getLog(ClosePeriodCheckItemPlugin.class);

    private static final String FIELD_CHECK_METHOD = "checkmethod";
    private static final String FIELD_CHECK_BILL_ID = "checkbillid";
    private static final String FIELD_CHECK_CONDITION_EXPR_BTN = "checkconditionexprbtn";
    private static final String FIELD_CHECK_PLUGIN_ID = "checkpluginid";
    private static final String FIELD_PLUGIN_PARAM_JSON = "pluginparamjson";
    private static final String FIELD_BILL_VIEW_ID = "billviewid";
    private static final String FIELD_SUB_BIZ_APP_ID = "subbizappid";
    private static final String FIELD_ENABLE = "enable";
    private static final String FIELD_USE_ORG = "useorg";
    private static final String DIALOG_CHECK_CONDITION_EXPR_BTN = "fcm_condition";
    private static final String OP_TO_ADD_PAGE = "showAddPage";
    private static final String FIELD_DISPLAY_CHECK_BILL = "displaycheckbill";
    /**
     * Controls that beforeBindData disables on a saved item whose enablechange flag is false:
     * every editable key, including bizcloud and the save button.
     */
    private static final String[] ALL_ITEMS =
            { "name", "number", "bizappid", "subbizappid", "checkmethod",
                    "checkpluginid", "suggesttype", "checkconditionjson_tag", "save", "bizcloud" };
    /**
     * Disabled instead for a saved system-preset item whose enablechange flag is true: the same
     * keys as ALL_ITEMS without bizcloud.
     */
    private static final String[] SYSPRESET_ENABLE_ITEMS =
            { "name", "number", "bizappid", "subbizappid", "checkmethod",
                    "checkpluginid", "suggesttype", "checkconditionjson_tag", "save" };
    private ServiceRefer<IClosePeriodCheckItemService> checkItemService =
            ServiceRefer.of(IClosePeriodCheckItemService.class);

    private ServiceRefer<ICheckItemStatusService> checkItemStatusService =
            ServiceRefer.of(ICheckItemStatusService.class);

    private ServiceRefer<ICheckingPluginService> checkItemPluginService =
            ServiceRefer.of(ICheckingPluginService.class);

    /**
     * Static, so every form instance shares it; it is used only by initBizCloud to find an app's
     * number and cloud.
     */
    private static ServiceRefer<IDevportalBizAppService> bizAppService =
            ServiceRefer.of(IDevportalBizAppService.class);

    /**
     * Page-cache key under which showPluginParamView stores the page id of the parameter dialog it
     * built.
     */
    private static final String PAGE_CACHE_KEY_PLUGIN_PARAM_PAGE = "pluginParamPageId";

    /** 缓存实体元数据中的FORMULA字段树结构信息 */
    private static Map<String, String> ENTITY_FORMULA_TREE_CACHE = Collections.synchronizedMap(new WeakHashMap<>());

    @Override
    public void initialize() {
        super.initialize();
        // Registers these keys so click() receives their events; beforeClick only acts on Button
        // sources among them.
        addClickListeners(new String[] { FIELD_CHECK_CONDITION_EXPR_BTN, "save",
                "saveandnew", FIELD_PLUGIN_PARAM_JSON });
    }

    @Override
    public void beforeBindData(EventObject e) {
        super.beforeBindData(e);
        IDataModel model = this.getModel();

        String checkConditionExpr = (String)model.getValue("checkconditionjson_tag");
        DynamicObject checkBill =
                (DynamicObject)model.getValue(FIELD_CHECK_BILL_ID);
        // Passing false applies the method's field visibility without clearing the stored values
        // of the hidden group, so a loaded item keeps its data.
        checkMethodChange((String)model.getValue(FIELD_CHECK_METHOD), Boolean.FALSE);
        // Read before bizAppChange runs, because bizAppChange clears subbizappid; the value is
        // written back right after.
        Object subBizAppId = model.getValue("subbizappid");
        DynamicObject bizApp = (DynamicObject)model.getValue("bizappid");
        if (null != bizApp) {
            // initBizCloud may set both bizcloud and bizappid to null when the app has no
            // account-book registration, so the app read above is used for the id.
            this.initBizCloud(bizApp.getString("id"));
            this.bizAppChange(bizApp.getString("id"));
            model.setValue("subbizappid", subBizAppId);
        }
        // bizAppChange cleared the check-bill field and its display combo, so both are restored
        // from the object read before the rebuild, using its id.
        if (null != checkBill) {
            model.setValue(FIELD_CHECK_BILL_ID, checkBill.get("id"));
            model.setValue(FIELD_DISPLAY_CHECK_BILL, checkBill.get("id"));
        }
        // The button field shows the readable exprTran member of the stored condition JSON, while
        // the tag field keeps the full JSON.
        if (StringUtils.isNotBlank(checkConditionExpr)) {
            JSONObject jsonObject = JSONObject.parseObject(checkConditionExpr);
            model.setValue(FIELD_CHECK_CONDITION_EXPR_BTN, jsonObject.get("exprTran"));
            model.setValue("checkconditionjson_tag", checkConditionExpr);
        }
        Long id = (Long)model.getValue("id");
        // Only a saved item (non-null, non-zero id) is locked. Traced: enablechange false disables
        // all ten ALL_ITEMS keys; true with issyspresetbtn true disables nine; true with it false
        // disables nothing.
        if (null != id && id != 0L) {

            Boolean isSystemSet = (Boolean)model.getValue("issyspresetbtn");
            Boolean enAbleChange = (Boolean)model.getValue("enablechange");
            String[] itemList = ALL_ITEMS;
            if (enAbleChange) {
                if (isSystemSet) {
                    itemList = SYSPRESET_ENABLE_ITEMS;
                } else {
                    itemList = new String[] {};
                }
            }
            this.getView().setEnable(Boolean.FALSE, itemList);
        }
        // These flags are set after the locking above, so the lock decision used the item's stored
        // flags, not the reset ones.
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        Object opFlag = formShowParameter.getCustomParam(OP_TO_ADD_PAGE);
        Object isPersonalizeData = formShowParameter.getCustomParam("isPersonalizeData");
        // A copy opened with showAddPage "tblcopy", or personalized data, becomes a non-preset
        // item whose fields can be changed.
        if (Objects.equals(opFlag, "tblcopy")) {// 单据点击复制进去的标志位
            model.setValue("issyspresetbtn", Boolean.FALSE);
            model.setValue("enablechange", Boolean.TRUE);
        } else {
            if (Objects.nonNull(isPersonalizeData) && (Boolean)isPersonalizeData) {
                model.setValue("enablechange", Boolean.TRUE);
                model.setValue("issyspresetbtn", Boolean.FALSE);
            }
        }
    }

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);

        // The plugin-parameter field can be visible only when the check method is "2"; otherwise
        // it is hidden whatever plugin id is stored.
        CheckItemDO checkItemDO =
            new CheckItemDO(((BaseView) e.getSource()).getModel().getDataEntity());
        if (Objects.equals(checkItemDO.getCheckMethod(), "2")) {
            this.switchPluginParamComponent(checkItemDO.getCheckingPluginId());
        } else {
            this.switchPluginParamComponent(null);
        }
    }

    /**
     * 根据插件是否有参数定义，切换插件参数控件的可见性
     */
    private void switchPluginParamComponent(Long pluginId) {
        if (Objects.isNull(pluginId)) {
            this.getView().setVisible(Boolean.FALSE, FIELD_PLUGIN_PARAM_JSON);
        }

        List<PluginParamEntryDO> pluginParamInfos =
                checkItemPluginService.get().fetchParamInfos(pluginId);
        // Visibility follows the plugin's parameter definitions: an empty or null list hides the
        // field, any entry shows it.
        if (CollectionUtils.isEmpty(pluginParamInfos)) {
            this.getView().setVisible(Boolean.FALSE, FIELD_PLUGIN_PARAM_JSON);
        } else {
            this.getView().setVisible(Boolean.TRUE, FIELD_PLUGIN_PARAM_JSON);
        }
    }

    private boolean validatePluginParams(Long pluginId, String paramValueJson) {
        // An empty JSON string is read as no values at all, so every required parameter then
        // fails.
        Map<String, Object> paramValues =
            StringUtils.isEmpty(paramValueJson)
                ? Collections.emptyMap() :
                SerializationUtils.fromJsonString(paramValueJson, Map.class);

        List<PluginParamEntryDO> paramInfos = checkItemPluginService.get().fetchParamInfos(pluginId);
        // Stops at the first required parameter whose value is missing or renders as an empty
        // string. For example, {"days": ""} fails a required "days", while {"days": 0} passes
        // because "0" is not empty.
        for (PluginParamEntryDO x : paramInfos) {
            if (x.getIsRequired()) {
                Object paramValue = paramValues.get(x.getCode());
                if (Objects.isNull(paramValue) || StringUtils.isEmpty(paramValue.toString())) {
                    this.getView().showTipNotification(FcmFormMsgs.requirePluginParam(x.getName().getLocaleValue()));
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void registerListener(EventObject eventObject) {
        super.registerListener(eventObject);
        BasedataEdit bizAppController = (BasedataEdit)this.getControl("bizappid");
        // The business-app picker is blocked with a tip until a business cloud is chosen; then
        // only apps registered in the account-book registry for the cloud's number are listed,
        // ordered by sequence.
        bizAppController.addBeforeF7SelectListener(evt -> {
            DynamicObject bizCloud = (DynamicObject)this.getModel().getValue("bizcloud");
            if (null == bizCloud) {
                this.getView().showTipNotification(ResManager.loadKDString("请先选择业务云",
                        "ClosePeriodCheckItemPlugin_4", "fi-fcm-formplugin", new Object[0]));
                evt.setCancel(true);
            } else {
                List<BookRegisterInfo> bookRegisterInfoDOS =
                        BookRegisterService.queryAllByCloudNum(
                                bizCloud.getString("number"));
                if (null != bookRegisterInfoDOS && !bookRegisterInfoDOS.isEmpty()) {
                    List<String> bizappnums = new ArrayList<>(bookRegisterInfoDOS.size());
                    for (BookRegisterInfo bookRegisterInfo : bookRegisterInfoDOS) {
                        bizappnums.add(bookRegisterInfo.getBizApp());
                    }
                    QFilter qFilter = new QFilter("number", "in", bizappnums);
                    ListShowParameter listShowParameter = (ListShowParameter)evt.getFormShowParameter();
                    List<QFilter> filters = listShowParameter.getListFilterParameter().getQFilters();
                    filters.add(qFilter);
                    listShowParameter.getListFilterParameter().setOrderBy("sequence");
                }
                else {
                    // The cloud has no registered apps, so a constant condition is added in place
                    // of a number list, still ordered by sequence.
                    ListShowParameter listShowParameter = (ListShowParameter)evt.getFormShowParameter();
                    List<QFilter> filters = listShowParameter.getListFilterParameter().getQFilters();
                    filters.add(new QFilter("1", "=", -1));
                    listShowParameter.getListFilterParameter().setOrderBy("sequence");
                }
            }
        });
        BasedataEdit bizCloudController = (BasedataEdit)this.getControl("bizcloud");
        bizCloudController.addBeforeF7SelectListener(evt -> {
            List<String> acctBookCloudnums = BookRegisterService.queryAllCloudNum();
            if (null != acctBookCloudnums && !acctBookCloudnums.isEmpty()) {
                // Registered cloud numbers are upper-cased before matching the number column. When
                // none are registered, no filter is added and the unfiltered list is shown.
                acctBookCloudnums = acctBookCloudnums.stream().map(String::toUpperCase).collect(Collectors.toList());
                QFilter qFilter = new QFilter("number", "in", acctBookCloudnums);
                ListShowParameter listShowParameter = (ListShowParameter)evt.getFormShowParameter();
                List<QFilter> filters = listShowParameter.getListFilterParameter().getQFilters();
                filters.add(qFilter);
                listShowParameter.getListFilterParameter().setOrderBy("sequence");
            }
        });
        BasedataEdit checkPluginController = (BasedataEdit)this.getView().getControl(FIELD_CHECK_PLUGIN_ID);

        checkPluginController.addBeforeF7SelectListener(evt -> {
            IDataModel model = this.getModel();
            ListShowParameter listShowParameter = (ListShowParameter)evt.getFormShowParameter();
            List<QFilter> filters = listShowParameter.getListFilterParameter().getQFilters();
            DynamicObject bizApp = (DynamicObject)model.getValue("bizappid");
            // A plugin matches when its application is the current app id or a single blank. With
            // no app chosen, only blank-application plugins match. The sub-app filter below works
            // the same way on checktypeid.
            QFilter bizAppFilter = new QFilter("application", "in", new Object[]{bizApp == null ? " " : bizApp.getString("id"), " "});
            filters.add(bizAppFilter);
            QFilter subBizAppFilter = new QFilter("checktypeid", "in", new Object[]{model.getValue(FIELD_SUB_BIZ_APP_ID), " "});
            filters.add(subBizAppFilter);
            DynamicObject org= (DynamicObject) this.getModel().getValue(FIELD_USE_ORG);
            // Adds the base-data visibility filter for checking plugins, using the item's use org
            // or, when that is empty, the org of the current request.
            QFilter orgFilter = BaseDataServiceHelper.getBaseDataFilter(DomainObjectHelper.getDomainIdentifier(CheckingPluginDO.class), org == null ? RequestContext.get().getOrgId() : org.getLong("id"));
            filters.add(orgFilter);
        });
    }

    @Override
    public void afterCreateNewData(EventObject e) {
        // A new item starts on check method "1", with any plugin cleared.
        this.checkMethodChange("1", true);
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        this.initBizCloud((String)formShowParameter.getCustomParam("bizappid"));
        // bizAppChange clears subbizappid, so the sub-app from the custom parameters is written
        // only after it, or it would be wiped at once.
        this.bizAppChange((String)formShowParameter.getCustomParam("bizappid"));
        this.getModel().setValue("subbizappid", formShowParameter.getCustomParam("subbizappid"));
        this.getModel().setValue(FIELD_USE_ORG, formShowParameter.getCustomParam("org"));
    }

    @Override
    public void propertyChanged(PropertyChangedArgs e) {
        String key = e.getProperty().getName();
        ChangeData[] changeData = e.getChangeSet();

        // Only the first entry of the change set is read; the same new value drives every branch
        // below.
        Object newValue = changeData[0].getNewValue();

        switch (key) {
            case FIELD_CHECK_METHOD:
                String checkMethod = (String)newValue;
                // Clears the values of the group the new method hides, then decides the parameter
                // field from the plugin still stored. A plugin id of null or 0 is treated as no
                // plugin, which hides the field.
                this.checkMethodChange(checkMethod, true);
                CheckItemDO curModel = new CheckItemDO(this.getModel().getDataEntity());
                Long checkingPluginId = curModel.getCheckingPluginId();
                if (null == checkingPluginId || checkingPluginId.longValue() == 0) {
                    this.switchPluginParamComponent(null);
                    break;
                }
                this.switchPluginParamComponent(checkingPluginId);
                break;
            case "bizcloud":
                // Changing the cloud drops the chosen app, because the app picker is limited to
                // the cloud's registered apps.
                this.getModel().setValue("bizappid", null);
                break;
            case "bizappid":
                DynamicObject bizApp = (DynamicObject)newValue;
                // A cleared app becomes the empty id "", so bizAppChange still rebuilds the
                // dependent options and clears the sub-app and check-bill fields.
                String bizAppId = "";
                if (null != bizApp) {
                    bizAppId = bizApp.getString("id");
                }
                this.bizAppChange(bizAppId);
                break;
            case FIELD_CHECK_CONDITION_EXPR_BTN:
                // Blanking the readable condition text also drops the stored condition JSON, so
                // the two cannot disagree.
                if (StringUtils.isBlank((String)newValue)) {
                    this.clearField(new String[] { "checkconditionjson_tag" });
                }
                break;
            case FIELD_CHECK_PLUGIN_ID:
                // Parameters of the previous plugin are cleared first. For a new plugin, the field
                // is then filled with its initial values as JSON; if serialization fails, the
                // error is logged and the field stays cleared.
                this.clearField(new String[] { FIELD_PLUGIN_PARAM_JSON });
                if (Objects.isNull(newValue)) {
                    this.switchPluginParamComponent(null);
                    break;
                }
                DynamicObject plugin = (DynamicObject)newValue;
                Long pluginId = plugin.getLong("id");
                this.switchPluginParamComponent(pluginId);

                try {
                    this.getModel().setValue(FIELD_PLUGIN_PARAM_JSON, JSONUtils.toString(checkItemPluginService.get().initPluginParamValue(pluginId)));
                } catch (IOException ioe) {
                    LOG.error("Failed json serialization: ", ioe);
                }
                break;
            case FIELD_DISPLAY_CHECK_BILL:
                // The display combo holds the check bill's id; it is copied into the real field,
                // and any condition built against the previous object's field tree is cleared.
                this.getModel().setValue(FIELD_CHECK_BILL_ID, newValue);
                this.clearField(new String[] { FIELD_CHECK_CONDITION_EXPR_BTN, "checkconditionjson_tag" });
            default:

        }

    }

    @Override
    public void beforeClick(BeforeClickEvent evt) {

        Object source = evt.getSource();
        if (source instanceof Button) {
            Button button = (Button)source;
            String key = button.getOperationKey();
            IDataModel model = this.getModel();
            switch (key) {
                case "save":
                case "saveandnew":
                    DynamicObject org = (DynamicObject)model.getValue("org");
                    String number = (String)model.getValue("number");
                    DynamicObject bizApp = (DynamicObject)model.getValue("bizappid");
                    String subBizApp = (String)model.getValue("subbizappid");
                    // Checks that the id, org, number, app id ("" when no app) and sub-app
                    // combination is unique before the save goes on.
                    this.checkItemService.get().checkUniquness((Long)model.getValue("id"),
                            org.getString("id"), number, (bizApp != null) ? bizApp.getString("id") : "",
                            subBizApp);
                    String checkMethod = (String)model.getValue("checkmethod");
                    // Method "2" requires a plugin, and the click is cancelled when a required
                    // plugin parameter has no value. Method "1" requires a business object and a
                    // non-blank condition JSON.
                    if (Objects.equals(checkMethod, "2")) {
                        Checker.checkArgument(Objects.nonNull(model.getValue(FIELD_CHECK_PLUGIN_ID)),
                                ResManager.loadKDString("“插件”不能为空",
                                        "ClosePeriodCheckItemPlugin_0", "fi-fcm-formplugin",
                                        new Object[0]),
                                FcmSystemType.FORMPLUGIN, "ClosePeriodCheckItemTips_10", new Object[0]);
                        CheckItemDO curCheckItem = new CheckItemDO(model.getDataEntity());
                        if (!this.validatePluginParams(curCheckItem.getCheckingPluginId(), curCheckItem.getPluginParam())) {
                            evt.setCancel(true);
                        }
                    } else if (Objects.equals(checkMethod, "1")) {
                        Checker.checkArgument(Objects.nonNull(model.getValue(FIELD_CHECK_BILL_ID)),
                                ResManager.loadKDString("“业务对象”不能为空",
                                        "ClosePeriodCheckItemPlugin_1", "fi-fcm-formplugin",
                                        new Object[0]),
                                FcmSystemType.FORMPLUGIN, "ClosePeriodCheckItemTips_12", new Object[0]);

                        Checker.checkArgument(StringUtils.isNotBlank((String)model.getValue("checkconditionjson_tag")),
                                ResManager.loadKDString("“检查条件”不能为空",
                                        "ClosePeriodCheckItemPlugin_2", "fi-fcm-formplugin",
                                        new Object[0]),
                                FcmSystemType.FORMPLUGIN, "ClosePeriodCheckItemTips_11", new Object[0]);
                    }
            }
        }

        // The base handler runs after the plugin's own checks, including on a cancelled click.
        super.beforeClick(evt);
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Control control = (Control)evt.getSource();
        String key = control.getKey();
        DynamicObject curEntity = this.getModel().getDataEntity();

        switch (key) {
            case FIELD_CHECK_CONDITION_EXPR_BTN:
                this.showCheckConditionForm();
                break;
            // Opens the parameter dialog with the definitions of the stored plugin. Nothing opens
            // when the plugin id is not found, and a tip is shown when no plugin is set.
            case FIELD_PLUGIN_PARAM_JSON:
                CheckItemDO curCheckItem = new CheckItemDO(curEntity);
                Long pluginId = curCheckItem.getCheckingPluginId();
                if (null != pluginId) {
                    Optional<CheckingPluginDO> checkingPluginDO =
                        checkItemPluginService.get().getById(pluginId);
                    if (checkingPluginDO.isPresent()) {
                        List<PluginParamEntryDO> pluginParamInfos =
                                new DomainObjectCollection<>(checkingPluginDO.get().getParamInfos(), PluginParamEntryDO.class).toList();
                        this.showPluginParamView(pluginParamInfos, pluginId);
                    }
                    break;
                }

                this.getView().showTipNotification(FcmFormMsgs.selectPluginAtFirst());
                break;
            case "save":
            case "saveandnew":
                // On a save button's click, marks the status of this item for its creating org and
                // sub-app with TRUE.
                Long newCheckItemId = curEntity.getLong("id");

                Long creatorOrgId = this.getModel().getDataEntity().getLong("createorg.id");

                String subBizAppId = curEntity.getString(FIELD_SUB_BIZ_APP_ID);
                this.checkItemStatusService.get().updateStatusByItemIdAndOrg(newCheckItemId,
                        creatorOrgId, Boolean.TRUE, subBizAppId);
        }

    }

    public void closedCallBack(ClosedCallBackEvent closedCallBackEvent) {
        String actionId = closedCallBackEvent.getActionId();
        Object returnData = closedCallBackEvent.getReturnData();
        // The action id is the key passed to CloseCallBack when a dialog was opened; a null return
        // leaves the fields unchanged.
        switch (actionId) {
            case FIELD_CHECK_CONDITION_EXPR_BTN:
                if (null != returnData) {
                    JSONObject jsonObject = JSONObject.parseObject((String)returnData);

                    // The condition dialog returns a JSON string; the parsed object goes into the
                    // tag field and its exprTran text into the button field, matching what
                    // beforeBindData shows on load.
                    this.getModel().setValue("checkconditionjson_tag", jsonObject);
                    this.getModel().setValue(FIELD_CHECK_CONDITION_EXPR_BTN,
                            jsonObject.get("exprTran"));
                }
                break;
            case FIELD_PLUGIN_PARAM_JSON:
                if (null != returnData) {
                    this.getModel().setValue(FIELD_PLUGIN_PARAM_JSON, returnData);
                }
                break;
            default:

        }

    }

    private void checkMethodChange(String value, boolean clearField) {
        // "1" shows the business-object fields and hides the plugin fields, "2" does the reverse,
        // and any other value changes nothing. For "2", the parameter field is shown here, but
        // callers then hide it again when the plugin has no parameters.
        if ("1".equals(value)) {
            this.getView().setVisible(Boolean.TRUE,
                new String[]{FIELD_CHECK_BILL_ID, FIELD_CHECK_CONDITION_EXPR_BTN,
                        FIELD_BILL_VIEW_ID, FIELD_DISPLAY_CHECK_BILL});
            this.getView().setVisible(Boolean.FALSE,
                new String[] { FIELD_CHECK_PLUGIN_ID, FIELD_PLUGIN_PARAM_JSON });
            // Clearing happens only on a user change or a new item, so values of the hidden group
            // are not saved alongside the chosen method.
            if (clearField) {
                this.clearField(new String[] { FIELD_CHECK_PLUGIN_ID });
            }
        } else if ("2".equals(value)) {
            this.getView().setVisible(Boolean.FALSE,
                new String[] { FIELD_CHECK_BILL_ID, FIELD_CHECK_CONDITION_EXPR_BTN,
                        FIELD_BILL_VIEW_ID, FIELD_DISPLAY_CHECK_BILL  });
            this.getView().setVisible(Boolean.TRUE,
                new String[] { FIELD_CHECK_PLUGIN_ID, FIELD_PLUGIN_PARAM_JSON });
            if (clearField) {
                this.clearField(new String[] { FIELD_CHECK_BILL_ID, FIELD_CHECK_CONDITION_EXPR_BTN,
                                               "checkconditionjson_tag", FIELD_BILL_VIEW_ID, FIELD_DISPLAY_CHECK_BILL });
            }
        }

    }

    private void initBizCloud(String value) {
        // Looks up the app by id, then asks the account-book registry whether that app number is
        // registered.
        DevportalBizAppDO devportalBizAppDO = bizAppService.get()
                .selectOne(new FilterLambdaBuilder("id", "=", value));

        BookRegisterInfo bookRegisterInfo =
                BookRegisterService.queryByBizApp(devportalBizAppDO.getNumber());
        // A registered app sets its cloud and re-sets the app; an unregistered one clears both,
        // which leaves the form with no app.
        if (null != bookRegisterInfo) {
            this.getModel().setValue("bizcloud", devportalBizAppDO.getBizCloudId());
            this.getModel().setValue("bizappid", value);
        }
        else {
            this.getModel().setValue("bizcloud", null);
            this.getModel().setValue("bizappid", null);
        }

    }

    private void bizAppChange(String value) {

        // Rebuilds the check-bill options from the app currently in the model, which is not always
        // the value passed in.
        this.initCheckBill();

        ComboEdit comboEdit = (ComboEdit)this.getControl(FIELD_SUB_BIZ_APP_ID);
        DynamicObject org =(DynamicObject) getModel().getValue("org");
        // Sub-app options depend on both the app and the form's current org.
        List<ComboItem> comboItems = getSubbizAppComboItemsByBizApp(value, org.getLong("id"));

        QFilter appqf = new QFilter("id", "=", value);
        DynamicObject appInfo = QueryServiceHelper.queryOne("bos_devportal_bizapp",
            "number,name", appqf.toArray());
        Boolean accountbookExist = Boolean.FALSE;
        if (appInfo != null) {
            // The registry stores app numbers in lower case, so the app number is lowered before
            // the lookup.
            QFilter qFilter = new QFilter("bizapp", "=", appInfo.getString("number").toLowerCase());
            accountbookExist = QueryServiceHelper.exists("bd_accountbookregister",
                qFilter.toArray());
        }
        String accountTypeName = "";
        if (accountbookExist) {
            accountTypeName = appInfo.getString("name");
        }

        // The sub-app combo is shown only for an existing app with an account-book registration,
        // and it is captioned with the app's name. Both paths clear the sub-app and check-bill
        // fields, because their old values may not belong to the new app.
        if (StringUtils.isBlank(accountTypeName)) {
            this.getView().setVisible(Boolean.FALSE, FIELD_SUB_BIZ_APP_ID);
            this.clearField(new String[] { FIELD_SUB_BIZ_APP_ID, FIELD_CHECK_BILL_ID, FIELD_DISPLAY_CHECK_BILL });
        } else {
            this.getView().setVisible(Boolean.TRUE, FIELD_SUB_BIZ_APP_ID);

            comboEdit.setCaption(new LocaleString(accountTypeName));
            comboEdit.setComboItems(comboItems);
            this.clearField(new String[] { FIELD_SUB_BIZ_APP_ID, FIELD_CHECK_BILL_ID, FIELD_DISPLAY_CHECK_BILL });
        }

    }

    /**
     * Builds one option per sub-app that has a source object, with the sub-app's locale name as
     * caption and its id as a string value. A null or empty service result gives an empty list.
     */
    public static List<ComboItem> getSubbizAppComboItemsByBizApp(String value, Long orgId) {
        List<ComboItem> comboItems = new ArrayList<>();
        List<BaseInfoDO> subBizApps = FcmServiceFactory
                .getService(IClosePeriodCheckItemService.class).listBaseInfoDO(value, orgId);
        if (null != subBizApps && !subBizApps.isEmpty()) {
            for (BaseInfoDO baseInfo : subBizApps) {
                ComboItem comboItem;
                if(Objects.nonNull(baseInfo.getSourceDynamicObject())) {
                    comboItem = new ComboItem();
                    comboItem.setCaption(new LocaleString(baseInfo.getLocaleName()));
                    comboItem.setValue(baseInfo.getId().toString());
                    comboItems.add(comboItem);
                }
            }
        }
        return comboItems;
    }

    private void showCheckConditionForm() {
        Object checkBill = this.getModel().getValue(FIELD_CHECK_BILL_ID);
        // The condition editor needs a business object, because its field tree comes from that
        // object's bill entity.
        if (Objects.isNull(checkBill)) {
            this.getView().showTipNotification(ResManager.loadKDString("请先选择业务对象。",
                    "ClosePeriodCheckItemPlugin_3", "fi-fcm-formplugin", new Object[0]));
        } else {
            FormShowParameter showParameter = new FormShowParameter();
            showParameter.setFormId("fcm_condition");
            Object checkConditionExpr = this.getModel().getValue("checkconditionjson_tag");
            // Passes the current formula, the use org (or the request org when none), the app
            // number, the entity number and its field tree. The sub-app is also passed when the
            // combo control exists.
            showParameter.getCustomParams().put("formula", checkConditionExpr);
            DynamicObject useOrg = (DynamicObject)getModel().getValue("useorg");
            showParameter.getCustomParams().put("context_orgid",
                useOrg == null ? RequestContext.get().getOrgId() : useOrg.getLong("id"));
            showParameter.getCustomParams().put("context_appcode",
                ((DynamicObject)getModel().getValue("bizappid")).getString("number"));
            // The action id is the button key, so closedCallBack routes the returned condition to
            // the condition fields.
            showParameter
                .setCloseCallBack(new CloseCallBack(this, FIELD_CHECK_CONDITION_EXPR_BTN));
            String billEntity = ((DynamicObject)checkBill).getString("billnumber");
            showParameter.getCustomParams().put("entitynumber", billEntity);
            showParameter.getCustomParams().put("treenodes",
                this.findMatchFields(billEntity));

            ComboEdit comboEdit = (ComboEdit)this.getControl(FIELD_SUB_BIZ_APP_ID);
            if (comboEdit != null) {
                showParameter.getCustomParams().put("accountbooktype",
                    this.getModel().getValue(FIELD_SUB_BIZ_APP_ID));
            }

            showParameter.getOpenStyle().setShowType(ShowType.Modal);
            this.getView().showForm(showParameter);
        }

    }

    /** 获取实体的公式字段树（JSON），结果按实体缓存 */
    private String findMatchFields(String entityName) {
        // The cache is static and keyed by entity number, so all forms share built trees. Weak
        // keys let an entry disappear once its key is no longer referenced, and the tree is then
        // rebuilt here.
        String treeJson = ENTITY_FORMULA_TREE_CACHE.get(entityName);
        if (treeJson == null) {
            MainEntityType srcMainET = EntityMetadataCache.getDataEntityType(entityName);
            // Builds the field tree of the entity limited to formula expressions, reading entry
            // entities as well, and stores it as JSON for the condition dialog.
            EntityFieldTreeOption option =
                new EntityFieldTreeOption(srcMainET, true, null, null, ExpressionType.Formula, false);
            // 可用于删选公式支持的字段
            option.setEntityType(srcMainET);
            option.setIsReadEntryEntity(true);
            option.setExprType(ExpressionType.Formula);
            EntityFieldTreeResult result =
                    EntityTreeUtil.getEntityFieldNodes(option);
            TreeNode tree = EntityTreeUtil.buildBillTree(result.getNodes());

            treeJson = SerializationUtils.toJsonString(tree);
            ENTITY_FORMULA_TREE_CACHE.put(entityName, treeJson);
        }

        return treeJson;
    }

    private void clearField(String[] fields) {
        for (String field : fields) {
            // Each field is set to null through the model, as a user clearing it would.
            this.getModel().setValue(field, null);
        }

    }

    private void showPluginParamView(List<PluginParamEntryDO> pluginParamInfos,  Long pluginId) {
        // With no parameter definitions, no dialog is opened and no page id is cached.
        if (CollectionUtils.isEmpty(pluginParamInfos)) {
            return;
        }
        List<PluginParamEntryDTO> pluginParamDTOList =
            pluginParamInfos.stream().map(x -> PluginParamEntryDTO.buildFrom(x)).collect(Collectors.toList());

        String paramSetterJson = new CheckItemDO(this.getModel().getDataEntity()).getPluginParam();
        // Stored parameter JSON that parses to null is treated as no values.
        Map<String, Object> paramSetter = Optional.ofNullable(SerializationUtils.fromJsonString(paramSetterJson, Map.class)).orElse(Collections.emptyMap());

        // Each parameter shows its stored value, else its default, else null. For example, with
        // {"a":"5"} stored and parameter b defaulting to "x", a shows "5" and b shows "x".
        pluginParamDTOList.stream().forEach(x -> {
            x.setSetterValue(Objects.toString(paramSetter.getOrDefault(x.getCode(), x.getDefaultValue()), null));
        });

        FormShowParameter paramPageParameter = new FormShowParameter();
        if (CollectionUtils.isNotEmpty(pluginParamDTOList)) {
            paramPageParameter.setFormId("fcm_checkitem_pluginparam");
            paramPageParameter.getOpenStyle().setShowType(ShowType.Modal);
            paramPageParameter.setCustomParam("pluginid", pluginId);
            paramPageParameter.setCustomParam("paraminfo",
                SerializationUtils.toJsonString(pluginParamDTOList));

            paramPageParameter
                .setCloseCallBack(new CloseCallBack(this, FIELD_PLUGIN_PARAM_JSON));

            this.getView().showForm(paramPageParameter);
        }

        // The page id is cached whether or not the dialog was shown.
        this.getPageCache().put(PAGE_CACHE_KEY_PLUGIN_PARAM_PAGE, paramPageParameter.getPageId());
    }

    @Override
    public void preOpenForm(PreOpenFormEventArgs e) {
        super.preOpenForm(e);
        // Only opening a new item is license-checked; existing items open without the check.
        if (e.getFormShowParameter().getStatus().equals(OperationStatus.ADDNEW)){
            String version = LicenseServiceHelper.getProductVersion();
            boolean isConstellation = LicenseServiceHelper.getModeType() == 3;
            // The license check is skipped only when the mode type is 3 and the product version is
            // 1.0, 2.0 or 3.0; otherwise a missing PRO_FCM license cancels the open and shows the
            // returned form instead.
            boolean needNoCheck = isConstellation && ImmutableSet.of("1.0", "2.0", "3.0").contains(version);
            if (!needNoCheck){
                LicenseCheckResult result = LicenseServiceHelper.checkPerformGroup("PRO_FCM");
                if (!result.getHasLicense()) {
                    e.setCancel(true);
                    e.setCancelFormShowParameter(result.getCancelFormShowParameter());
                }
            }
        }
    }

    private void initCheckBill(){
        ComboEdit checkBills = (ComboEdit) this.getControl("displaycheckbill");
        List<ComboItem> checkBill = new ArrayList<>();
        List<QFilter> filters= new ArrayList<>();
        DynamicObject bizApp = (DynamicObject) this.getModel().getValue("bizappid");
        if (bizApp!= null) {
            // Lists checking bills whose bill's bizappid, or that app's masterid, equals the
            // chosen app. With no app, the 1 != 1 filter leaves the combo empty.
            QFilter qFilter = new QFilter("checkingbill.bizappid", "=", bizApp.get("id")).or(String.join(".", "checkingbill", "bizappid", "masterid"), "=", bizApp.get("id"));
            filters.add(qFilter);
        } else {
            filters.add(QFilter.of("1 != 1"));
        }
        DynamicObjectCollection checkBillCollection = QueryServiceHelper.query("fcm_checkingbill", "id, checkingbill.name",
            filters.toArray(new QFilter[0]));
        for (DynamicObject dynamicObject : checkBillCollection) {
            checkBill.add(new ComboItem(new LocaleString(dynamicObject.getString("checkingbill.name")), dynamicObject.getString("id")));
        }
        checkBills.setComboItems(checkBill);
        DynamicObject value = (DynamicObject) this.getModel().getValue(FIELD_CHECK_BILL_ID);
        // Re-points the display combo at the stored check bill's id, or clears it when no bill is
        // stored.
        this.getModel().setValue(FIELD_DISPLAY_CHECK_BILL, Objects.nonNull(value) ? value.get("id") : null);
    }

    @Override
    public void beforeClosed(BeforeClosedEvent e) {
        super.beforeClosed(e);
        e.setSkipNoField(true);
    }
}
