// Stand-in for the Kingdee Cosmic platform: plug-ins add dynamic control metadata (source: the FormShowParameter).
package kd.bos.form.events;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Map;

public class LoadCustomControlMetasArgs extends EventObject {
    private final List<Map<String, Object>> items = new ArrayList<>();

    public LoadCustomControlMetasArgs(Object source) { super(source); }
    public List<Map<String, Object>> getItems() { return items; }
}
