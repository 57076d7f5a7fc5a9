// Stand-in for the Cosmic platform: plug-ins may create new data.
package kd.bos.entity.datamodel.events;

public class BizDataEventArgs {
    private Object data;

    public Object getDataEntity() { return data; }
    public void setDataEntity(Object o) { data = o; }
}
