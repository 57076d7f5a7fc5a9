// Stand-in for the Cosmic platform: base of operation plug-ins.
package kd.bos.entity.plugin;

import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;

public class AbstractOperationServicePlugIn {
    public void beginOperationTransaction(BeginOperationTransactionArgs e) { }
}
