// Stand-in for the Kingdee Cosmic platform: the check item a result belongs to.
package kd.bos.ext.fi.fcm;

public class CheckItemInfo {
    private final Long id;
    private final String name;

    public CheckItemInfo(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
