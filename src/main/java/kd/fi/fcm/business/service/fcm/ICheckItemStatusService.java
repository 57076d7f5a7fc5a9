package kd.fi.fcm.business.service.fcm;

/**
 * 检查项在组织上的生效状态服务
 */
public interface ICheckItemStatusService {

    /** 设置检查项在组织、子应用上是否生效：每个（检查项、组织、子应用）一条状态记录，没有则新增 */
    void updateStatusByItemIdAndOrg(Long itemId, Long orgId, Boolean effective, String subBizAppId);
}
