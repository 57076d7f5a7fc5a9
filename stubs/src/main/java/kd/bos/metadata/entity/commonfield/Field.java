// Stand-in for the Kingdee Cosmic platform: field metadata bean.
package kd.bos.metadata.entity.commonfield;

public class Field {
    protected String id;
    protected String key;
    protected boolean mustInput;

    public void setId(String id) { this.id = id; }
    public void setKey(String key) { this.key = key; }
    public void setMustInput(boolean mustInput) { this.mustInput = mustInput; }
}
