// Stand-in for the Kingdee Cosmic platform: an operation has run.
package kd.bos.form.events;

import kd.bos.entity.operate.result.OperationResult;

public class AfterDoOperationEventArgs {
    private final String key;
    private final OperationResult result;

    public AfterDoOperationEventArgs(String key, OperationResult result) { this.key = key; this.result = result; }
    public String getOperateKey() { return key; }
    public OperationResult getOperationResult() { return result; }
}
