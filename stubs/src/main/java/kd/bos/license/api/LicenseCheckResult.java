// Stand-in for the Cosmic platform: the answer of a licence check.
package kd.bos.license.api;

public record LicenseCheckResult(boolean hasLicense, String cancelFormShowParameter) {
    public boolean getHasLicense() { return hasLicense; }
    public String getCancelFormShowParameter() { return cancelFormShowParameter; }
}
