/*
 * Provides the edit form for a plugin management bill. After data binds, it makes sure the use
 * organization is set. For a record that already has an application and a check type, it fills the
 * check type dropdown with the check types the helper returns for that application and
 * organization. When the application changes, it rebuilds that dropdown, and leaves it empty if
 * the application was cleared. Both paths read useorg back from the model and call getLong on it,
 * so they depend on useorg holding a value by then.
 */
package kd.fi.fcm.formplugin.pluginmanagement;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.bos.bill.AbstractBillPlugIn;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.ComboItem;
import kd.bos.util.StringUtils;
import kd.fi.fcm.common.domain.fcm.BaseInfoDO;

/**
 * 插件管理单据编辑插件类
 *
 */
public class PluginManagementEdit extends AbstractBillPlugIn {

    private static final String ID = "id";

    /**
     * Each plugin instance builds its own helper, which resolves its service references in its
     * constructor.
     */
    private PluginManagementHelper pluginManagementHelper = new PluginManagementHelper();

    public PluginManagementEdit() {
        super();
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public void afterBindData(EventObject e) {
        IDataModel model = this.getModel();
        // These values are read before useorg is rewritten below; checktypeid is only used to tell
        // whether the record already carries a check type.
        String checkTypeIdStr = (String) model.getValue("checktypeid");
        DynamicObject orgObject = (DynamicObject) model.getValue("useorg");
        DynamicObject appIdDynamicObject = (DynamicObject) model.getValue("application");
        ComboEdit checkTypeIdComboEdit = (ComboEdit) this.getControl("checktypeid");
        //判断使用组织本身的值，设置插件管理归属组织
        if (orgObject == null) {
            // An empty organization defaults to the organization of the current request, set by
            // id.
            model.setValue("useorg", RequestContext.getOrCreate().getOrgId());
        } else {
            // An existing organization is written back through its id.
            model.setValue("useorg", orgObject.get(ID));
        }
        //若是编辑页面，进行相关信息赋值
        if (appIdDynamicObject != null && checkTypeIdStr != null) {
            String appId = appIdDynamicObject.getString("id");
            List<ComboItem> comboItems = new ArrayList<>();
            // useorg is read again instead of using orgObject because orgObject may have been null
            // before the default was assigned.
            List<BaseInfoDO> checkingTypeList = pluginManagementHelper.getCheckTypeList(appId, ((DynamicObject) model.getValue("useorg")).getLong(ID));
            setComboItemWithCheckTypeInfo(comboItems, checkingTypeList);
            checkTypeIdComboEdit.setComboItems(comboItems);

        }


    }

    @Override
    public void propertyChanged(PropertyChangedArgs changedProperty) {
        String changedPropertyName = changedProperty.getProperty().getName();
        // Changes with an empty property name are ignored.
        if (StringUtils.isNotEmpty(changedPropertyName)) {
            //当业务类型变化时重新拉下关账类型
            if ("application".equals(changedPropertyName)) {
                ComboEdit checkTypeIdComboEdit = (ComboEdit) this.getControl("checktypeid");
                List<ComboItem> comboItemList = new ArrayList<>();
                IDataModel model = this.getModel();
                DynamicObject appObject = (DynamicObject) model.getValue("application");
                // 应用被清空时下拉框置空
                if (appObject != null) {
                    String appId = appObject.getString("id");
                    List<BaseInfoDO> checkingTypeList = pluginManagementHelper.getCheckTypeList(appId, ((DynamicObject) model.getValue("useorg")).getLong(ID));
                    setComboItemWithCheckTypeInfo(comboItemList, checkingTypeList);
                }
                // The combo is set even when the list is empty, which clears options left over
                // from a previous application.
                checkTypeIdComboEdit.setComboItems(comboItemList);
            }
        }
    }

    /**
     * 提供方法将关账类型转换为下拉框选项
     *
     * @param comboItemList    下拉框选项
     * @param checkingTypeList 关账类型集合
     */
    private void setComboItemWithCheckTypeInfo(List<ComboItem> comboItemList, List<BaseInfoDO> checkingTypeList) {
        // A null or empty list leaves comboItemList unchanged; otherwise each check type becomes
        // one item with its name as caption and its id as a string value, for example id 42
        // becomes "42".
        if (checkingTypeList != null && checkingTypeList.size() > 0) {
            checkingTypeList.forEach(checkingType -> {
                ComboItem comboItem = new ComboItem(new LocaleString(checkingType.getName()), String.valueOf(checkingType.getId()));
                comboItemList.add(comboItem);
            });
        }
    }

}
