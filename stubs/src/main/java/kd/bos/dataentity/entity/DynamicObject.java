// Stand-in for the Kingdee Cosmic platform: a data object holding values by property name.
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.*;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.*;
import kd.bos.entity.property.*;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class DynamicObject {
    private final DynamicObjectType type;
    private final Map<String, Object> values = new HashMap<>();

    // A base data value set by id: loaded on first access.
    private static final class Ref {
        final String entity;
        final Object id;

        Ref(String entity, Object id) {
            this.entity = entity;
            this.id = id;
        }
    }

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
        for (IDataEntityProperty p : type == null ? List.<IDataEntityProperty>of() : type.getProperties()) {
            if (p instanceof DynamicSimpleProperty) {
                Object d = ((DynamicSimpleProperty) p).getDefValue();
                set(p.getName(), d == null && p.getPropertyType() == Boolean.class ? Boolean.FALSE : d);
            }
        }
    }

    public DynamicObjectType getDataEntityType() { return type; }
    public Object getPkValue() { return get("id"); }
    public String getString(String name) { return get(name) == null ? null : get(name).toString(); }
    public long getLong(String name) { return Optional.ofNullable((Long) convert(get(name), Long.class)).orElse(0L); }
    public int getInt(String name) { return Optional.ofNullable((Integer) convert(get(name), Integer.class)).orElse(0); }
    public boolean getBoolean(String name) { return Boolean.TRUE.equals(convert(get(name), Boolean.class)); }
    public BigDecimal getBigDecimal(String name) { return Optional.ofNullable((BigDecimal) convert(get(name), BigDecimal.class)).orElse(BigDecimal.ZERO); }
    public Date getDate(String name) { return (Date) convert(get(name), Date.class); }
    public DynamicObject getDynamicObject(String name) { return (DynamicObject) get(name); }
    private IDataEntityProperty prop(String name) { return type == null ? null : type.getProperties().get(name); }

    // A dotted path ("org.name", "org.id") walks into base data values.
    public Object get(String name) {
        Object v = values.get(name);
        int dot = name.indexOf('.');
        if (v == null && !values.containsKey(name) && dot > 0) {
            Object h = values.get(name.substring(0, dot));
            if (h instanceof Ref && "id".equals(name.substring(dot + 1))) {
                return ((Ref) h).id;
            }
            h = get(name.substring(0, dot));
            return h instanceof DynamicObject ? ((DynamicObject) h).get(name.substring(dot + 1)) : null;
        } else if (v == null && prop(name) instanceof EntryProp) {
            values.put(name, v = new DynamicObjectCollection(((EntryProp) prop(name)).getItemType(), this));
        } else if (v instanceof Ref) {
            values.put(name, v = BusinessDataServiceHelper.loadSingle(((Ref) v).id, ((Ref) v).entity));
        }
        return v;
    }

    // Converts to the property's type; a base data property takes an object or its id; other names are kept as is.
    public void set(String name, Object value) {
        IDataEntityProperty p = prop(name);
        if (p instanceof BasedataProp && value != null && !(value instanceof DynamicObject)) {
            boolean empty = value instanceof Number ? ((Number) value).longValue() == 0 : value.toString().trim().isEmpty();
            value = empty ? null : new Ref(((BasedataProp) p).getBaseEntityId(), value);
        } else if (p instanceof DynamicSimpleProperty) {
            value = convert(value, p.getPropertyType());
        }
        values.put(name, value);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        if (get(name) == null) {
            values.put(name, new DynamicObjectCollection(null, this));
        }
        return (DynamicObjectCollection) get(name);
    }

    public static Object convert(Object v, Class<?> t) {
        v = v instanceof DynamicObject ? ((DynamicObject) v).getPkValue() : v;
        if (v == null || t == null || t.isInstance(v)) {
            return v;
        } else if (t == String.class) {
            return v.toString();
        }
        String s = v.toString().trim();
        if (t == Boolean.class) {
            return v instanceof Number ? ((Number) v).intValue() != 0 : "1".equals(s) || "true".equalsIgnoreCase(s);
        } else if (s.isEmpty() || t == Date.class) {
            return s.isEmpty() ? null : v instanceof Number ? new Date(((Number) v).longValue()) : v;
        }
        BigDecimal d = new BigDecimal(s);
        return t == Long.class ? (Object) d.longValue() : t == Integer.class ? (Object) d.intValue() : t == BigDecimal.class ? d : v;
    }
}
