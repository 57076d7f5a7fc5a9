/*
 * Extends the account book result with display names for the book type, period type, current
 * period and start period. The class only holds these names, so whoever builds it must fill each
 * one through its setter alongside the inherited ids.
 */
package kd.fi.fcm.common.domain.fcm;

/**
 * 结账列表的账簿信息：账簿查询结果加上类型、期间的名称
 */
public class AccountBookInfo extends AccountBookRes {

    /**
     * Every name starts null.
     */
    private String typeName;
    private String periodTypeName;
    private String currentPeriodName;
    private String startPeriodName;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getPeriodTypeName() {
        return periodTypeName;
    }

    public void setPeriodTypeName(String periodTypeName) {
        this.periodTypeName = periodTypeName;
    }

    public String getCurrentPeriodName() {
        return currentPeriodName;
    }

    public void setCurrentPeriodName(String currentPeriodName) {
        this.currentPeriodName = currentPeriodName;
    }

    public String getStartPeriodName() {
        return startPeriodName;
    }

    public void setStartPeriodName(String startPeriodName) {
        this.startPeriodName = startPeriodName;
    }
}
