/*
 * Converts loosely typed values to Long, returning null instead of throwing.
 */
package kd.fi.fcm.common.utils;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 数据类型安全转换
 */
public final class DataTypeConverter {

    private DataTypeConverter() {
    }

    /** 转为Long：数值、数字文本、基础资料对象（取主键）；空值或无法转换时为null */
    public static Long safetyToLong(Object value) {
        if (value instanceof DynamicObject) {
            // A dynamic object is replaced by its primary key, which then goes through the same
            // rules below.
            value = ((DynamicObject) value).getPkValue();
        }
        if (value instanceof Number) {
            // Fractions are truncated, e.g. 3.9 gives 3.
            return ((Number) value).longValue();
        }
        if (value == null) {
            return null;
        }
        try {
            // Text is trimmed first, so " 42 " gives 42, while "4.2" or "abc" give null.
            return Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
