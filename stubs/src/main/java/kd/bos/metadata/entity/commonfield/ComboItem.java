// Stand-in for the Kingdee Cosmic platform: combo item metadata bean.
package kd.bos.metadata.entity.commonfield;

import kd.bos.dataentity.entity.LocaleString;

public class ComboItem {
    protected int seq;
    private String value;
    private LocaleString caption;

    public void setSeq(int seq) { this.seq = seq; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public LocaleString getCaption() { return caption; }
    public void setCaption(LocaleString caption) { this.caption = caption; }
}
