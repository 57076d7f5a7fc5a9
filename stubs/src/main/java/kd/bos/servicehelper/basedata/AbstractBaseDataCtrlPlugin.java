// Stand-in for the Cosmic platform: base of basedata control plug-ins.
package kd.bos.servicehelper.basedata;

import java.util.*;

public class AbstractBaseDataCtrlPlugin {
    public List<Long[]> unAssignCheck(List<Long[]> unAssignDatas) { return new ArrayList<>(); }
}
