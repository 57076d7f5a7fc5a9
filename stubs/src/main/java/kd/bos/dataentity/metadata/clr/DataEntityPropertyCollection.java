// Stand-in for the Cosmic platform: the properties of a type.
package kd.bos.dataentity.metadata.clr;

import java.util.*;
import kd.bos.dataentity.metadata.IDataEntityProperty;

public class DataEntityPropertyCollection extends LinkedHashMap<String, IDataEntityProperty> implements Iterable<IDataEntityProperty> {
    public void add(IDataEntityProperty p) { put(p.getName(), p); }
    public Iterator<IDataEntityProperty> iterator() { return values().iterator(); }
}
