// Stand-in for the Kingdee Cosmic platform: the ordered properties of a data entity type.
package kd.bos.dataentity.metadata.clr;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class DataEntityPropertyCollection implements Iterable<IDataEntityProperty> {
    private final Map<String, IDataEntityProperty> map = new LinkedHashMap<>();

    public void add(IDataEntityProperty p) { map.put(p.getName(), p); }
    public IDataEntityProperty get(String name) { return map.get(name); }
    public boolean containsKey(String name) { return map.containsKey(name); }
    public int size() { return map.size(); }

    @Override
    public Iterator<IDataEntityProperty> iterator() { return map.values().iterator(); }
}
