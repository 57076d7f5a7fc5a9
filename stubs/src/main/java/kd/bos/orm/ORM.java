// Stand-in for the Cosmic platform: entities in H2 tables.
package kd.bos.orm;

import java.util.*;
import kd.bos.dataentity.entity.*;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.*;
import kd.bos.db.DB;
import kd.bos.entity.*;
import kd.bos.entity.property.*;
import kd.bos.orm.query.QFilter;

public final class ORM {
    private static final Set<String> ENSURED = new HashSet<>();
    private static final Map<Class<?>, String> SQL_TYPES = Map.of(String.class, "VARCHAR(2000) DEFAULT ' '",
            Long.class, "BIGINT DEFAULT 0", Integer.class, "INT DEFAULT 0", Boolean.class, "BOOLEAN DEFAULT FALSE",
            Date.class, "TIMESTAMP");
    private static final Map<Class<?>, Object> EMPTY = Map.of(String.class, " ", Long.class, 0L, Integer.class, 0, Boolean.class, false);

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
                boolean last = i == segs.length - 1;
                if (last && "id".equalsIgnoreCase(segs[i])) return alias + ".fid";
                if (!(t.getProperties().get(segs[i]) instanceof DynamicProperty p) || p instanceof EntryProp || p.isDbIgnore()) return null;
                String column = alias + "." + p.getAlias();
                if (last || i == segs.length - 2 && "id".equalsIgnoreCase(segs[i + 1])) return column;
                if (!(p instanceof BasedataProp b)) return null;
                MainEntityType bt = table(b.getBaseEntityId());
                alias = aliases.computeIfAbsent(key += "." + segs[i], k -> {
                    String a = "t" + (aliases.size() + 1);
                    joins.append(" LEFT JOIN " + bt.getAlias() + " " + a + " ON " + a + ".fid = " + column);
                    return a;
                });
                t = bt;
            }
            return null;
        }

        String need(String path) {
            return Optional.ofNullable(col(path))
                    .orElseThrow(() -> new IllegalArgumentException("Entity " + type.getName() + " has no property " + path));
        }
    }

    private static MainEntityType table(String entity) {
        MainEntityType t = EntityMetadataCache.getDataEntityType(entity);
        if (t.getAlias() == null) throw new IllegalArgumentException("Entity " + entity + " has no table");
        ensureTable(entity);
        return t;
    }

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
            if (q != null) where.add("(" + q.toSql(f::col) + ")");
        }
        for (String o : orderBy == null ? new String[0] : orderBy.split(",")) {
            String[] w = o.trim().split("\\s+", 2);
            if (!w[0].isEmpty()) order.add(f.need(w[0]) + (w.length > 1 ? " " + w[1] : ""));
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
            for (int i = 0; i < r.length; i++) o.set(labels.get(i), r[i]);
        }
        return rows;
    }

    public static DynamicObject[] load(DynamicObjectType dt, Object[] pks) {
        MainEntityType t = dt instanceof MainEntityType m ? m : table(dt.getName());
        table(t.getName());
        Map<Object, DynamicObject> objs = new LinkedHashMap<>();
        for (Object[] r : pks.length == 0 ? List.<Object[]>of() : DB.select(selectSql(t, "fid", t.getAlias(), pks))) {
            objs.put(r[0], fill(new DynamicObject(t), t, r, 1));
        }
        for (EntryProp e : objs.isEmpty() ? List.<EntryProp>of() : entries(t)) {
            for (Object[] r : DB.select(selectSql(e.getItemType(), "fid, fseq", e.getAlias(), objs.keySet()) + " ORDER BY fid, fseq")) {
                fill(objs.get(r[0]).getDynamicObjectCollection(e.getName()).addNew(), e.getItemType(), r, 2).set("seq", r[1]);
            }
        }
        return Arrays.stream(pks).map(pk -> objs.get(DynamicObject.convert(pk, t.getPrimaryKey().getPropertyType())))
                .filter(Objects::nonNull).toArray(DynamicObject[]::new);
    }

    private static String selectSql(DynamicObjectType t, String head, String table, Object pks) {
        StringBuilder sb = new StringBuilder("SELECT " + head);
        stored(t).forEach(p -> sb.append(", t0." + p.getAlias()));
        return sb + " FROM " + table + " t0 WHERE " + new QFilter("id", "in", pks).toSql(c -> "t0.fid");
    }

    private static DynamicObject fill(DynamicObject o, DynamicObjectType t, Object[] r, int i) {
        for (DynamicProperty p : stored(t)) o.set(p.getName(), r[i++]);
        return o;
    }

    private static List<DynamicProperty> stored(DynamicObjectType t) {
        return t.getProperties().values().stream().filter(p -> p instanceof DynamicProperty d && !(p instanceof EntryProp)
                && !d.isDbIgnore() && d.getAlias() != null).map(DynamicProperty.class::cast).toList();
    }

    private static List<EntryProp> entries(DynamicObjectType t) {
        return t.getProperties().values().stream().filter(EntryProp.class::isInstance).map(EntryProp.class::cast).toList();
    }

    private static Class<?> columnType(IDataEntityProperty p) {
        return p instanceof BasedataProp b ? columnType(EntityMetadataCache.getDataEntityType(b.getBaseEntityId()).getPrimaryKey())
                : p.getPropertyType();
    }

    public static void ensureTable(String entity) {
        MainEntityType t = EntityMetadataCache.getDataEntityType(entity);
        if (t.getAlias() != null && ENSURED.add(entity)) {
            DB.direct(createSql(t, t.getAlias(), ""), null);
            String fid = ", fid " + SQL_TYPES.get(columnType(t.getPrimaryKey())) + ", fseq INT DEFAULT 0";
            entries(t).forEach(e -> DB.direct(createSql(e.getItemType(), e.getAlias(), fid), null));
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

    public static Object[] save(DynamicObject[] objs) {
        Object[] pks = new Object[objs.length];
        for (int k = 0; k < objs.length; k++) {
            DynamicObject o = objs[k];
            MainEntityType t = table(o.getDataEntityType().getName());
            t = o.getDataEntityType() instanceof MainEntityType m ? m : t;
            if (isEmpty(o.get("id"))) {
                o.set("id", columnType(t.getPrimaryKey()) == String.class ? UUID.randomUUID().toString() : (Object) DB.genLongId());
            }
            Object pk = pks[k] = o.get("id");
            insert(t.getAlias(), o, t, List.of());
            for (EntryProp e : entries(t)) {
                DB.update("DELETE FROM " + e.getAlias() + " WHERE fid = ?", pk);
                int seq = 0;
                for (DynamicObject row : o.getDynamicObjectCollection(e.getName())) {
                    row.set("id", isEmpty(row.get("id")) ? DB.genLongId() : row.get("id"));
                    insert(e.getAlias(), row, e.getItemType(), List.of(pk, ++seq));
                }
            }
        }
        return pks;
    }

    public static void delete(String entity, Object[] pks) {
        MainEntityType t = table(entity);
        for (Object pk : pks) {
            DB.update("DELETE FROM " + t.getAlias() + " WHERE fid = ?", pk);
            entries(t).forEach(e -> DB.update("DELETE FROM " + e.getAlias() + " WHERE fid = ?", pk));
        }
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

    public static boolean isEmpty(Object pk) {
        return pk == null || pk instanceof Number n && n.longValue() == 0 || pk.toString().trim().isEmpty();
    }
}
