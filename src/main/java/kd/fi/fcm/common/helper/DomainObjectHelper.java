/*
 * Maps each domain object class to the entity code of the records it wraps, through a fixed table
 * that getDomainIdentifier reads.
 */
package kd.fi.fcm.common.helper;

import java.util.Map;

import kd.fi.fcm.common.domain.bos.DevportalBizAppDO;
import kd.fi.fcm.common.domain.fcm.AppAcountSettingDO;
import kd.fi.fcm.common.domain.fcm.CheckItemDO;
import kd.fi.fcm.common.domain.fcm.CheckingPluginDO;
import kd.fi.fcm.common.domain.gl.AccountBooksTypeDO;

/**
 * 领域对象与实体编码的对应
 */
public final class DomainObjectHelper {

    /**
     * Map.of builds an immutable map, so supporting a new domain class means editing this table;
     * classes not listed here, such as CheckLogDO, make getDomainIdentifier throw.
     */
    private static final Map<Class<?>, String> IDENTIFIERS = Map.of(
            DevportalBizAppDO.class, "bos_devportal_bizapp",
            AppAcountSettingDO.class, "fcm_appacountsetting",
            CheckItemDO.class, "fcm_checkitem",
            CheckingPluginDO.class, "fcm_checkingplugin",
            AccountBooksTypeDO.class, "bd_accountbookstype");

    private DomainObjectHelper() {
    }

    /** 领域对象类对应的实体编码 */
    public static String getDomainIdentifier(Class<?> domainClass) {
        // Lookup is by exact class, so a subclass of a listed class is not found; a null argument
        // makes this Map.of map throw NullPointerException.
        String identifier = IDENTIFIERS.get(domainClass);
        if (identifier == null) {
            throw new IllegalArgumentException("no entity for domain class " + domainClass.getName());
        }
        return identifier;
    }
}
