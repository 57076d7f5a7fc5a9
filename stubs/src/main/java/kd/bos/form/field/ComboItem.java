// Stand-in for the Cosmic platform: a combo option.
package kd.bos.form.field;

import kd.bos.dataentity.entity.LocaleString;

public class ComboItem {
    private LocaleString caption;
    private String value;

    public ComboItem() { }
    public ComboItem(LocaleString caption, String value) { this.caption = caption; this.value = value; }
    public LocaleString getCaption() { return caption; }
    public void setCaption(LocaleString s) { caption = s; }
    public String getValue() { return value; }
    public void setValue(String s) { value = s; }
}
