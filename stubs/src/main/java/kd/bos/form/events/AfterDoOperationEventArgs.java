// Stand-in for the Cosmic platform: an operation has run.
package kd.bos.form.events;

import kd.bos.entity.operate.result.OperationResult;

public record AfterDoOperationEventArgs(String key, OperationResult result) {
    public String getOperateKey() { return key; }
    public OperationResult getOperationResult() { return result; }
}
