// Stand-in for the Cosmic platform: the result of an operation.
package kd.bos.entity.operate.result;

import java.util.*;

public class OperationResult {
    private final List<Object> pks;
    private final Map<Object, String> billNos = new HashMap<>();
    private final int count;

    public OperationResult(List<Object> pks) { count = pks.size(); this.pks = new ArrayList<>(pks); }
    public int getBillCount() { return count; }
    public List<Object> getSuccessPkIds() { return pks; }
    public Map<Object, String> getBillNos() { return billNos; }
}
