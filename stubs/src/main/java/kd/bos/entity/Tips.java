// Stand-in for the Cosmic platform: a field tip.
package kd.bos.entity;

import kd.bos.dataentity.entity.LocaleString;

public class Tips {
    /**
     * All five arguments are dropped in this stub; the platform's Tips keeps them for the field
     * tip.
     */
    public Tips(String type, LocaleString title, LocaleString content, boolean showTitle, LocaleString footer) { }
}
