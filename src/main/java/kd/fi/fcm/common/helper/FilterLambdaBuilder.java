/*
 * Collects QFilter conditions in the order they are added; addFilter returns the builder for
 * chaining, and toArray hands the conditions over for a query.
 */
package kd.fi.fcm.common.helper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.query.QFilter;

/**
 * 查询条件构建器：逐个追加“属性 比较符 值”条件，条件之间为且
 */
public class FilterLambdaBuilder {

    private final List<QFilter> filters = new ArrayList<>();

    public FilterLambdaBuilder() {
    }

    public FilterLambdaBuilder(String property, String compare, Object value) {
        addFilter(property, compare, value);
    }

    public FilterLambdaBuilder addFilter(String property, String compare, Object value) {
        filters.add(new QFilter(property, compare, value));
        return this;
    }

    public QFilter[] toArray() {
        // Returns a new array on each call; the builder stays usable, and later filters are
        // appended after the earlier ones.
        return filters.toArray(new QFilter[0]);
    }
}
