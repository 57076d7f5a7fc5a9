// Stand-in for the Cosmic platform: a list filter column.
package kd.bos.filter;

import kd.bos.dataentity.entity.LocaleString;

public class FilterColumn {
    private String name;

    public String getFieldName() { return name; }
    public void setFieldName(String s) { name = s; }
    /**
     * The caption is dropped in this stub, unlike the platform's column.
     */
    public void setCaption(LocaleString caption) { }
}
