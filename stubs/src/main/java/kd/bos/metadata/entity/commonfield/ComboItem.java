// Stand-in for the Cosmic platform: combo item metadata.
package kd.bos.metadata.entity.commonfield;

import kd.bos.dataentity.entity.LocaleString;

public class ComboItem {
    private String value;
    private LocaleString caption;

    /**
     * The sequence is ignored in this stub, so items keep the order of their list, while the
     * platform's combo item stores it in its metadata.
     */
    public void setSeq(int seq) { }
    public String getValue() { return value; }
    public void setValue(String s) { value = s; }
    public LocaleString getCaption() { return caption; }
    public void setCaption(LocaleString s) { caption = s; }
}
