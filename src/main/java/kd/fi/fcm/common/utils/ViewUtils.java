/*
 * Reads a single value from the list control filters.
 */
package kd.fi.fcm.common.utils;

import java.util.List;
import java.util.Optional;

import kd.bos.entity.filter.ControlFilters;

import org.apache.commons.lang3.StringUtils;

/**
 * 视图工具
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** 取列表过滤字段唯一的过滤值；没有过滤、多个值或空值时为空 */
    public static Optional<String> getSingleFilterParameter(ControlFilters controlFilters, String field) {
        List<Object> values = controlFilters == null ? null : controlFilters.getFilter(field);
        // E.g. values ["100"] give "100"; null filters, a missing field, [] or ["1","2"] give
        // empty, as does a null first value.
        if (values == null || values.size() != 1 || values.get(0) == null) {
            return Optional.empty();
        }
        // A lone blank value such as " " also gives empty.
        return Optional.of(values.get(0).toString()).filter(StringUtils::isNotBlank);
    }
}
