// Stand-in for the Kingdee Cosmic platform: one row of the account book register (bd_accountbookregister).
package kd.bos.ext.fi.gl.closeperiod;

public class BookRegisterInfo {
    private final String bizApp;
    private final String bizCloud;
    private final String bookEntityId;
    private final String bookTypeField;
    private final String queryBookMservice;

    public BookRegisterInfo(String bizApp, String bizCloud, String bookEntityId, String bookTypeField,
            String queryBookMservice) {
        this.bizApp = bizApp;
        this.bizCloud = bizCloud;
        this.bookEntityId = bookEntityId;
        this.bookTypeField = bookTypeField;
        this.queryBookMservice = queryBookMservice;
    }

    public String getBizApp() {
        return bizApp;
    }

    public String getBizCloud() {
        return bizCloud;
    }

    public String getBookEntityId() {
        return bookEntityId;
    }

    public String getBookTypeFieldOnBookEntity() {
        return bookTypeField;
    }

    public String getQueryBookMservice() {
        return queryBookMservice;
    }
}
