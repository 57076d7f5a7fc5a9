// Stand-in for the Kingdee Cosmic platform: limits a base data entity to what an org may use (its own and the root org's).
package kd.bos.servicehelper.basedata;

import java.util.Arrays;

import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;

public class BaseDataServiceHelper {
    private static final long ROOT_ORG = 100000L;

    public static QFilter getBaseDataFilter(String entity, Long orgId) {
        DataEntityPropertyCollection props = EntityMetadataCache.getDataEntityType(entity).getProperties();
        String field = props.containsKey("createorg") ? "createorg" : props.containsKey("useorg") ? "useorg" : null;
        if (field == null || orgId == null) {
            return new QFilter("id", "is not null", null);
        }
        return new QFilter(field, "in", Arrays.asList(orgId, ROOT_ORG));
    }
}
