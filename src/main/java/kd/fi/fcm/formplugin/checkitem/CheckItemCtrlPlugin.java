/*
 * Handles the unassignment check for check-item base data by returning an empty list for every
 * input, so no id pairs are reported back.
 */
package kd.fi.fcm.formplugin.checkitem;

import java.util.Collections;
import java.util.List;

import kd.bos.servicehelper.basedata.AbstractBaseDataCtrlPlugin;

/**
 * <h1>查账标记分配控制器插件</h1>
 */
public class CheckItemCtrlPlugin extends AbstractBaseDataCtrlPlugin {

    /**
     * The input list is ignored, including when it is null or empty.
     */
    @Override
    public List<Long[]> unAssignCheck(List<Long[]> unAssignDatas) {
        /*
         * 查账标记预置方案可以取消分配，目前不做分配取消时的检查
         */
        return Collections.emptyList();
    }

}
