// Stand-in for the Cosmic platform: base data an org may use (its own and the root org's).
package kd.bos.servicehelper.basedata;

import java.util.List;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;

public class BaseDataServiceHelper {
    public static QFilter getBaseDataFilter(String entity, Long orgId) {
        DataEntityPropertyCollection props = EntityMetadataCache.getDataEntityType(entity).getProperties();
        String field = props.containsKey("createorg") ? "createorg" : props.containsKey("useorg") ? "useorg" : null;
        return field == null || orgId == null ? new QFilter("id", "is not null", null)
                : new QFilter(field, "in", List.of(orgId, 100000L));
    }
}
