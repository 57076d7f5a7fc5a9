// Stand-in for the Kingdee Cosmic platform: a list filter column.
package kd.bos.filter;

import kd.bos.dataentity.entity.LocaleString;

public class FilterColumn {
    private String fieldName;
    private LocaleString caption;

    public String getFieldName() { return fieldName; }
    public void setFieldName(String fieldName) { this.fieldName = fieldName; }
    public LocaleString getCaption() { return caption; }
    public void setCaption(LocaleString caption) { this.caption = caption; }
}
