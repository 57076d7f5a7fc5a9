// Stand-in for the Kingdee Cosmic platform: base of basedata control plug-ins (FormHost.unAssignCheck calls them).
package kd.bos.servicehelper.basedata;

import java.util.ArrayList;
import java.util.List;

public class AbstractBaseDataCtrlPlugin {
    public List<Long[]> unAssignCheck(List<Long[]> unAssignDatas) { return new ArrayList<>(); }
}
