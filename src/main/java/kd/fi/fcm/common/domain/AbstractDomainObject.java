/*
 * Base class for domain wrappers: subclasses read fields from the held DynamicObject, and
 * reference fields can be reduced to their primary key.
 */
package kd.fi.fcm.common.domain;

import kd.bos.dataentity.entity.DynamicObject;
import kd.fi.fcm.common.utils.DataTypeConverter;

/**
 * 领域对象基类：包装一个实体数据对象，取值均读自该对象
 */
public abstract class AbstractDomainObject {

    private final DynamicObject source;

    protected AbstractDomainObject(DynamicObject source) {
        this.source = source;
    }

    public DynamicObject getSourceDynamicObject() {
        return source;
    }

    /** 基础资料字段的主键（字段值可为对象或主键本身） */
    protected Object refId(String field) {
        Object value = source.get(field);
        // A reference field may hold the loaded object or the key itself, and both give the key.
        return value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
    }

    protected Long refLongId(String field) {
        Long id = DataTypeConverter.safetyToLong(refId(field));
        // A zero id, like a null one, becomes null, so callers only need to test for null.
        return id == null || id == 0L ? null : id;
    }
}
