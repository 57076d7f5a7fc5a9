/*
 * Wraps each row of a DynamicObjectCollection in a domain object once, in the constructor, and
 * keeps the original collection available through source().
 */
package kd.fi.fcm.common.domain;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

/**
 * 领域对象集合：把实体数据集合逐条包装为领域对象，处理结果写回原集合
 */
public class DomainObjectCollection<T> {

    private final DynamicObjectCollection source;

    private final List<T> items = new ArrayList<>();

    public DomainObjectCollection(DynamicObjectCollection source, Class<T> domainClass) {
        // A null source is replaced by an empty collection, so source() is never null and no items
        // are built.
        this.source = source == null ? new DynamicObjectCollection() : source;
        try {
            // getConstructor finds only a public constructor that takes a DynamicObject. A missing
            // constructor, or one that fails, becomes IllegalArgumentException.
            Constructor<T> constructor = domainClass.getConstructor(DynamicObject.class);
            // Wrapping happens only here, so rows added to source later have no item.
            for (DynamicObject obj : this.source) {
                items.add(constructor.newInstance(obj));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("domain object without (DynamicObject) constructor: " + domainClass, e);
        }
    }

    public void handle(Consumer<T> handler) {
        items.forEach(handler);
    }

    public DynamicObjectCollection source() {
        return source;
    }

    public List<T> toList() {
        // Returns a new list on each call, holding the same wrapper objects.
        return new ArrayList<>(items);
    }
}
