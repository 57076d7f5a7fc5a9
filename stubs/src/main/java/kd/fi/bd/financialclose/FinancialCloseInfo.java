// Stand-in for fi.bd: the close message of one book, sent on the MQ as JSON.
package kd.fi.bd.financialclose;

public class FinancialCloseInfo {
    private String bizAppNumber;
    private String bizAppId;
    private Long bookType;
    private Long curPeriodId;
    private Long org;
    private String pageId;
    private String curperiodName;
    private String requestContextStr;
    private String requestId;

    public String getBizAppNumber() { return bizAppNumber; }
    public void setBizAppNumber(String bizAppNumber) { this.bizAppNumber = bizAppNumber; }
    public String getBizAppId() { return bizAppId; }
    public void setBizAppId(String bizAppId) { this.bizAppId = bizAppId; }
    public Long getBookType() { return bookType; }
    public void setBookType(Long bookType) { this.bookType = bookType; }
    public Long getCurPeriodId() { return curPeriodId; }
    public void setCurPeriodId(Long curPeriodId) { this.curPeriodId = curPeriodId; }
    public Long getOrg() { return org; }
    public void setOrg(Long org) { this.org = org; }
    public String getPageId() { return pageId; }
    public void setPageId(String pageId) { this.pageId = pageId; }
    public String getCurperiodName() { return curperiodName; }
    public void setCurperiodName(String curperiodName) { this.curperiodName = curperiodName; }
    public String getRequestContextStr() { return requestContextStr; }
    public void setRequestContextStr(String requestContextStr) { this.requestContextStr = requestContextStr; }
    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
}
