// Stand-in for the Cosmic platform: a data object.
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.*;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.*;
import kd.bos.entity.property.*;
import kd.bos.orm.ORM;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class DynamicObject {
    private final DynamicObjectType type;
    private final Map<String, Object> values = new HashMap<>();

    private record Ref(String entity, Object id) { }

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
        for (IDataEntityProperty p : type == null ? List.<IDataEntityProperty>of() : type.getProperties()) {
            if (p instanceof DynamicSimpleProperty s) {
                set(p.getName(), s.getDefValue() == null && p.getPropertyType() == Boolean.class ? Boolean.FALSE : s.getDefValue());
            }
        }
    }

    public DynamicObjectType getDataEntityType() { return type; }
    public Object getPkValue() { return get("id"); }
    public String getString(String name) { return Objects.toString(get(name), null); }
    public long getLong(String name) { return as(name, Long.class, 0L); }
    public int getInt(String name) { return as(name, Integer.class, 0); }
    public boolean getBoolean(String name) { return as(name, Boolean.class, false); }
    private <T> T as(String name, Class<T> t, T empty) { return Objects.requireNonNullElse(t.cast(convert(get(name), t)), empty); }
    public DynamicObject getDynamicObject(String name) { return (DynamicObject) get(name); }
    private IDataEntityProperty prop(String name) { return type == null ? null : type.getProperties().get(name); }

    public Object get(String name) {
        Object v = values.get(name);
        int dot = name.indexOf('.');
        if (v == null && !values.containsKey(name) && dot > 0) {
            if (values.get(name.substring(0, dot)) instanceof Ref r && "id".equals(name.substring(dot + 1))) return r.id;
            return get(name.substring(0, dot)) instanceof DynamicObject o ? o.get(name.substring(dot + 1)) : null;
        } else if (v == null && prop(name) instanceof EntryProp e) {
            values.put(name, v = new DynamicObjectCollection(e.getItemType(), this));
        } else if (v instanceof Ref r) {
            values.put(name, v = BusinessDataServiceHelper.loadSingle(r.id, r.entity));
        }
        return v;
    }

    public void set(String name, Object value) {
        IDataEntityProperty p = prop(name);
        if (p instanceof BasedataProp b && value != null && !(value instanceof DynamicObject)) {
            value = ORM.isEmpty(value) ? null : new Ref(b.getBaseEntityId(), value);
        } else if (p instanceof DynamicSimpleProperty) {
            value = convert(value, p.getPropertyType());
        }
        values.put(name, value);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        if (get(name) == null) values.put(name, new DynamicObjectCollection(null, this));
        return (DynamicObjectCollection) get(name);
    }

    public static Object convert(Object v, Class<?> t) {
        v = v instanceof DynamicObject o ? o.getPkValue() : v;
        if (v == null || t.isInstance(v)) return v;
        if (t == String.class) return v.toString();
        String s = v.toString().trim();
        if (t == Boolean.class) return v instanceof Number n ? n.intValue() != 0 : "1".equals(s) || "true".equalsIgnoreCase(s);
        if (s.isEmpty() || t == Date.class) return s.isEmpty() ? null : v instanceof Number n ? new Date(n.longValue()) : v;
        BigDecimal d = new BigDecimal(s);
        return t == Long.class ? (Object) d.longValue() : t == Integer.class ? (Object) d.intValue() : v;
    }
}
