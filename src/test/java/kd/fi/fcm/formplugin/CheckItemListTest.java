/*
 * Tests the check-item list: default filters, effective status per org, execute and its logs, and
 * the refusals for edit, new, import and delete. Each test opens a new list and drives it by
 * primary keys, then compares notices, confirm texts and rows with what db reads from storage.
 * Status is checked per item and org to show that one org's clicks leave another org's status
 * alone. The expected values rely on the seed data: three items, with CI003 preset, two logs, and
 * org 100001 as a virtual org.
 */
package kd.fi.fcm.formplugin;

import static kd.fi.fcm.example.FcmExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.base.BaseView;
import kd.bos.orm.query.QFilter;

/** Check item list: listing, execute, effective/disable, edit, export, import and unassign, and the rules behind them. */
class CheckItemListTest extends HostTest {

    @BeforeEach
    void setUp() {
        list = openList("fcm_checkitem");
    }

    /**
     * Calling this with no values clears that filter before the search.
     */
    private void search(String column, Object... v) {
        list.setFilterValue(column, v);
        list.search();
    }

    /**
     * Returns the notices raised by execute; with no pks the selection is empty.
     */
    private String execute(Object... pks) {
        list.selectRows(pks);
        list.clickItem("execute");
        return notes(list);
    }

    /**
     * Effective flags stored for one item and org, read in id order.
     */
    private List<String> status(long item, long org) {
        return db("fcm_checkitemstatus", "iseffective", "id", new QFilter("checkitem", "=", item), new QFilter("org", "=", org));
    }

    @Test
    void listShowsItemsWithStatusOfFilteredOrg() {
        // The list opens filtered on GL and on org 100000.
        assertEquals(List.of(GL), list.getControlFilters().getFilter("bizappid.id"));
        assertEquals(List.of(100000L), list.getControlFilters().getFilter("useorg.id"));
        assertEquals(List.of("CI001//1/true", "CI002/主账簿/2/true", "CI003//系统内置/false"),
                rows(list.rows(), "number", "subbizappid", "checkmethod", "iseffective"));
        search("useorg.name", 100002L);
        // Org 100002 sees every item as not effective, since status is read for the filtered org.
        assertEquals(List.of("CI001/false", "CI002/false", "CI003/false"), rows(list.rows(), "number", "iseffective"));
    }

    @Test
    void filtersNarrowRowsAndAppF7OffersRegisteredApps() {
        search("iseffective", "0");
        assertEquals(List.of("CI003"), rows(list.rows(), "number"));
        // Clears the effective filter so that only the book-type filter applies.
        list.setFilterValue("iseffective");
        search("subbizappid", "2");
        assertEquals(List.of("CI001", "CI003"), rows(list.rows(), "number"));
        // With the fa book registrations removed, only 总账 is offered, so the app choices follow
        // those registrations.
        DB.update("DELETE FROM t_bd_accountbookregister WHERE fbizapp = 'fa'");
        assertEquals(List.of("总账"), rows(list.filterF7("bizappid.id"), "name"));
        assertEquals(List.of("总账"), rows(list.filterOptions("bizappid.name"), "name"));
    }

    @Test
    void executeRunsSelectedItemsAndWritesLogs() {
        // A run with results gives no notice; the outcome comes as a confirm whose title holds the
        // counts.
        assertEquals("", execute(1L, 2L));
        BaseView.Confirm c = list.confirms().get(0);
        assertEquals("共检查2项内容，成功1项，失败1项，出错0项。", c.title());
        assertEquals("账簿初始化检查: 通过\n账簿期间检查: 失败[账簿主账簿当前期间2026年11期未到2026年12期]", c.message());
        // The seed holds two logs, so ids above 2 are the logs written by this run.
        assertEquals(List.of("PASS", "FAIL"), db("fcm_checklog", "result", "checkitem", new QFilter("id", ">", 2L)));
        assertEquals(List.of("1", "1"), db("fcm_checklog", "subbiztypeid", "checkitem", new QFilter("id", ">", 2L)));
    }

    @Test
    void executeGivesConditionFailWithCountAndPluginError() {
        search("useorg.name", 100002L);
        // An unresolvable plug-in class counts as an error rather than a failure, while the
        // condition check fails with its matching count.
        DB.update("UPDATE t_fcm_checkingplugin SET fclassname = 'kd.fi.gl.fcm.Missing'");
        execute(1L, 2L);
        BaseView.Confirm c = list.confirms().get(0);
        assertEquals("共检查2项内容，成功0项，失败1项，出错1项。", c.title());
        assertEquals("账簿初始化检查: 失败[存在1条满足检查条件的单据。]\n账簿期间检查: 执行异常", c.message());
        assertEquals(List.of("FAIL", "ERROR"), db("fcm_checklog", "result", "checkitem", new QFilter("id", ">", 2L)));
    }

    @Test
    void executeMistakesRunNothing() {
        // Each refusal gives a notice only: nothing selected, virtual org 100001, no book type,
        // and no app.
        assertEquals("请选择需要执行的检查项。", execute());
        search("useorg.name", 100001L);
        assertEquals("虚体组织无需执行结账检查。", execute(1L));
        list.setFilterValue("useorg.name", 100000L);
        search("subbizappid");
        assertEquals("当前检查项执行需指定账簿（类型），请选择“账簿”。", execute(1L));
        search("bizappid.name");
        assertEquals("请选择“应用”。", execute(1L));
        assertTrue(list.confirms().isEmpty());
        // The log count is still the seed's two, so no refused run wrote a log.
        assertEquals(2, db("fcm_checklog", "id", "id").size());
    }

    @Test
    void disableAndEffectiveSetStatusOfFilteredOrg() {
        list.selectRows(2L);
        list.clickItem("disablebtn");
        assertEquals("失效成功。", notes(list));
        assertEquals(List.of("true", "false", "false"), rows(list.rows(), "iseffective"));
        assertEquals(List.of("false"), status(2L, 100000L));
        list.selectRows(2L, 3L);
        list.clickItem("effectivebtn");
        assertEquals("生效成功。", notes(list));
        // The result maps pk "3" to the preset item's name.
        assertEquals("系统预置检查", list.operationResult().getBillNos().get("3"));
        assertEquals(List.of("true", "true", "true"), rows(list.rows(), "iseffective"));
        assertEquals(List.of("true"), status(3L, 100000L));
        // The selection is cleared after the operation.
        assertTrue(list.getSelectedRows().isEmpty());
        search("useorg.name", 100002L);
        list.selectRows(2L);
        list.clickItem("disablebtn");
        // Disabling for org 100002 writes only that org's status; org 100000 keeps true.
        assertEquals(List.of("false"), status(2L, 100002L));
        assertEquals(List.of("true"), status(2L, 100000L));
        list.selectRows(1L);
        list.clickItem("effectivebtn");
        assertEquals(List.of("CI001/true", "CI002/false", "CI003/false"), rows(list.rows(), "number", "iseffective"));
    }

    @Test
    void effectiveWithoutOrgIsRefused() {
        // With org 0 in the context and the org filter cleared, the click is refused before any
        // status is written.
        RequestContext.set(0L, 1L);
        search("useorg.name");
        list.selectRows(2L);
        list.clickItem("disablebtn");
        assertEquals("请选择“组织”。", notes(list));
        assertEquals(List.of("true"), status(2L, 100000L));
    }

    @Test
    void deleteRemovesSelectedItems() {
        list.clickItem("tbldel");
        assertEquals("请选择要执行的数据。", notes(list));
        list.selectRows(2L);
        list.clickItem("tbldel");
        assertEquals("删除成功。", notes(list));
        assertEquals(List.of("CI001", "CI003"), rows(list.rows(), "number"));
        // The deleted item is gone from storage as well as from the list.
        assertEquals(List.of("CI001", "CI003"), db("fcm_checkitem", "number", "number"));
    }

    @Test
    void editOpensItemAndNewShowsLicenceRefusal() {
        list.selectRows(1L);
        list.clickItem("edit");
        BaseView bill = lastChild(list);
        assertEquals("fcm_checkitem", bill.getFormShowParameter().getFormId());
        assertEquals(OperationStatus.EDIT, bill.getFormShowParameter().getStatus());
        assertEquals("账簿初始化检查", bill.getValue("name"));
        list.clickItem("tblnew");
        assertEquals("bos_license_tips", lastChild(list).getFormShowParameter().getFormId());
        // The recorded cancel reason names PRO_FCM.
        assertTrue(FormHost.lastCancelForm().contains("PRO_FCM"));
    }

    @Test
    void presetItemCannotBeEditedAndNewNeedsApp() {
        list.selectRows(3L);
        list.clickItem("edit");
        assertEquals("系统预置的检查项不允许修改。", notes(list));
        search("bizappid.name");
        list.clickItem("tblnew");
        // New needs an app filter; when refused it opens no child form.
        assertEquals("请选择“应用”", notes(list));
        assertTrue(list.children().isEmpty());
    }

    @Test
    void exportFillsListColumns() {
        List<DynamicObject> exported = Arrays.asList(list.export());
        for (String f : List.of("number", "subbizappid", "checkmethod", "iseffective")) {
            // Export must give the same column values as the list, with the field key as the
            // failure message.
            assertEquals(rows(list.rows(), f), rows(exported, f), f);
        }
    }

    @Test
    void importIsRefusedByLicence() {
        list.clickItem("tblimport");
        assertEquals("bos_license_tips", lastChild(list).getFormShowParameter().getFormId());
        // The refused import opens only the licence tip, and storage still holds the three seeded
        // items.
        assertEquals(3, db("fcm_checkitem", "id", "id").size());
    }

    @Test
    void unassignCheckLetsEveryUnassignmentPass() {
        // An empty answer means no unassignment was refused.
        assertTrue(FormHost.unAssignCheck("fcm_checkitem", List.<Long[]>of(new Long[] {1L, 100002L})).isEmpty());
    }
}
