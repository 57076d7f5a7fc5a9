/*
 * Builds a parameter-entry form at runtime from two custom form parameters: a plugin id and a JSON
 * list of PluginParamEntryDTO. Each hook re-reads both through FormParamParser. getEntityType
 * registers one property per entry on a cloned entity type, and createNewData seeds their values.
 * loadCustomControlMetas and beforeBindData add matching field metadata into the "paramap"
 * container, and onGetControl supplies the runtime edit control. On OK, required fields are
 * checked and the values are sent back to the parent as JSON, keyed by the entry codes. Every hook
 * keys a field as plugin id + entry code, so the property, metadata and control layers must keep
 * producing identical keys.
 */
package kd.fi.fcm.formplugin.checkitem;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.Tips;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.BizDataEventArgs;
import kd.bos.entity.datamodel.events.GetEntityTypeEventArgs;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.BigIntProp;
import kd.bos.entity.property.BooleanProp;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.FieldProp;
import kd.bos.entity.property.LongProp;
import kd.bos.entity.property.TextProp;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.exception.KDException;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.container.Container;
import kd.bos.form.control.Control;
import kd.bos.form.events.LoadCustomControlMetasArgs;
import kd.bos.form.events.OnGetControlArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.IntegerEdit;
import kd.bos.form.field.TextEdit;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.metadata.entity.businessfield.BasedataField;
import kd.bos.metadata.entity.commonfield.BigIntField;
import kd.bos.metadata.entity.commonfield.CheckBoxField;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.ComboItem;
import kd.bos.metadata.entity.commonfield.Field;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.bos.metadata.form.control.FieldAp;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.util.JSONUtils;
import kd.bos.util.StringUtils;
import kd.fi.fcm.business.dto.PluginParamEntryDTO;
import kd.fi.fcm.formplugin.util.FcmFormMsgs;

import org.apache.commons.collections4.CollectionUtils;

/**
 * <h1>查账标记参数设置表单插件</h1>
 */
public class CheckItemParamSetFormPlugin extends AbstractFormPlugin {

    /**
     * 承载插件参数的容器控件编码
     */
    public static final String FORM_FIELD_CONTAINER = "paramap";
    /**
     * 表单自定义参数名：查账插件ID
     */
    public static final String FORM_CUST_PARAM_PLUGINID = "pluginid";
    /**
     * 表单自定义参数名：插件参数信息
     */
    public static final String FORM_CUST_PARAM_INFO = "paraminfo";
    /**
     * 按钮key：确定
     */
    public static final String BTN_OK = "btnok";

    @Override
    public void initialize() {
        super.initialize();
        this.addClickListeners(BTN_OK);
    }

    @Override
    public void loadCustomControlMetas(LoadCustomControlMetasArgs e) {
        super.loadCustomControlMetas(e);
        // The event source is cast to FormShowParameter, so the custom parameters "pluginid" and
        // "paraminfo" must be present when the form is shown.
        FormParamParser formParamParser = new FormParamParser((FormShowParameter) e.getSource());

        // 头部字段区
        FlexPanelAp headAp = createDynamicPanel(formParamParser.getCheckItemPluginId(), formParamParser.getParamEntryInfos());
        Map<String, Object> mapHead = new HashMap<>();
        mapHead.put("id", FORM_FIELD_CONTAINER);
        // Only the "items" part of the generated panel is sent, grafted under the existing
        // container id "paramap" instead of the dynamic panel key.
        mapHead.put("items", headAp.createControl().get("items"));
        e.getItems().add(mapHead);
    }

    /**
     * 动态构建实体
     */
    @Override
    public void getEntityType(GetEntityTypeEventArgs e) {
        MainEntityType oldMainType = e.getOriginalEntityType();
        MainEntityType newMainType = null;
        try {
            // Properties are registered on the clone, and the clone is handed back as the new
            // type. The type returned by getOriginalEntityType is not modified here.
            newMainType = (MainEntityType) oldMainType.clone();
        } catch (CloneNotSupportedException exp) {
            throw new KDException(exp, new ErrorCode(CheckItemParamSetFormPlugin.class.getSimpleName(), exp.getMessage()));
        }
        registDynamicProps(newMainType);
        e.setNewEntityType(newMainType);
    }

    @Override
    public void createNewData(BizDataEventArgs e) {
        // A fresh entity of the dynamic type is built here, so every property registered in
        // getEntityType is available to set.
        DynamicObject dataEntity = new DynamicObject(this.getModel().getDataEntityType());

        FormParamParser formParamParser = new FormParamParser(this.getView().getFormShowParameter());
        if (CollectionUtils.isNotEmpty(formParamParser.getParamEntryInfos())) {
            for (PluginParamEntryDTO each : formParamParser.getParamEntryInfos()) {
                Object value = each.getSetterValue();
                String fieldType = each.getDataType();
                // This must match the name given to the property in registDynamicProps, otherwise
                // dataEntity.set would target an unknown property.
                String fieldKey = buildFieldNumber(formParamParser.getCheckItemPluginId(), each.getCode());

                switch (fieldType) {
                    case "text":
                    case "combo":
                        // Null or empty text and combo values are skipped, leaving the property at
                        // its unset value.
                        if (value != null && StringUtils.isNotEmpty(value.toString())) {
                            dataEntity.set(fieldKey, value);
                        }
                        break;
                    case "basedata":
                        if (value != null && StringUtils.isNotEmpty(value.toString())) {
                            // The stored value is taken as the numeric id of a base-data row of
                            // the entry's entity. For example, "1001" loads row 1001, and text
                            // that is not numeric throws NumberFormatException.
                            DynamicObject baseDataObj = BusinessDataServiceHelper.loadSingle(Long.parseLong(value.toString()), each
                                    .getBasicDataEntityNumber());
                            dataEntity.set(fieldKey, baseDataObj);
                        }
                        break;
                    case "boolean":
                        // "true" in any case, or "1", becomes true. Any other value, including
                        // null, becomes false, so a boolean property is always set.
                        if (value != null && ("true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString()))) {
                            value = true;
                        } else {
                            value = false;
                        }
                        dataEntity.set(fieldKey, value);
                        break;
                    case "int":
                        if (value != null) {
                            try {
                                // For example, "42" becomes 42L. Both "abc" and a missing value
                                // become 0L, and a zero is later treated as empty by the required
                                // check.
                                value = Long.parseLong(value.toString());
                            } catch (Throwable ex) {
                                value = 0L;
                            }
                        } else {
                            value = 0L;
                        }
                        dataEntity.set(fieldKey, value);
                        break;
                    default:
                        break;
                }
            }
        }
        // Data types other than the five handled ones get no value here.
        e.setDataEntity(dataEntity);
    }

    @Override
    public void beforeBindData(EventObject e) {
        FormParamParser formParamParser = new FormParamParser(this.getView().getFormShowParameter());

        // 从设置到动态实体中的字段值中创建界面控件
        FlexPanelAp dynamicPanel = createDynamicPanel(formParamParser.getCheckItemPluginId(), formParamParser.getParamEntryInfos());
        Container myFldPanel = this.getView().getControl(FORM_FIELD_CONTAINER);
        // The controls built from the runtime panel are appended to the existing "paramap"
        // container, mirroring the metadata sent in loadCustomControlMetas.
        myFldPanel.getItems().addAll(((Container) dynamicPanel.buildRuntimeControl()).getItems());
        // Indexes the newly added controls in the view so they can be found by key.
        this.getView().createControlIndex(myFldPanel.getItems());
    }

    @Override
    public void onGetControl(OnGetControlArgs e) {
        super.onGetControl(e);

        FormParamParser formParamParser = new FormParamParser(this.getView().getFormShowParameter());
        if (CollectionUtils.isNotEmpty(formParamParser.getParamEntryInfos())) {
            for (PluginParamEntryDTO each : formParamParser.getParamEntryInfos()) {
                // Keys are compared case-insensitively. The first matching entry wins, and the
                // loop stops after it.
                if (buildFieldNumber(formParamParser.getCheckItemPluginId(), each.getCode()).equalsIgnoreCase(e.getKey())) {
                    FieldEdit fieldEdit = null;

                    String fieldType = each.getDataType();
                    switch (fieldType) {
                        case "combo":
                            fieldEdit = new ComboEdit();
                            break;
                        case "text":
                            fieldEdit = new TextEdit();
                            break;
                        case "basedata":
                            fieldEdit = new BasedataEdit();
                            // Only the base-data edit also gets its field key set, alongside the
                            // common key, view and model wiring below.
                            fieldEdit.setFieldKey(e.getKey());
                            break;
                        case "boolean":
                            fieldEdit = new FieldEdit();
                            break;
                        case "int":
                            fieldEdit = new IntegerEdit();
                            break;
                        default:
                            break;
                    }

                    if (null != fieldEdit) {
                        fieldEdit.setKey(e.getKey());
                        fieldEdit.setView(this.getView());
                        fieldEdit.setModel(this.getModel());
                    }

                    // For an unrecognised data type fieldEdit stays null, and null is what gets
                    // set on the event.
                    e.setControl(fieldEdit);
                    break;
                }
            }
        }
    }

    /**
     * 创建容器控件
     */
    private FlexPanelAp createDynamicPanel(String uniqueKey, List<PluginParamEntryDTO> paramEntries) {
        FlexPanelAp paramPanelAp = new FlexPanelAp();
        // The panel is always returned, even with no entries, so callers can read its items
        // without a null check.
        paramPanelAp.setKey("dyn_paramAp");
        if (CollectionUtils.isEmpty(paramEntries)) {
            return paramPanelAp;
        }

        for (PluginParamEntryDTO each : paramEntries) {
            // This concatenates the plugin id with the entry code directly, which is the same form
            // that buildFieldNumber produces. The id uses the entry id rather than the code.
            String id = uniqueKey + each.getId();
            String number = uniqueKey + each.getCode();
            LocaleString name = new LocaleString(each.getName());

            FieldAp fieldAp = new FieldAp();
            fieldAp.setId(id);
            fieldAp.setKey(number);
            fieldAp.setName(name);
            fieldAp.setBackColor("#FFFFFF");
            if (StringUtils.isNotEmpty(each.getDesc())) {
                // A tooltip is attached only when the entry has a description.
                Tips tips = new Tips("text", null, new LocaleString(each.getDesc()), false, null);
                fieldAp.setCtlTips(tips);
            }
            fieldAp.setFireUpdEvt(true);

            // 设置字段实体
            Field field = null;
            String fieldType = each.getDataType();
            switch (fieldType) {
                case "combo":
                    ComboField comboField = new ComboField();
                    Map<String, Object> comVal = each.getValueRange();
                    // One combo item is made per value-range entry, numbered from 0 in the map's
                    // iteration order. For example, {A: "Alpha", B: null} gives A/"Alpha" at seq 0
                    // and B/"B" at seq 1. The range map is read without a null check.
                    if (comVal.size() > 0) {
                        List<ComboItem> items = new ArrayList<>(comVal.size());
                        int i = 0;
                        for (Map.Entry<String, Object> entry : comVal.entrySet()) {
                            ComboItem item = new ComboItem();
                            Object val = entry.getValue();
                            item.setSeq(i++);
                            item.setValue(entry.getKey());
                            // A null caption falls back to the item's key.
                            item.setCaption(val == null ? new LocaleString(entry.getKey()) : new LocaleString(val.toString()));
                            items.add(item);
                        }
                        comboField.setItems(items);
                    }
                    field = comboField;
                    break;
                case "text":
                    field = new TextField();
                    break;
                case "basedata":
                    BasedataField bfield = new BasedataField();
                    bfield.setBaseEntityId(each.getBasicDataEntityNumber());
                    field = bfield;
                    break;
                case "boolean":
                    field = new CheckBoxField();
                    break;
                case "int":
                    field = new BigIntField();
                    break;
                default:
                    break;
            }
            if (field != null) {
                field.setId(id);
                field.setKey(number);
                // The required flag is set on the field metadata here. registDynamicProps sets it
                // separately on the entity property, which is the one
                // validateAndCollectPluginParams reads.
                field.setMustInput(each.getIsRequire());
                if (StringUtils.isNotEmpty(each.getDefaultValue())) {
                    // The default is applied by field class. Integer fields parse it as a long, so
                    // a non-numeric default throws NumberFormatException. A check box is true only
                    // for "true" or "1". Base-data fields receive no default.
                    if (field instanceof BigIntField) {
                        ((BigIntField) field).setDefValue(BigDecimal.valueOf(Long.parseLong(each.getDefaultValue())));
                    } else if (field instanceof TextField) {
                        ((TextField) field).setDefValue(each.getDefaultValue());
                    } else if (field instanceof CheckBoxField) {
                        ((CheckBoxField) field).setDefValue("true".equals(each.getDefaultValue()) || "1".equals(each.getDefaultValue()));
                    } else if (field instanceof ComboField) {
                        ((ComboField) field).setDefValue(each.getDefaultValue());
                    }
                }
                fieldAp.setField(field);
            }

            paramPanelAp.getItems().add(fieldAp);
        }

        return paramPanelAp;
    }

    /**
     * 构造界面实体类型
     */
    private void registDynamicProps(MainEntityType newMainType) {
        FormParamParser formParamParser = new FormParamParser(this.getView().getFormShowParameter());

        // This loop uses buildFieldNumber for names, keeping them equal to the keys produced in
        // createDynamicPanel and onGetControl.
        for (PluginParamEntryDTO each : formParamParser.getParamEntryInfos()) {
            LocaleString name = new LocaleString(each.getName());

            FieldProp fieldProp = null;
            String fieldType = each.getDataType();
            if ("basedata".equals(fieldType)) {
                String key = buildFieldNumber(formParamParser.getCheckItemPluginId(), each.getCode());
                MainEntityType billEntityType = EntityMetadataCache.getDataEntityType(each.getBasicDataEntityNumber());

                LongProp idprop = new LongProp();
                // The companion id property is named key + "_id". validateAndCollectPluginParams
                // relies on that suffix to skip it when it collects values.
                idprop.setName(key + "_id");
                idprop.setAlias("FBasedataId");
                BasedataProp complexFieldProp = new BasedataProp();
                complexFieldProp.setName(key);

                // Like the simple properties below, the base-data property is excluded from
                // database persistence and lives only in the form model.
                complexFieldProp.setDbIgnore(true);
                complexFieldProp.setComplexType(billEntityType);
                complexFieldProp.setBaseEntityId(each.getBasicDataEntityNumber());
                complexFieldProp.setRefIdProp(idprop);
                complexFieldProp.setRefIdPropName(idprop.getName());
                complexFieldProp.setDisplayProp("name");
                complexFieldProp.setDisplayName(name);
                complexFieldProp.setMustInput(each.getIsRequire());

                newMainType.registerComplexProperty(complexFieldProp);
                // Both the reference property and its id property are registered, and continue
                // skips the simple-property path below.
                newMainType.addProperty(idprop);
                continue;
            } else {
                switch (fieldType) {
                    case "combo":
                        fieldProp = new ComboProp();
                        break;
                    case "text":
                        fieldProp = new TextProp();
                        break;
                    case "boolean":
                        fieldProp = new BooleanProp();
                        break;
                    case "int":
                        fieldProp = new BigIntProp();
                        break;
                    default:
                        break;
                }
            }
            if (fieldProp != null) {
                fieldProp.setName(buildFieldNumber(formParamParser.getCheckItemPluginId(), each.getCode()));
                fieldProp.setDisplayName(name);
                // Every simple property is marked dbIgnore with an empty alias, so none of them
                // map to a database column.
                fieldProp.setDbIgnore(true);
                fieldProp.setAlias("");
                fieldProp.setMustInput(each.getIsRequire());

                newMainType.registerSimpleProperty(fieldProp);
            }
        }
    }

    @Override
    public void click(EventObject evt) {
        super.click(evt);
        Control ctlSource = (Control) evt.getSource();

        // The key is compared case-insensitively with "btnok". Other clicked controls fall through
        // to the else branch.
        if (BTN_OK.equalsIgnoreCase(ctlSource.getKey())) {
            try {
                Map<String, Object> returnData = validateAndCollectPluginParams();
                // The collected map is serialized to a JSON string before being returned to the
                // parent view, and the form closes only if collection succeeded.
                this.getView().returnDataToParent(SerializationUtils.toJsonString(returnData));
                this.getView().close();
            } catch (KDBizException ke) {
                // A failed required check leaves the form open and shows the message as a tip.
                this.getView().showTipNotification(ke.getMessage());
            }
        } else {
            super.click(evt);
        }
    }

    /**
     * 获取界面插件参数，同时检查必录项
     */
    private Map<String, Object> validateAndCollectPluginParams() {
        IFormView formView = this.getView();
        IDataModel dataModel = formView.getModel();
        // The plugin id is read directly from the custom parameters, in the same way
        // FormParamParser does.
        String checkItemPluginId = formView.getFormShowParameter().getCustomParams().get(FORM_CUST_PARAM_PLUGINID).toString();
        DataEntityPropertyCollection props = dataModel.getDataEntityType().getProperties();
        Iterator<IDataEntityProperty> its = props.iterator();
        IDataEntityProperty prop = null;
        String fieldName = null;
        Map<String, Object> paramMap = new HashMap<>(props.size());
        while (its.hasNext()) {
            prop = its.next();
            fieldName = prop.getName();
            // This skips the id properties registered alongside base-data properties, as well as
            // any other property whose name ends in "_id".
            if (fieldName.endsWith("_id")) {
                // 忽略基础资料ID字段
                continue;
            }
            Object value = dataModel.getValue(fieldName);

            // 校验：是否必录项
            if (prop instanceof BigIntProp) {
                // For required integer fields, null, an empty string and 0 all count as missing.
                // For example, a value of 0L fails the check.
                if (((BigIntProp) prop).isMustInput() && (value == null || "".equals(value) || (Long) value == 0L)) {
                    throw new KDBizException(FcmFormMsgs.pluginParamRequiredValidateFail(prop.getDisplayName().getLocaleValue()));
                }

            } else if (prop instanceof FieldProp) {
                boolean isMustInput = ((FieldProp) prop).isMustInput();
                // For other field properties, a value whose string form is empty counts as
                // missing.
                if (isMustInput && (value == null || kd.bos.dataentity.utils.StringUtils.isEmpty(value.toString()))) {
                    throw new KDBizException(FcmFormMsgs.pluginParamRequiredValidateFail(prop.getDisplayName().getLocaleValue()));
                }
            } else if (prop instanceof BasedataProp) {
                boolean isMustInput = ((BasedataProp) prop).isMustInput();
                // For base-data properties, only a null reference counts as missing.
                if (isMustInput && value == null) {
                    throw new KDBizException(FcmFormMsgs.pluginParamRequiredValidateFail(prop.getDisplayName().getLocaleValue()));
                }
            }

            if (prop instanceof BasedataProp) {
                // A base-data value is returned as the selected row's long "id" rather than the
                // whole object, or null when nothing is selected.
                paramMap.put(restoreFieldNumber(fieldName, checkItemPluginId), value == null ? null : ((DynamicObject) value).getLong("id"));
            } else {
                paramMap.put(restoreFieldNumber(fieldName, checkItemPluginId), value);
            }
        }

        return paramMap;
    }

    /**
     * 解析表单自定义参数
     */
    static class FormParamParser {

        /**
         * 查账标记插件的唯一标识
         */
        private String checkItemPluginId;

        /**
         * 插件参数列表
         */
        private List<PluginParamEntryDTO> paramEntryInfos;

        /**
         * The parsed entries come straight from the "paraminfo" custom parameter. Each plugin hook
         * constructs its own parser instead of sharing one.
         */
        public FormParamParser(FormShowParameter showParameter) {
            checkItemPluginId = showParameter.getCustomParams().get(FORM_CUST_PARAM_PLUGINID).toString();
            paramEntryInfos = parseFromFormParameter(showParameter.getCustomParam(FORM_CUST_PARAM_INFO).toString());
        }

        private static List<PluginParamEntryDTO> parseFromFormParameter(String jsonStr) {
            try {
                // The parameter text is deserialized as a list of PluginParamEntryDTO. An
                // IOException is rethrown as IllegalStateException naming the parameter.
                return (List<PluginParamEntryDTO>) JSONUtils.cast(jsonStr, List.class, PluginParamEntryDTO.class);
            } catch (IOException ex) {
                throw new IllegalStateException("failed to get variable 'paraminfo' from form parameter", ex);
            }
        }

        public String getCheckItemPluginId() {
            return checkItemPluginId;
        }

        public List<PluginParamEntryDTO> getParamEntryInfos() {
            return paramEntryInfos;
        }

    }

    /**
     * 构建动态字段名称和编码
     */
    private static String buildFieldNumber(String uniqueKey, String defaultNumber) {
        // For example, plugin id "p1" and code "rate" give "p1rate".
        return uniqueKey + defaultNumber;
    }

    /**
     * 还原动态字段编码
     */
    public static String restoreFieldNumber(String fieldName, String uniqueKey) {
        // This reverses buildFieldNumber, so "p1rate" with id "p1" becomes "rate". String.replace
        // removes every occurrence of the id, not only a leading one. A name that does not contain
        // the id comes back unchanged.
        return fieldName.replace(uniqueKey, "");
    }

}
