/*
 * Wraps an account books type record, giving its id and a LocaleString name built from the stored
 * name text; DomainObjectHelper maps this class to its entity code.
 */
package kd.fi.fcm.common.domain.gl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.fi.fcm.common.domain.AbstractDomainObject;

/**
 * 账簿类型（bd_accountbookstype）
 */
public class AccountBooksTypeDO extends AbstractDomainObject {

    public AccountBooksTypeDO(DynamicObject source) {
        super(source);
    }

    public Long getId() {
        return refLongId("id");
    }

    public LocaleString getName() {
        return new LocaleString(getSourceDynamicObject().getString("name"));
    }
}
