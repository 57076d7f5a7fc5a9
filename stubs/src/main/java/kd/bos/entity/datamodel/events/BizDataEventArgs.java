// Stand-in for the Kingdee Cosmic platform: plug-ins may create the new data entity.
package kd.bos.entity.datamodel.events;

public class BizDataEventArgs {
    private Object dataEntity;

    public Object getDataEntity() { return dataEntity; }
    public void setDataEntity(Object dataEntity) { this.dataEntity = dataEntity; }
}
