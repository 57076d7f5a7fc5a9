// Stand-in for the Cosmic platform: the results of running check items.
package kd.bos.ext.fi.fcm;

import java.util.*;

public class CheckExecutionResult {
    public record CheckResultWrapper(CheckItemInfo checkItem, ExecuteStatus executeStatus, String errMsg) {
        public CheckItemInfo getCheckItem() { return checkItem; }
        public ExecuteStatus getExecuteStatus() { return executeStatus; }
        public String getErrMsg() { return errMsg; }
    }

    private final List<CheckResultWrapper> results = new ArrayList<>();

    public void addResult(CheckItemInfo checkItem, ExecuteStatus status, String errMsg) {
        results.add(new CheckResultWrapper(checkItem, status, errMsg));
    }

    public List<CheckResultWrapper> getItemCheckResultList() { return results; }
}
