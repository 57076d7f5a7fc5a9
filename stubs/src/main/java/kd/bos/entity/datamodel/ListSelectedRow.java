// Stand-in for the Kingdee Cosmic platform: a selected list row.
package kd.bos.entity.datamodel;

public class ListSelectedRow {
    private final Object pk;
    private final String billNo;

    public ListSelectedRow(Object pk, String billNo) { this.pk = pk; this.billNo = billNo; }
    public Object getPrimaryKeyValue() { return pk; }
    public String getBillNo() { return billNo; }
}
