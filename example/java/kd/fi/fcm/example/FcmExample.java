/*
 * Runs the financial-close forms end to end as a console walk-through. main loads seed data into
 * tables that are first created and emptied, sets the request context, and then runs each scenario
 * in a fixed order. Each scenario opens a list or form through FormHost, clicks buttons, and
 * prints rows and messages. All scenarios share one database, so a later scenario sees what an
 * earlier one saved; deleteCheckItem, for example, removes the CI002 that checkItemForm saved. The
 * public helpers are imported statically by the tests, and show clears a view's messages after
 * printing them so each printout holds only new ones.
 */
package kd.fi.fcm.example;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.form.FormShowParameter;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.control.Label;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.ComboItem;
import kd.bos.list.ListShowParameter;
import kd.bos.mq.MQFactory;
import kd.bos.mvc.FormHost;
import kd.bos.mvc.base.BaseView;
import kd.bos.mvc.list.ListView;

/**
 * 示例：扮演宿主。加载种子数据，设置请求上下文，打开各表单并执行每个作业的一次用户操作，打印视图所示内容。
 */
public class FcmExample {

    /**
     * Application id used as bizappid in the general-ledger scenarios; the check-item list's
     * default bizappid filter equals this value.
     */
    public static final String GL = "83bfebc8000017ac";
    /**
     * Second application id, printed as 固定资产 wherever the scenarios switch to it.
     */
    public static final String FA = "83bfebc800001aac";

    /**
     * The optional first argument replaces the default seed file. The request context must be set
     * after loading and before any form opens; 100000 is also the useorg.id the check-item list
     * filters on by default.
     */
    public static void main(String[] args) throws Exception {
        load(args.length > 0 ? args[0] : "example/seed.sql");
        RequestContext.set(100000L, 1L);
        checkItemList();
        checkItemForm();
        checkLogList();
        financialClose();
        pluginManagement();
        deleteCheckItem();
    }

    /**
     * 建表并载入SQL文件（先清空所有表）
     */
    public static void load(String sqlFile) throws Exception {
        // getResources may return several metadata directories, and every file name in them, minus
        // ".json", becomes a table name to ensure. new File on the URI needs each directory to be
        // a file: URL.
        for (URL dir : Collections.list(FcmExample.class.getClassLoader().getResources("metadata"))) {
            for (String f : new File(dir.toURI()).list()) {
                DB.ensureTable(f.replace(".json", ""));
            }
        }
        // Every table in the public schema is emptied, so a rerun starts from the seed file alone
        // and not from rows left by an earlier run.
        for (Object[] t : DB.select("SELECT table_name FROM information_schema.tables WHERE table_schema = 'public'")) {
            DB.update("DELETE FROM " + t[0]);
        }
        String sql = new String(Files.readAllBytes(Paths.get(sqlFile)), StandardCharsets.UTF_8);
        // Comment lines are removed first; (?m) makes ^ and $ match per line. The text is then
        // split at a semicolon followed by optional whitespace and a newline, so "A;\nB;\n" gives
        // A and B. A final semicolon with no newline after it stays in the last statement.
        for (String stmt : sql.replaceAll("(?m)^--.*$", "").split(";\\s*\n")) {
            // Pieces left empty by removed comments or by blank lines between statements are
            // skipped rather than sent to the database.
            if (!stmt.isBlank()) {
                DB.update(stmt);
            }
        }
    }

    public static ListView openList(String entity) {
        ListShowParameter p = new ListShowParameter();
        p.setBillFormId(entity);
        // The cast assumes FormHost returns a ListView for a ListShowParameter.
        return (ListView) FormHost.open(p);
    }

    public static BaseView openForm(String formId) {
        FormShowParameter p = new FormShowParameter();
        p.setFormId(formId);
        return FormHost.open(p);
    }

    public static BaseView lastChild(BaseView view) {
        // Returns the view opened most recently from this one, or null if none is open. Callers
        // below dereference the result straight away, so they depend on the preceding click having
        // opened a form.
        return view.children().isEmpty() ? null : view.children().get(view.children().size() - 1);
    }

    /** 检查项列表：列表、执行、生效/失效、新增/修改、引出、引入、取消分配 */
    private static void checkItemList() {
        ListView list = openList("fcm_checkitem");
        // The list starts filtered on GL and on org 100000, the org set in main.
        rows("check item list (GL, org 集团)", list, "number", "name", "subbizappid", "checkmethod", "iseffective");
        // Rows are selected by primary key, not by position.
        list.selectRows(1L, 2L);
        list.clickItem("execute");
        show("execute two items", list);
        // With the selection cleared, the second execute shows the refusal notice and runs no
        // check.
        list.clearSelection();
        list.clickItem("execute");
        show("execute with no row selected", list);
        list.selectRows(2L);
        list.clickItem("disablebtn");
        // operationResult holds the result of the last operation; getBillNos maps primary keys to
        // bill numbers.
        show("disable CI002 " + list.operationResult().getBillNos(), list);
        rows("rows after disable", list, "number", "iseffective");
        list.selectRows(2L);
        list.clickItem("effectivebtn");
        show("effective CI002", list);
        rows("rows after effective", list, "number", "iseffective");
        list.selectRows(1L);
        list.clickItem("edit");
        // Edit opens the bill as a child of the list, so the newest child is the CI001 bill.
        BaseView bill = lastChild(list);
        System.out.println("edit CI001 opens " + bill.getFormShowParameter().getFormId() + " " + bill.getFormShowParameter().getStatus()
                + ": " + bill.getValue("number") + " " + bill.getValue("name"));
        // Item 3 is preset, so edit is refused with a notice and opens no bill.
        list.selectRows(3L);
        list.clickItem("edit");
        show("edit preset item CI003", list);
        list.clickItem("tblnew");
        // New is refused by the licence check; lastCancelForm gives the reason the host recorded.
        System.out.println("new refused by the licence: " + FormHost.lastCancelForm());
        System.out.println("export: " + java.util.Arrays.stream(list.export())
                .map(x -> x.getString("number") + "/" + x.getString("subbizappid") + "/" + x.getString("iseffective")).collect(Collectors.toList()));
        list.clickItem("tblimport");
        System.out.println("import refused, opened " + lastChild(list).getFormShowParameter().getFormId());
        // Each pair is a check item id and an org id; the count printed is how many pairs were
        // refused.
        List<Long[]> unassign = new ArrayList<>();
        unassign.add(new Long[] {1L, 100002L});
        System.out.println("unassign check answers " + FormHost.unAssignCheck("fcm_checkitem", unassign).size() + " refusals");

        // Effective status is kept per org, so switching the org filter to 100002 shows that org's
        // status for the same items.
        list.setFilterValue("useorg.name", 100002L);
        list.search();
        rows("check items for 华南公司", list, "number", "name", "iseffective");
        // Disable and then enable CI001 for this org only; each click writes a status row for org
        // 100002.
        for (String button : new String[] {"disablebtn", "effectivebtn"}) {
            list.selectRows(1L);
            list.clickItem(button);
            show("华南公司 clicks " + button + " on CI001", list);
            rows("rows for 华南公司", list, "number", "iseffective");
        }
        list.selectRows(1L);
        list.clickItem("execute");
        show("execute CI001 for 华南公司", list);
        // Reads the status rows straight from storage to show one row per item and org.
        System.out.println("status rows (item, org, effective): " + DB.select("SELECT fcheckitemid, forgid, fiseffective FROM t_fcm_checkitemstatus ORDER BY fid")
                .stream().map(java.util.Arrays::toString).collect(Collectors.toList()));
        // Switching back to org 100000 shows that the clicks for 100002 left this org's status
        // unchanged.
        list.setFilterValue("useorg.name", 100000L);
        list.search();
        rows("集团's list keeps its own status", list, "number", "iseffective");
    }

    /** 检查项表单：字段与下拉、检查方式、插件参数、检查条件、保存规则、应用账户设置 */
    private static void checkItemForm() {
        ListView list = openList("fcm_checkitem");
        list.selectRows(1L);
        list.clickItem("edit");
        BaseView bill = lastChild(list);
        // combo prints value=caption pairs; the cast assumes bizcloud holds a DynamicObject.
        System.out.println("CI001 book types: " + combo(bill, "subbizappid") + ", checking bills: " + combo(bill, "displaycheckbill")
                + ", cloud " + ((DynamicObject) bill.getValue("bizcloud")).getString("name"));
        // The condition button opens the condition form as a child of the bill.
        bill.click("checkconditionexprbtn");
        BaseView cond = lastChild(bill);
        System.out.println("field tree: " + cond.getFormShowParameter().getCustomParam("treenodes"));
        System.out.println("condition form on " + cond.getFormShowParameter().getCustomParam("entitynumber")
                + ", account F7 for the org: " + names(cond.filterGridF7("bd_accountview")));
        // The doubled operator triggers the syntax-error notice, and the form stays open.
        cond.setValue("expression", "isendinit = = false");
        cond.click("btnok");
        show("bad formula", cond);
        cond.setValue("expression", "isendinit = false and org.number = '01'");
        // Both the expression and its readable translation are set; on OK the translation is
        // returned into the bill's button field.
        cond.setValue("exprtran", "是否结束初始化 等于 否 且 组织编码 等于 01");
        cond.click("btnok");
        System.out.println("condition returned: " + bill.getValue("checkconditionexprbtn"));
        bill.click("save");
        show("save CI001", bill);
        // Switching to method 2 hides the condition fields and clears the stored condition JSON.
        bill.setValue("checkmethod", "2");
        System.out.println("method 2: visible " + bill.visible() + ", condition cleared: " + bill.getValue("checkconditionjson_tag"));

        list.selectRows(2L);
        list.clickItem("edit");
        bill = lastChild(list);
        System.out.println("plug-in F7: " + names(bill.f7("checkpluginid")));
        bill.setValue("checkpluginid", null);
        // Setting the plug-in fills pluginparamjson with that plug-in's default parameters,
        // printed next.
        bill.setValue("checkpluginid", 1L);
        System.out.println("plug-in default params: " + bill.getValue("pluginparamjson"));
        bill.click("pluginparamjson");
        BaseView params = lastChild(bill);
        // Scope is a required parameter, so OK is refused while it is empty.
        params.setValue("1scope", null);
        params.click("btnok");
        show("required param left empty", params);
        params.setValue("1scope", "2");
        params.setValue("1period", 202611L);
        params.click("btnok");
        System.out.println("params returned: " + bill.getValue("pluginparamjson"));
        // CI001 already exists for the same org and app, so this save is refused as a duplicate.
        bill.setValue("number", "CI001");
        bill.click("save");
        show("save CI002 with a duplicate number", bill);
        bill.setValue("number", "CI002");
        bill.click("save");
        show("save CI002", bill);
        // refresh reloads the rows so the values saved on the bill show in the list.
        list.refresh();
        rows("rows after save", list, "number", "checkmethod", "checkconditionjson", "iseffective");

        // The seed already holds a setting for GL, so saving a second one is refused, while the FA
        // setting saves.
        BaseView setting = openForm("fcm_appacountsetting");
        setting.setValue("bizappid", GL);
        setting.clickItem("save");
        show("second setting for GL", setting);
        setting = openForm("fcm_appacountsetting");
        setting.setValue("bizappid", FA);
        setting.clickItem("save");
        show("setting for 固定资产", setting);
    }

    /** 检查日志列表 */
    private static void checkLogList() {
        ListView log = openList("fcm_checklog");
        rows("check logs", log, "org.name", "bizappid.name", "subbiztypeid", "result");
        // filterF7 returns the rows the filter's selector offers, or null when it refuses.
        System.out.println("app F7 offers: " + names(log.filterF7("bizappid.id")));
        log.setFilterValue("bizappid.name", GL);
        log.search();
        rows("filtered on GL", log, "org.name", "bizappid.name", "subbiztypeid", "result");
    }

    /** 财务结账：列表、结账、进度、详情 */
    private static void financialClose() {
        ListView list = openList("fcm_financialclose");
        // Two org ids put books of both orgs into one list.
        list.setFilterValue("org.name", 100000L, 100002L);
        list.search();
        rows("close list (" + list.count() + " books)", list, "org.name", "bizappid.name", "typename", "curperiodname", "closestate");
        // Close with nothing selected gives a notice and asks no confirmation.
        list.clickItem("tbclose");
        show("close with nothing selected", list);
        // find returns the row id of the first book for that org and book type.
        list.selectRows(find(list, "华南公司", "主账簿"));
        list.clickItem("tbclose");
        // Close asks for confirmation first; answering Yes runs the checks for the selected books.
        list.answerConfirm(MessageBoxResult.Yes);
        show("close a book not initialised", list);
        list.selectRows(find(list, "华南公司", "副账簿"));
        list.clickItem("tbclose");
        list.answerConfirm(MessageBoxResult.Yes);
        show("close a book already closing", list);
        list.selectRows(find(list, "集团", "主账簿"), find(list, "集团", "副账簿"));
        list.clickItem("tbclose");
        list.answerConfirm(MessageBoxResult.Yes);
        show("close two books, Yes", list);
        // Closing publishes messages through MQFactory; the count shows how many the host
        // recorded.
        System.out.println("published: " + MQFactory.published().size() + " message(s)");
        BaseView progress = lastChild(list);
        // tick advances the progress form and returns the percentage shown in its tips label.
        System.out.println("progress " + progress.tick() + "%: " + ((Label) progress.getControl("tipslabel")).getText());
        progress.click("btnok");
        rows("list after the progress closed", list, "org.name", "typename", "curperiodname", "closestate", "faildetails");
        // The hyperlink on the failed book opens the check details list as a child of the close
        // list.
        list.clickHyperLink("checkdetails", find(list, "集团", "副账簿"));
        ListView details = (ListView) lastChild(list);
        rows("details of the failed book", details, "org.name", "bizappid.name", "result");
    }

    /** 插件管理：列表与编辑 */
    private static void pluginManagement() {
        ListView list = openList("fcm_pluginmanagement");
        list.setFilterValue("useorg.name", 100000L);
        list.search();
        rows("plug-in management", list, "number", "name", "checktypeid");
        // New opens the bill with the list's org passed as the useorg.id custom parameter.
        list.clickItem("tblnew");
        BaseView bill = lastChild(list);
        System.out.println("new: org param " + bill.getFormShowParameter().getCustomParam("useorg.id")
                + ", org " + ((DynamicObject) bill.getValue("useorg")).getString("name"));
        // The check-type choices depend on the application, so setting GL, then FA, then GL again
        // shows both lists before saving under GL.
        bill.setValue("application", GL);
        System.out.println("GL check types: " + combo(bill, "checktypeid"));
        bill.setValue("application", FA);
        System.out.println("固定资产 check types: " + combo(bill, "checktypeid"));
        bill.setValue("application", GL);
        bill.setValue("number", "PM02");
        bill.setValue("name", "副账簿检查");
        bill.setValue("checktypeid", "2");
        bill.clickItem("save");
        show("save", bill);
        list.refresh();
        rows("list again", list, "number", "name", "checktypeid");
        // After the refresh, pk 1 is PM01, opened in edit status.
        list.selectRows(1L);
        list.clickItem("edit");
        bill = lastChild(list);
        System.out.println("edit PM01 opens " + bill.getFormShowParameter().getStatus() + ": " + bill.getValue("number")
                + ", check types " + combo(bill, "checktypeid"));
        bill.setValue("name", "总账期间检查（改）");
        bill.clickItem("save");
        list.refresh();
        rows("list after the edit", list, "number", "name");
    }

    /** 检查项列表：删除 */
    private static void deleteCheckItem() {
        ListView list = openList("fcm_checkitem");
        // Delete with nothing selected gives a notice. This scenario runs last because it removes
        // CI002, which earlier scenarios use.
        list.clickItem("tbldel");
        show("delete with nothing selected", list);
        list.selectRows(2L);
        list.clickItem("tbldel");
        show("delete CI002", list);
        rows("rows after delete", list, "number", "name");
    }

    public static Object find(ListView list, String org, String type) {
        // Matches both org.name and typename; if several rows match, the first in list order wins,
        // and null is returned when none does.
        return list.rows().stream().filter(r -> org.equals(r.getString("org.name")) && type.equals(r.getString("typename")))
                .findFirst().map(r -> r.get("id")).orElse(null);
    }

    private static String combo(BaseView view, String key) {
        List<ComboItem> items = ((ComboEdit) view.getControl(key)).getComboItems();
        // A combo with no items prints as "[]" rather than failing on null.
        return items == null ? "[]" : items.stream().map(x -> x.getValue() + "=" + x.getCaption()).collect(Collectors.toList()).toString();
    }

    private static String names(List<DynamicObject> rows) {
        // F7 helpers return null when they refuse to open, which prints as "none".
        return rows == null ? "none" : rows.stream().map(x -> x.getString("name")).collect(Collectors.toList()).toString();
    }

    private static void rows(String title, ListView list, String... fields) {
        System.out.println(title + ":");
        for (DynamicObject row : list.rows()) {
            List<String> cells = new ArrayList<>();
            for (String f : fields) {
                // Each cell is printed as key=value using the field key given, so the keys must
                // match the list's column keys.
                cells.add(f + "=" + row.get(f));
            }
            System.out.println("  " + String.join(", ", cells));
        }
    }

    /** 打印并清空视图的提示与确认框 */
    private static void show(String title, BaseView view) {
        System.out.println(title + ":");
        view.notices().forEach(n -> System.out.println("  [" + n.type() + "] " + n.text()));
        // Confirm messages are indented line by line so that multi-line texts stay under their
        // title.
        view.confirms().forEach(c -> System.out.println("  [confirm] " + c.title() + "\n    " + c.message().replace("\n", "\n    ")));
        // Clearing here means the next show of the same view prints only messages raised since
        // this one.
        view.notices().clear();
        view.confirms().clear();
    }
}
