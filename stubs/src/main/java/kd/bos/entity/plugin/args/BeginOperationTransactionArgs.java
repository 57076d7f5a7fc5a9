// Stand-in for the Cosmic platform: the data of an operation.
package kd.bos.entity.plugin.args;

import kd.bos.dataentity.entity.DynamicObject;

public record BeginOperationTransactionArgs(String key, DynamicObject[] data) {
    public String getOperationKey() { return key; }
    public DynamicObject[] getDataEntities() { return data; }
}
