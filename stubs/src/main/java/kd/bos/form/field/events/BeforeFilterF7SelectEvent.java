// Stand-in for the Cosmic platform: a filter F7 is opening.
package kd.bos.form.field.events;

import java.util.*;
import kd.bos.orm.query.QFilter;

public class BeforeFilterF7SelectEvent {
    private final String field, ref;
    private final List<QFilter> filters = new ArrayList<>(), custom = new ArrayList<>();

    public BeforeFilterF7SelectEvent(String fieldName, String refEntityId) { field = fieldName; ref = refEntityId; }
    public String getFieldName() { return field; }
    public String getRefEntityId() { return ref; }
    public List<QFilter> getQfilters() { return filters; }
    public List<QFilter> getCustomQFilters() { return custom; }

    public void addCustomQFilter(QFilter f) { if (f != null) custom.add(f); }
}
