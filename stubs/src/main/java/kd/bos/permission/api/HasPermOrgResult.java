// Stand-in for the Cosmic platform: the orgs a user holds a permission on.
package kd.bos.permission.api;

import java.util.List;

public record HasPermOrgResult(boolean allOrgPerm, List<Long> hasPermOrgs) {
    public boolean hasAllOrgPerm() { return allOrgPerm; }
    public List<Long> getHasPermOrgs() { return hasPermOrgs; }
}
