/*
 * Plain holder for one account book from the application book query: the organization, book type,
 * period type, current period and start period ids, and whether initialization has ended.
 */
package kd.fi.fcm.common.domain.fcm;

/**
 * 应用账簿查询服务返回的账簿信息
 */
public class AccountBookRes {

    /**
     * Every field is boxed and stays null until its setter runs.
     */
    private Long orgId;
    private Long bookTypeId;
    private Long periodTypeId;
    private Long currentPeriodId;
    private Long startPeriodId;
    /** 是否已结束初始化 */
    private Boolean isEndInit;

    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public Long getBookTypeId() {
        return bookTypeId;
    }

    public void setBookTypeId(Long bookTypeId) {
        this.bookTypeId = bookTypeId;
    }

    public Long getPeriodTypeId() {
        return periodTypeId;
    }

    public void setPeriodTypeId(Long periodTypeId) {
        this.periodTypeId = periodTypeId;
    }

    public Long getCurrentPeriodId() {
        return currentPeriodId;
    }

    public void setCurrentPeriodId(Long currentPeriodId) {
        this.currentPeriodId = currentPeriodId;
    }

    public Long getStartPeriodId() {
        return startPeriodId;
    }

    public void setStartPeriodId(Long startPeriodId) {
        this.startPeriodId = startPeriodId;
    }

    /**
     * Returns null when never set, so callers must handle null as well as false.
     */
    public Boolean getIsEndInit() {
        return isEndInit;
    }

    public void setIsEndInit(Boolean isEndInit) {
        this.isEndInit = isEndInit;
    }
}
