/*
 * Tests the check-item bill and the forms it opens, each reached by editing a row of a freshly
 * opened check-item list. The tests click through the views as a user would. They compare notices
 * and form values, and they read storage through db to check what was saved and what a refused
 * save left unchanged. The expected texts and values come from the seed data: CI001 uses the
 * condition method, CI002 uses plug-in 1 with period and scope parameters, and a GL account
 * setting already exists.
 */
package kd.fi.fcm.formplugin;

import static kd.fi.fcm.example.FcmExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.mvc.base.BaseView;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/** Check item form, condition and plug-in param forms, app account setting: the method switch, save checks and param rules. */
class CheckItemFormTest extends HostTest {

    @BeforeEach
    void setUp() {
        // Every test begins from a new list, which edit uses to open bills.
        list = openList("fcm_checkitem");
    }

    /**
     * Returns the bill opened for the row with this primary key, or null if edit was refused.
     */
    private BaseView edit(long id) {
        list.selectRows(id);
        list.clickItem("edit");
        return lastChild(list);
    }

    private static String item(long id, String f) {
        // Reads the stored value rather than the form's, so a refused save can be told apart from
        // an unsaved edit; get(0) fails if the id does not exist.
        return db("fcm_checkitem", f, "id", new QFilter("id", "=", id)).get(0);
    }

    @Test
    void formFillsCombosFiltersF7sAndSaves() {
        BaseView bill = edit(1L);
        assertEquals("财务云", ((DynamicObject) bill.getValue("bizcloud")).getString("name"));
        assertEquals(List.of("1=主账簿", "2=副账簿"), combo(bill, "subbizappid"));
        assertEquals(List.of("1=账簿"), combo(bill, "displaycheckbill"));
        assertEquals(List.of("总账", "固定资产"), rows(bill.f7("bizappid"), "name"));
        assertEquals(List.of("账簿期间检查"), rows(bill.f7("checkpluginid"), "name"));
        bill.setValue("subbizappid", "2");
        bill.click("save");
        assertEquals("保存成功。", notes(bill));
        assertEquals("2", item(1L, "subbizappid"));
        // Saving with book type 2 adds a status row for type 2 beside the existing row with a
        // blank book type, and both rows are effective; the trim turns the blank type into "" so
        // it shows as "/true".
        assertEquals(List.of("/true", "2/true"), QueryServiceHelper.query("fcm_checkitemstatus", "subbizappid,iseffective",
                new QFilter[] {new QFilter("checkitem", "=", 1L)}, "subbizappid").stream()
                .map(r -> r.getString("subbizappid").trim() + "/" + r.get("iseffective")).collect(Collectors.toList()));
        // Without a cloud, the app selector refuses with a notice and returns null.
        bill.setValue("bizcloud", null);
        assertNull(bill.f7("bizappid"));
        assertEquals("请先选择业务云", notes(bill));
        // Clearing the org does not narrow the plug-in selector.
        bill.setValue("useorg", null);
        assertEquals(List.of("账簿期间检查"), rows(bill.f7("checkpluginid"), "name"));
    }

    @Test
    void checkMethodSwitchClearsOtherMethodFields() {
        BaseView bill = edit(1L);
        // Method 2 hides the condition button, shows the plug-in field, and clears both the
        // condition JSON and the checking bill.
        bill.setValue("checkmethod", "2");
        assertFalse(bill.visible().get("checkconditionexprbtn"));
        assertTrue(bill.visible().get("checkpluginid"));
        assertNull(bill.getValue("checkconditionjson_tag"));
        assertNull(bill.getValue("checkbillid"));
        bill.setValue("checkpluginid", 1L);
        // Choosing plug-in 1 fills its defaults, period 202612 and scope 1, compared as parsed
        // JSON so key order does not matter.
        assertEquals(JSON.parseObject("{\"period\":\"202612\",\"scope\":\"1\"}"), JSON.parseObject((String) bill.getValue("pluginparamjson")));
        // Switching back to method 1 clears the plug-in again.
        bill.setValue("checkmethod", "1");
        assertTrue(bill.visible().get("checkbillid"));
        assertFalse(bill.visible().get("checkpluginid"));
        assertNull(bill.getValue("checkpluginid"));
    }

    @Test
    void saveChecksUniquenessAndRequiredFields() {
        BaseView bill = edit(2L);
        String params = item(2L, "pluginparamjson");
        bill.setValue("number", "CI001");
        bill.click("save");
        assertEquals("编码“CI001”已存在，同一组织、应用下检查项编码不能重复。", notes(bill));
        bill.setValue("number", "CI002");
        // Params without scope fail the required-parameter check on save.
        bill.setValue("pluginparamjson", "{\"period\":202612}");
        bill.click("save");
        assertEquals("请完善“插件参数”中的必填项“范围”。", notes(bill));
        bill.setValue("checkpluginid", null);
        bill.click("save");
        assertEquals("“插件”不能为空", notes(bill));
        assertEquals(List.of("CI002", params), List.of(item(2L, "number"), item(2L, "pluginparamjson")));
        bill = edit(1L);
        // A method-1 item needs its business object, so clearing it refuses the save.
        bill.setValue("displaycheckbill", null);
        bill.click("save");
        assertEquals("“业务对象”不能为空", notes(bill));
    }

    @Test
    void conditionFormReturnsExpressionIntoItem() {
        BaseView bill = edit(1L);
        bill.click("checkconditionexprbtn");
        BaseView cond = lastChild(bill);
        assertEquals("gl_accountbook", cond.getFormShowParameter().getCustomParam("entitynumber"));
        assertTrue(((String) cond.getFormShowParameter().getCustomParam("treenodes")).contains("\"id\":\"isendinit\""));
        assertEquals(List.of("库存现金", "银行存款"), rows(cond.filterGridF7("bd_accountview"), "name"));
        assertEquals(List.of("记账凭证"), rows(cond.filterGridF7("gl_vouchertype"), "name"));
        // A bad formula leaves the bill's earlier translation in place.
        cond.setValue("expression", "isendinit = = false");
        cond.click("btnok");
        assertTrue(notes(cond).startsWith("表达式有语法错误："));
        assertEquals("是否结束初始化 等于 否", bill.getValue("checkconditionexprbtn"));
        cond.setValue("expression", "enable = false");
        cond.setValue("exprtran", "启用 等于 否");
        cond.click("btnok");
        assertEquals("启用 等于 否", bill.getValue("checkconditionexprbtn"));
        bill.click("save");
        JSONObject saved = JSON.parseObject(item(1L, "checkconditionjson_tag"));
        // The saved condition JSON holds the expression and, under exprTran, its translation.
        assertEquals(List.of("enable = false", "启用 等于 否"), List.of(saved.getString("expression"), saved.getString("exprTran")));
        // The account selector in the condition form gives the same accounts without an org.
        bill.setValue("useorg", null);
        bill.click("checkconditionexprbtn");
        assertEquals(List.of("库存现金", "银行存款"), rows(lastChild(bill).filterGridF7("bd_accountview"), "name"));
    }

    @Test
    void pluginParamFormValidatesAndReturnsJson() {
        BaseView bill = edit(2L);
        bill.click("pluginparamjson");
        BaseView params = lastChild(bill);
        assertEquals("fcm_checkitem_pluginparam", params.getFormShowParameter().getFormId());
        // The period parameter shows as a period object whose name is 2026年12期.
        assertEquals("2026年12期", ((DynamicObject) params.getValue("1period")).getString("name"));
        assertEquals("1", params.getValue("1scope"));
        params.setValue("1scope", null);
        params.click("btnok");
        assertEquals("插件参数“范围” 为必填，请填写", notes(params));
        // A refused OK returns nothing, so the bill still holds the stored params.
        assertEquals(item(2L, "pluginparamjson"), bill.getValue("pluginparamjson"));
        params.setValue("1scope", "2");
        params.setValue("1period", 202611L);
        params.click("btnok");
        JSONObject back = JSON.parseObject((String) bill.getValue("pluginparamjson"));
        // The period comes back as a number and the scope as a string.
        assertEquals(List.of(202611L, "2"), List.of(back.getLong("period"), back.getString("scope")));
    }

    @Test
    void pluginParamFormRequiresOnlyRequiredParams() {
        // Makes entry 11 (period) required and adds an optional int parameter days, so the test
        // covers both kinds.
        DB.update("UPDATE t_fcm_checkingplugin_e SET fisrequired = TRUE WHERE fentryid = 11");
        DB.update("INSERT INTO t_fcm_checkingplugin_e (fentryid, fid, fseq, fcode, fname, fdatatype, fisrequired) VALUES (13, 1, 3, 'days', '天数', 'int', FALSE)");
        BaseView bill = edit(2L);
        bill.setValue("pluginparamjson", "{\"period\":null,\"scope\":\"1\"}");
        bill.click("pluginparamjson");
        BaseView params = lastChild(bill);
        // A null period is now refused even though scope is set.
        params.click("btnok");
        assertEquals("插件参数“目标期间” 为必填，请填写", notes(params));
        params.setValue("1period", 202611L);
        params.click("btnok");
        // The optional days parameter is filled with 0 rather than omitted.
        assertEquals(JSON.parseObject("{\"period\":202611,\"scope\":\"1\",\"days\":0}"), JSON.parseObject((String) bill.getValue("pluginparamjson")));
    }

    @Test
    void appAccountSettingIsUniquePerApp() {
        BaseView setting = openForm("fcm_appacountsetting");
        setting.setValue("bizappid", GL);
        setting.clickItem("save");
        // The seed already has a GL setting, so a second one is refused and only the FA setting
        // saves.
        assertEquals("该应用已存在账户设置，不能重复设置。", notes(setting));
        setting = openForm("fcm_appacountsetting");
        setting.setValue("bizappid", FA);
        setting.clickItem("save");
        assertEquals("保存成功。", notes(setting));
        assertEquals(List.of(GL, FA), db("fcm_appacountsetting", "bizappid", "id"));
    }
}
