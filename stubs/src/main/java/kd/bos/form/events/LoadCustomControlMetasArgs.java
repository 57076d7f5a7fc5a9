// Stand-in for the Cosmic platform: dynamic control metadata.
package kd.bos.form.events;

import java.util.*;

public class LoadCustomControlMetasArgs extends EventObject {
    private final List<Map<String, Object>> items = new ArrayList<>();

    public LoadCustomControlMetasArgs(Object source) { super(source); }
    public List<Map<String, Object>> getItems() { return items; }
}
