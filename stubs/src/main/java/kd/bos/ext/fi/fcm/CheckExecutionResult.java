// Stand-in for the Kingdee Cosmic platform: the results of running check items.
package kd.bos.ext.fi.fcm;

import java.util.ArrayList;
import java.util.List;

public class CheckExecutionResult {
    public static class CheckResultWrapper {
        private final CheckItemInfo checkItem;
        private final ExecuteStatus executeStatus;
        private final String errMsg;

        public CheckResultWrapper(CheckItemInfo checkItem, ExecuteStatus executeStatus, String errMsg) {
            this.checkItem = checkItem;
            this.executeStatus = executeStatus;
            this.errMsg = errMsg;
        }

        public CheckItemInfo getCheckItem() {
            return checkItem;
        }

        public ExecuteStatus getExecuteStatus() {
            return executeStatus;
        }

        public String getErrMsg() {
            return errMsg;
        }
    }

    private final List<CheckResultWrapper> itemCheckResultList = new ArrayList<>();

    public CheckResultWrapper addResult(CheckItemInfo checkItem, ExecuteStatus status, String errMsg) {
        CheckResultWrapper wrapper = new CheckResultWrapper(checkItem, status, errMsg);
        itemCheckResultList.add(wrapper);
        return wrapper;
    }

    public List<CheckResultWrapper> getItemCheckResultList() {
        return itemCheckResultList;
    }
}
