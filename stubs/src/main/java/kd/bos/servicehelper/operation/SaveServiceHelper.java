// Stand-in for the Cosmic platform: saves entity objects.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;

public class SaveServiceHelper {
    public static Object[] save(DynamicObject[] objs) { return ORM.save(objs); }
}
