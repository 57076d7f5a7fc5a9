// Stand-in for the Kingdee Cosmic platform: the filter panel's columns.
package kd.bos.filter;

import java.util.ArrayList;
import java.util.List;

import kd.bos.form.control.Control;

public class FilterGridView extends Control {
    private final List<FilterColumn> filterColumns = new ArrayList<>();

    public List<FilterColumn> getFilterColumns() { return filterColumns; }
}
