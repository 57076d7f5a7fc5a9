// Stand-in for the Kingdee Cosmic platform: the results of running check items.
package kd.bos.ext.fi.fcm;

import java.util.ArrayList;
import java.util.List;

public class CheckExecutionResult {
    public record CheckResultWrapper(CheckItemInfo checkItem, ExecuteStatus executeStatus, String errMsg) {
        public CheckItemInfo getCheckItem() { return checkItem; }
        public ExecuteStatus getExecuteStatus() { return executeStatus; }
        public String getErrMsg() { return errMsg; }
    }

    private final List<CheckResultWrapper> itemCheckResultList = new ArrayList<>();

    public void addResult(CheckItemInfo checkItem, ExecuteStatus status, String errMsg) {
        itemCheckResultList.add(new CheckResultWrapper(checkItem, status, errMsg));
    }

    public List<CheckResultWrapper> getItemCheckResultList() { return itemCheckResultList; }
}
