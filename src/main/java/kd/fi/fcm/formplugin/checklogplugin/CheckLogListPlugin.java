/*
 * Customizes the check-log list: each page of rows from the standard data provider is wrapped as
 * CheckLogDO objects, and each row's subbiztypeid value is replaced with a sub business app name
 * from the close-period check item service. The account setting service feeds two filters. The
 * filter panel's F7 on bizappid.id and the column filter on bizappid.name are both limited to
 * business app ids taken from account settings.
 */
package kd.fi.fcm.formplugin.checklogplugin;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.form.events.BeforeCreateListDataProviderArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.field.events.BeforeFilterF7SelectEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.mvc.list.ListDataProvider;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.fi.fcm.business.service.ServiceRefer;
import kd.fi.fcm.business.service.fcm.IAppAcountSettingService;
import kd.fi.fcm.business.service.fcm.IClosePeriodCheckItemService;
import kd.fi.fcm.common.domain.DomainObjectCollection;
import kd.fi.fcm.common.domain.bos.DevportalBizAppDO;
import kd.fi.fcm.common.domain.fcm.AppAcountSettingDO;
import kd.fi.fcm.common.domain.fcm.CheckLogDO;
import kd.fi.fcm.common.helper.FilterLambdaBuilder;

/**
 * 校验日志列表插件
 */
public class CheckLogListPlugin extends AbstractListPlugin {
    /**
     * Supplies getSubBizAppName, which turns each row's stored sub business type id into a display
     * name.
     */
    private ServiceRefer<IClosePeriodCheckItemService> closePeriodCheckItemService = ServiceRefer.of(IClosePeriodCheckItemService.class);
    private ServiceRefer<IAppAcountSettingService> appAccountSettingService = ServiceRefer.of(IAppAcountSettingService.class);

    @Override
    public void beforeCreateListDataProvider(BeforeCreateListDataProviderArgs args) {
        // Replacing the provider lets each page be post-processed after the parent provider has
        // queried it with the requested start row and page size.
        args.setListDataProvider(new ListDataProvider() {
            @Override
            public DynamicObjectCollection getData(int startRow, int pageSize) {
                DomainObjectCollection<CheckLogDO> dos =  new DomainObjectCollection(super.getData(startRow, pageSize),CheckLogDO.class);
                dos.handle(x -> {
                    DevportalBizAppDO bizAppDO = x.getBizAppDO();
                    // Overwrites the row's subbiztypeid field with the name built from the row's
                    // business app id, sub business type id and org id, so the list column shows a
                    // name.
                    x.getSourceDynamicObject().set("subbiztypeid",closePeriodCheckItemService.get().getSubBizAppName(bizAppDO.getId(), x.getSubBizTypeId(), x.getOrgId()));
                });
                return dos.source();
            }
        });

    }

    @Override
    public void filterContainerBeforeF7Select(BeforeFilterF7SelectEvent args) {
        final String fieldName = args.getFieldName();
        switch (fieldName) {
            case "bizappid.id":
                // A null builder passes no condition, so every setting returned is used, whether
                // enabled or not.
                List<AppAcountSettingDO> appAcountSettingDOS = appAccountSettingService.get().listByFilterBuilder(null);
                // With no settings, no id filter is added, so the F7 stays unfiltered rather than
                // being limited to an empty id list.
                if (null != appAcountSettingDOS && !appAcountSettingDOS.isEmpty()) {
                    List<String> ids = new ArrayList<String>(appAcountSettingDOS.size());
                    for (AppAcountSettingDO appAcountSettingDO : appAcountSettingDOS) {
                        ids.add(appAcountSettingDO.getBizAppId());
                    }

                    QFilter qFilter = new QFilter("id", "in", ids);
                    List<QFilter> filters = args.getQfilters();
                    filters.add(qFilter);
                }
        }
        super.filterContainerBeforeF7Select(args);
    }

    @Override
    public void filterColumnSetFilter(SetFilterEvent args) {
        super.filterColumnSetFilter(args);
        String fieldName = args.getFieldName();
        switch (fieldName) {
            case "bizappid.name":
                // Only settings with enable equal to "1" count here, unlike the F7 above.
                List<AppAcountSettingDO> appAccountSettingDOS = appAccountSettingService.get().listByFilterBuilder(new FilterLambdaBuilder("enable", "=", "1"));
                if (!CollectionUtils.isEmpty(appAccountSettingDOS)) {
                    QFilter qFilter = new QFilter("id", "in", appAccountSettingDOS.stream().map(x -> x.getBizAppId()).collect(Collectors.toList()));
                    args.getQFilters().add(qFilter);
                    // Ordering by sequence is set only when some enabled setting exists; otherwise
                    // the column filter is left as the parent set it.
                    args.setOrderBy("sequence");
                }

        }

    }
}
