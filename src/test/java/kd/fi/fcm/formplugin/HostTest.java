/*
 * Gives every test a freshly loaded seed and a request context for org 100000 before it runs. It
 * also turns views, notices and query results into string lists that assertions compare directly.
 * Subclass setUp methods run after loadSeed, and the list field holds the view they open.
 */
package kd.fi.fcm.formplugin;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.field.ComboEdit;
import kd.bos.mvc.base.BaseView;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.fi.fcm.example.FcmExample;

/** Base of the tests: the example seed loaded anew and the user in org 集团 before each test; what views and data show. */
abstract class HostTest {
    protected ListView list;

    @BeforeEach
    void loadSeed() throws Exception {
        FcmExample.load("example/seed.sql");
        // Org 100000 and user 1; set also creates a new context and so a new request id, which
        // lets tests find only the rows saved in the current test.
        RequestContext.set(100000L, 1L);
    }

    static List<String> rows(List<DynamicObject> rows, String... fs) {
        // Each row becomes its field values joined by "/" via String.valueOf, so a null field
        // reads null and an empty string leaves nothing between the slashes.
        return rows.stream().map(r -> Arrays.stream(fs).map(f -> String.valueOf(r.get(f))).collect(Collectors.joining("/")))
                .collect(Collectors.toList());
    }

    static String notes(BaseView v) {
        String s = v.notices().stream().map(BaseView.Notice::text).collect(Collectors.joining("|"));
        // Clearing the notices makes each call return only the notices raised since the previous
        // call.
        v.notices().clear();
        return s;
    }

    static List<String> db(String entity, String f, String order, QFilter... q) {
        // Only field f is queried and returned, ordered by order; with no filter, as in the log
        // count check, every row comes back.
        return rows(QueryServiceHelper.query(entity, f, q, order), f);
    }

    static List<String> combo(BaseView v, String key) {
        // Items come out as value=caption, for example 1=主账簿.
        return ((ComboEdit) v.getControl(key)).getComboItems().stream()
                .map(x -> x.getValue() + "=" + x.getCaption().getLocaleValue()).collect(Collectors.toList());
    }
}
