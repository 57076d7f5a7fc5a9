// Stand-in for the Cosmic platform: field metadata.
package kd.bos.metadata.entity.commonfield;

public class Field {
    public void setId(String id) { }
    public void setKey(String key) { }
    public void setMustInput(boolean mustInput) { }
}
