// Stand-in for the Kingdee Cosmic platform: the data of an operation.
package kd.bos.entity.plugin.args;

import kd.bos.dataentity.entity.DynamicObject;

public class BeginOperationTransactionArgs {
    private final String key;
    private final DynamicObject[] data;

    public BeginOperationTransactionArgs(String key, DynamicObject[] data) { this.key = key; this.data = data; }
    public String getOperationKey() { return key; }
    public DynamicObject[] getDataEntities() { return data; }
}
