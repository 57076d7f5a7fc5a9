// Stand-in for the Cosmic platform: the list's filter panel.
package kd.bos.filter;

import kd.bos.form.container.Container;

public class FilterContainer extends Container { }
