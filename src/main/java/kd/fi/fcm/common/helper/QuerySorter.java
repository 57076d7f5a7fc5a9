/*
 * Holds one sort field text and joins several into one comma-separated order clause.
 */
package kd.fi.fcm.common.helper;

import java.util.List;
import java.util.stream.Collectors;

/**
 * 查询排序字段，如 "sequence" 或 "number desc"
 */
public record QuerySorter(String field) {

    /** 多个排序字段合成查询用的排序文本，无排序时为null */
    public static String orderBy(List<QuerySorter> sorters) {
        // E.g. ["sequence", "number desc"] gives "sequence,number desc"; null and empty lists both
        // give null.
        return sorters == null || sorters.isEmpty() ? null
                : sorters.stream().map(QuerySorter::field).collect(Collectors.joining(","));
    }
}
