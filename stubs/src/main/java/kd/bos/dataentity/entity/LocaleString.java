// Stand-in for the Cosmic platform: a multi-language text.
package kd.bos.dataentity.entity;

/**
 * One text for all languages here; the platform keeps one per language.
 */
public class LocaleString {
    private final String value;

    public LocaleString(String value) { this.value = value; }

    public String getLocaleValue() { return value; }
    public String getDefaultItem() { return value; }
    public String toString() { return value; }
}
