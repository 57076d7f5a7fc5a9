// Stand-in for the Cosmic platform: loads entity objects.
package kd.bos.servicehelper;

import java.util.Arrays;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

/**
 * The fields argument is ignored in this stub, so each load returns whole objects, unlike the
 * platform, which fills only the listed fields.
 */
public class BusinessDataServiceHelper {
    public static DynamicObject[] load(String entity, String fields, QFilter[] filters) { return load(entity, fields, filters, null); }
    public static DynamicObject[] load(Object[] pks, DynamicObjectType type) { return ORM.load(type, pks); }
    public static DynamicObject loadSingle(Object pk, String entity, String fields) { return loadSingle(pk, entity); }
    public static DynamicObject newDynamicObject(String entity) { return new DynamicObject(EntityMetadataCache.getDataEntityType(entity)); }

    public static DynamicObject[] load(String entity, String fields, QFilter[] filters, String orderBy) {
        Object[] pks = QueryServiceHelper.queryPrimaryKeys(entity, filters, orderBy, -1).toArray();
        return ORM.load(EntityMetadataCache.getDataEntityType(entity), pks);
    }

    public static DynamicObject loadSingle(Object pk, String entity) {
        return pk == null || pk.toString().trim().isEmpty() ? null
                : Arrays.stream(ORM.load(EntityMetadataCache.getDataEntityType(entity), new Object[]{pk})).findFirst().orElse(null);
    }
}
