// Stand-in for the Kingdee Cosmic platform: maps entities to H2 tables (DDL, queries, loads, saves).
package kd.bos.orm;

import java.math.BigDecimal;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.*;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.*;
import kd.bos.db.DB;
import kd.bos.entity.*;
import kd.bos.entity.property.*;
import kd.bos.orm.query.QFilter;

public final class ORM {
    private static final Set<String> ENSURED = ConcurrentHashMap.newKeySet();
    private static final Map<Class<?>, String> SQL_TYPES = Map.of(String.class, "VARCHAR(2000) DEFAULT ' '",
            Long.class, "BIGINT DEFAULT 0", Integer.class, "INT DEFAULT 0", Boolean.class, "BOOLEAN DEFAULT FALSE",
            BigDecimal.class, "DECIMAL(23,10) DEFAULT 0", Date.class, "TIMESTAMP");
    private static final Map<Class<?>, Object> EMPTY = Map.of(String.class, " ", Long.class, 0L, Integer.class, 0,
            Boolean.class, false, BigDecimal.class, BigDecimal.ZERO);

    // Resolves property paths of one entity (alias t0) to columns, collecting the LEFT JOINs they walk through.
    private static final class From {
        final MainEntityType type;
        final StringBuilder joins = new StringBuilder();
        final Map<String, String> aliases = new HashMap<>();

        From(String entity) { type = table(entity); }

        String col(String path) {
            String[] segs = path.trim().split("\\.");
            DynamicObjectType t = type;
            String alias = "t0", key = "";
            for (int i = 0; i < segs.length; i++) {
                IDataEntityProperty p = t.getProperties().get(segs[i]);
                if (i == segs.length - 1 && "id".equalsIgnoreCase(segs[i])) {
                    return alias + ".fid";
                } else if (!(p instanceof DynamicProperty) || p instanceof EntryProp || ((DynamicProperty) p).isDbIgnore()) {
                    return null;
                }
                String column = alias + "." + ((DynamicProperty) p).getAlias();
                if (i == segs.length - 1 || i == segs.length - 2 && "id".equalsIgnoreCase(segs[i + 1])) {
                    return column;
                } else if (!(p instanceof BasedataProp)) {
                    return null;
                }
                key += "." + segs[i];
                if (!aliases.containsKey(key)) {
                    String a = "t" + (aliases.size() + 1);
                    aliases.put(key, a);
                    joins.append(" LEFT JOIN ").append(table(((BasedataProp) p).getBaseEntityId()).getAlias())
                            .append(' ').append(a).append(" ON ").append(a).append(".fid = ").append(column);
                }
                alias = aliases.get(key);
                t = ((BasedataProp) p).getComplexType();
            }
            return null;
        }

        String need(String path) {
            String c = col(path);
            if (c == null) {
                throw new IllegalArgumentException("Entity " + type.getName() + " has no property " + path);
            }
            return c;
        }
    }

    private static MainEntityType table(String entity) {
        MainEntityType t = EntityMetadataCache.getDataEntityType(entity);
        if (t.getAlias() == null) {
            throw new IllegalArgumentException("Entity " + entity + " has no table");
        }
        ensureTable(entity);
        return t;
    }

    // SELECT of the given property paths; each column is labelled with the path as written.
    public static String select(String entity, String fields, QFilter[] filters, String orderBy, int top, List<String> labels) {
        From f = new From(entity);
        List<String> cols = new ArrayList<>(), where = new ArrayList<>(), order = new ArrayList<>();
        for (String n : fields.split(",")) {
            if (!n.trim().isEmpty()) {
                labels.add(n.trim());
                cols.add(f.need(n) + " AS \"" + n.trim() + "\"");
            }
        }
        for (QFilter q : filters == null ? new QFilter[0] : filters) {
            if (q != null) {
                where.add("(" + q.toSql(f::col) + ")");
            }
        }
        for (String o : orderBy == null ? new String[0] : orderBy.split(",")) {
            String[] w = o.trim().split("\\s+", 2);
            if (!w[0].isEmpty()) {
                order.add(f.need(w[0]) + (w.length > 1 ? " " + w[1] : ""));
            }
        }
        return "SELECT " + String.join(", ", cols) + " FROM " + f.type.getAlias() + " t0" + f.joins
                + (where.isEmpty() ? "" : " WHERE " + String.join(" AND ", where))
                + (order.isEmpty() ? "" : " ORDER BY " + String.join(", ", order)) + (top > 0 ? " FETCH FIRST " + top + " ROWS ONLY" : "");
    }

    public static DynamicObjectCollection query(String entity, String fields, QFilter[] filters, String orderBy, int top) {
        List<String> labels = new ArrayList<>();
        String sql = select(entity, fields, filters, orderBy, top, labels);
        DynamicObjectCollection rows = new DynamicObjectCollection(new DynamicObjectType(entity), null);
        for (Object[] r : DB.select(sql)) {
            DynamicObject o = rows.addNew();
            for (int i = 0; i < r.length; i++) {
                o.set(labels.get(i), r[i]);
            }
        }
        return rows;
    }

    // Full objects in pk order: stored properties (base data by id, loaded on first access) and entry rows.
    public static DynamicObject[] load(MainEntityType type, Object[] pks) {
        table(type.getName());
        Map<Object, DynamicObject> objs = new LinkedHashMap<>();
        for (Object[] r : pks.length == 0 ? List.<Object[]>of() : DB.select(selectSql(type, "fid", type.getAlias(), pks))) {
            objs.put(r[0], fill(new DynamicObject(type), type, r, 1));
        }
        for (IDataEntityProperty p : objs.isEmpty() ? List.<IDataEntityProperty>of() : type.getProperties()) {
            if (p instanceof EntryProp) {
                EntryProp e = (EntryProp) p;
                for (Object[] r : DB.select(selectSql(e.getItemType(), "fid, fseq", e.getAlias(), objs.keySet()) + " ORDER BY fid, fseq")) {
                    fill(objs.get(r[0]).getDynamicObjectCollection(e.getName()).addNew(), e.getItemType(), r, 2).set("seq", r[1]);
                }
            }
        }
        List<DynamicObject> result = new ArrayList<>();
        for (Object pk : pks) {
            Optional.ofNullable(objs.get(DynamicObject.convert(pk, type.getPrimaryKey().getPropertyType()))).ifPresent(result::add);
        }
        return result.toArray(new DynamicObject[0]);
    }

    private static String selectSql(DynamicObjectType t, String head, String table, Object pks) {
        StringBuilder sb = new StringBuilder("SELECT ").append(head);
        stored(t).forEach(p -> sb.append(", t0.").append(p.getAlias()));
        return sb + " FROM " + table + " t0 WHERE " + new QFilter("id", "in", pks).toSql(c -> "t0.fid");
    }

    private static DynamicObject fill(DynamicObject o, DynamicObjectType t, Object[] r, int i) {
        for (DynamicProperty p : stored(t)) {
            o.set(p.getName(), r[i++]);
        }
        return o;
    }

    // The columns of a type in property order; the id (fid / fentryid) comes first.
    private static List<DynamicProperty> stored(DynamicObjectType t) {
        List<DynamicProperty> list = new ArrayList<>();
        for (IDataEntityProperty p : t.getProperties()) {
            DynamicProperty d = p instanceof DynamicProperty && !(p instanceof EntryProp) ? (DynamicProperty) p : null;
            if (d != null && !d.isDbIgnore() && d.getAlias() != null && !d.getAlias().isEmpty()) {
                list.add(d);
            }
        }
        return list;
    }

    // Value type of a column; a base data column holds the referenced entity's id.
    private static Class<?> columnType(IDataEntityProperty p) {
        return p instanceof BasedataProp ? columnType(EntityMetadataCache.getDataEntityType(((BasedataProp) p).getBaseEntityId())
                .getPrimaryKey()) : p.getPropertyType();
    }

    public static void ensureTable(String entity) {
        MainEntityType t = EntityMetadataCache.getDataEntityType(entity);
        if (t.getAlias() != null && ENSURED.add(entity)) {
            DB.direct(createSql(t, t.getAlias(), ""), null);
            String fid = ", fid " + SQL_TYPES.get(columnType(t.getPrimaryKey())) + ", fseq INT DEFAULT 0";
            for (IDataEntityProperty p : t.getProperties()) {
                if (p instanceof EntryProp) {
                    DB.direct(createSql(((EntryProp) p).getItemType(), ((EntryProp) p).getAlias(), fid), null);
                }
            }
        }
    }

    private static String createSql(DynamicObjectType t, String table, String more) {
        List<String> cols = new ArrayList<>();
        for (DynamicProperty p : stored(t)) {
            String type = SQL_TYPES.get(columnType(p));
            type = p.getName().contains("json") ? type.replace("2000", "1000000") : type;
            cols.add(p.getAlias() + " " + type + (cols.isEmpty() ? " PRIMARY KEY" + more : ""));
        }
        return "CREATE TABLE IF NOT EXISTS " + table + " (" + String.join(", ", cols) + ")";
    }

    // Writes each object (a new id when empty; an existing row is replaced) and its entry rows; empty values as ' ' / 0.
    public static Object[] save(DynamicObject[] objs) {
        Object[] pks = new Object[objs.length];
        for (int k = 0; k < objs.length; k++) {
            DynamicObject o = objs[k];
            MainEntityType t = table(o.getDataEntityType().getName());
            t = o.getDataEntityType() instanceof MainEntityType ? (MainEntityType) o.getDataEntityType() : t;
            if (isEmpty(o.get("id"))) {
                o.set("id", columnType(t.getPrimaryKey()) == String.class ? UUID.randomUUID().toString() : (Object) DB.genLongId());
            }
            Object pk = pks[k] = o.get("id");
            insert(t.getAlias(), o, t, List.of());
            for (IDataEntityProperty p : t.getProperties()) {
                if (p instanceof EntryProp) {
                    EntryProp e = (EntryProp) p;
                    DB.update("DELETE FROM " + e.getAlias() + " WHERE fid = ?", pk);
                    int seq = 0;
                    for (DynamicObject row : o.getDynamicObjectCollection(e.getName())) {
                        row.set("id", isEmpty(row.get("id")) ? DB.genLongId() : row.get("id"));
                        insert(e.getAlias(), row, e.getItemType(), List.of(pk, ++seq));
                    }
                }
            }
        }
        return pks;
    }

    private static void insert(String table, DynamicObject o, DynamicObjectType t, List<Object> more) {
        List<String> names = new ArrayList<>();
        List<Object> vals = new ArrayList<>();
        for (DynamicProperty p : stored(t)) {
            Object v = DynamicObject.convert(o.get(p.getName() + (p instanceof BasedataProp ? ".id" : "")), columnType(p));
            names.add(p.getAlias());
            vals.add(v == null || "".equals(v) ? EMPTY.get(columnType(p)) : v);
        }
        names.addAll(more.isEmpty() ? List.of() : List.of("fid", "fseq"));
        vals.addAll(more);
        DB.update("MERGE INTO " + table + " (" + String.join(", ", names) + ") KEY (" + names.get(0) + ") VALUES ("
                + String.join(", ", Collections.nCopies(vals.size(), "?")) + ")", vals.toArray());
    }

    private static boolean isEmpty(Object pk) {
        return pk == null || pk instanceof Number && ((Number) pk).longValue() == 0 || pk.toString().trim().isEmpty();
    }
}
