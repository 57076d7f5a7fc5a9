// Stand-in for the Cosmic platform: the check item a result belongs to.
package kd.bos.ext.fi.fcm;

public record CheckItemInfo(Long id, String name) {
    public Long getId() { return id; }
    public String getName() { return name; }
}
