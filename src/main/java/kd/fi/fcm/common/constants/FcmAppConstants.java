/*
 * Holds the fixed root organization id, used as a fallback organization.
 */
package kd.fi.fcm.common.constants;

/**
 * 结账管理应用常量
 */
public final class FcmAppConstants {

    /** 根组织ID，当前组织不在基础资料管控组织内时的默认组织 */
    public static final Long ROOT_ORG = 100000L;

    private FcmAppConstants() {
    }
}
