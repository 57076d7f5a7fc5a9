// Stand-in for the Kingdee Cosmic platform: the result of an operation.
package kd.bos.entity.operate.result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperationResult {
    private final List<Object> successPkIds = new ArrayList<>();
    private final Map<Object, String> billNos = new HashMap<>();
    private int billCount;

    public OperationResult(List<Object> pks) { billCount = pks.size(); successPkIds.addAll(pks); }
    public int getBillCount() { return billCount; }
    public List<Object> getSuccessPkIds() { return successPkIds; }
    public Map<Object, String> getBillNos() { return billNos; }
    public boolean isSuccess() { return billCount == successPkIds.size(); }
}
