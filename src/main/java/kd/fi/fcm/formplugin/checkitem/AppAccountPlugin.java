/*
 * Runs a uniqueness check on the account setting whenever the toolbar item "save" is clicked.
 * registerListener subscribes to the "toolbarap" toolbar, and beforeItemClick wraps the current
 * data entity in an AppAcountSettingDO and passes it to the settings service obtained from
 * FcmServiceFactory.
 */
package kd.fi.fcm.formplugin.checkitem;

import java.util.EventObject;

import kd.bos.form.control.events.BeforeItemClickEvent;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.fi.fcm.business.service.FcmServiceFactory;
import kd.fi.fcm.business.service.fcm.IAppAcountSettingService;
import kd.fi.fcm.common.domain.fcm.AppAcountSettingDO;

/**
 * 应用账户设置插件：保存前校验唯一性
 */
public class AppAccountPlugin extends AbstractFormPlugin {

    private static final String BTN_SAVE = "save";

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public void registerListener(EventObject e) {
        super.registerListener(e);
        // Without this subscription beforeItemClick would never fire for the toolbar items, so the
        // check before saving would not run.
        this.addItemClickListeners("toolbarap");
    }

    @Override
    public void beforeItemClick(BeforeItemClickEvent evt) {
        String itemKey = evt.getItemKey();
        switch (itemKey) {
            case BTN_SAVE:
                // The check runs in the before-click phase, so anything checkUniquness raises
                // surfaces before the save item's own handling.
                AppAcountSettingDO appAcountSettingDO = new AppAcountSettingDO(this.getModel().getDataEntity());
                FcmServiceFactory.getService(IAppAcountSettingService.class).checkUniquness(appAcountSettingDO);
            default:
                break;
        }
    }

    @Override
    public void itemClick(ItemClickEvent evt) {
        super.itemClick(evt);
    }
}
