// Stand-in for the Cosmic platform: a selected list row.
package kd.bos.entity.datamodel;

public record ListSelectedRow(Object pk, String billNo) {
    public Object getPrimaryKeyValue() { return pk; }
    public String getBillNo() { return billNo; }
}
