// Stand-in for the Cosmic platform: the filter panel's columns.
package kd.bos.filter;

import java.util.*;
import kd.bos.form.control.Control;

public class FilterGridView extends Control {
    private final List<FilterColumn> columns = new ArrayList<>();

    public List<FilterColumn> getFilterColumns() { return columns; }
}
