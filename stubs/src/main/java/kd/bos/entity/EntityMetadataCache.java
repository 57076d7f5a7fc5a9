// Stand-in for the Cosmic platform: reads entity metadata JSON.
package kd.bos.entity;

import java.io.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;
import com.alibaba.fastjson.*;
import com.alibaba.fastjson.parser.Feature;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.*;
import kd.bos.entity.property.*;

public class EntityMetadataCache {
    private static final Map<String, MainEntityType> CACHE = new ConcurrentHashMap<>();
    private static final Map<String, Supplier<DynamicProperty>> TYPES = Map.of("text", TextProp::new, "long", LongProp::new,
            "bigint", BigIntProp::new, "int", IntegerProp::new, "boolean", BooleanProp::new, "combo", ComboProp::new,
            "date", DateTimeProp::new, "basedata", BasedataProp::new);

    /**
     * In this stub the type is built from a /metadata/<number>.json classpath resource, unlike the
     * Cosmic platform, which reads entity metadata from its own metadata store.
     */
    public static MainEntityType getDataEntityType(String number) { return CACHE.computeIfAbsent(number, EntityMetadataCache::read); }

    // metadata/<number>.json, empty when there is none
    public static JSONObject json(String number) {
        try (InputStream in = EntityMetadataCache.class.getResourceAsStream("/metadata/" + number + ".json")) {
            return in == null ? new JSONObject() : JSON.parseObject(in.readAllBytes(), Feature.OrderedField);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static MainEntityType read(String number) {
        JSONObject m = json(number);
        if (m.isEmpty()) throw new IllegalArgumentException("Entity " + number + " has no metadata");
        MainEntityType t = new MainEntityType(number, m.getString("name"), m.getString("table"));
        if (t.getAlias() != null) t.addProperty(prop("id", "string".equals(m.getString("pkType")) ? "text" : "long", "fid"));
        addFields(t, m.getJSONObject("fields"));
        JSONObject entries = m.getJSONObject("entries");
        for (String name : entries == null ? Set.<String>of() : entries.keySet()) {
            JSONObject entry = entries.getJSONObject(name);
            EntryProp e = new EntryProp(name, entry.getString("table"));
            e.getItemType().addProperty(prop("id", "long", "fentryid"));
            addFields(e.getItemType(), entry.getJSONObject("fields"));
            t.addProperty(e);
        }
        return t;
    }

    private static void addFields(DynamicObjectType t, JSONObject fields) {
        for (Map.Entry<String, Object> f : fields == null ? new JSONObject().entrySet() : fields.entrySet()) {
            JSONObject spec = f.getValue() instanceof JSONObject j ? j : new JSONObject(Map.of("type", f.getValue()));
            DynamicProperty p = prop(f.getKey(), spec.getString("type"), null);
            p.setDisplayName(new LocaleString(Objects.toString(spec.get("name"), f.getKey())));
            p.setMustInput(spec.getBooleanValue("mustInput"));
            if (p instanceof BasedataProp b) b.setBaseEntityId(spec.getString("entity"));
            else ((FieldProp) p).setDefValue(spec.get("default"));
            t.addProperty(p);
        }
    }

    private static DynamicProperty prop(String name, String type, String column) {
        DynamicProperty p = Optional.ofNullable(TYPES.get(type)).orElseThrow(() -> new IllegalArgumentException(
                "Unknown field type '" + type + "' of field " + name)).get();
        p.setName(name);
        p.setAlias(column != null ? column : p instanceof BasedataProp ? "f" + name + "id" : "f" + name);
        return p;
    }
}
