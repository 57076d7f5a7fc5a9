// Stand-in for the Cosmic platform: one row of the account book register (bd_accountbookregister).
package kd.bos.ext.fi.gl.closeperiod;

public record BookRegisterInfo(String bizApp, String bizCloud, String bookEntityId, String bookTypeField,
        String queryBookMservice) {
    public String getBizApp() { return bizApp; }
    public String getBizCloud() { return bizCloud; }
    public String getBookEntityId() { return bookEntityId; }
    public String getBookTypeFieldOnBookEntity() { return bookTypeField; }
    public String getQueryBookMservice() { return queryBookMservice; }
}
