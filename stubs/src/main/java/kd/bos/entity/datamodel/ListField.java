// Stand-in for the Cosmic platform: a list column.
package kd.bos.entity.datamodel;

public class ListField {
    private String name;

    public ListField(String key) { name = key; }
    public String getFieldName() { return name; }
    public void setFieldName(String s) { name = s; }
}
