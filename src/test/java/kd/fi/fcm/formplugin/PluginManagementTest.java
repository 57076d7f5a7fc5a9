/*
 * Checks the plug-in management list and its bill form. New bills start from the list's use-org
 * filter, saved bills show in the list, edit reopens a saved row, and the check type combo follows
 * the chosen application. Each test opens the list in setUp; newBill filters it by org, clicks new
 * and returns the form that opened.
 */
package kd.fi.fcm.formplugin;

import static kd.fi.fcm.example.FcmExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.mvc.base.BaseView;

/** Plug-in management list and edit form. */
class PluginManagementTest extends HostTest {

    @BeforeEach
    void setUp() {
        list = openList("fcm_pluginmanagement");
    }

    private BaseView newBill(long org) {
        // The org put in the filter reaches the new form as its custom param useorg.id, as the
        // first test checks.
        list.setFilterValue("useorg.name", org);
        list.search();
        list.clickItem("tblnew");
        return lastChild(list);
    }

    @Test
    void listShowsCheckTypeNameAndNewSaves() {
        // The list shows the check type by name; the combo below maps value 1 to 主账簿.
        assertEquals(List.of("主账簿"), rows(list.rows(), "checktypeid"));
        BaseView bill = newBill(100002L);
        assertEquals(100002L, bill.getFormShowParameter().getCustomParam("useorg.id"));
        // The param is 100002, yet the form's use org is 集团, and the saved bill later appears
        // under org 100000.
        assertEquals("集团", ((DynamicObject) bill.getValue("useorg")).getString("name"));
        bill.setValue("application", GL);
        bill.setValue("number", "PM02");
        bill.setValue("name", "副账簿检查");
        // The check type is stored as value 2 and listed as 副账簿.
        bill.setValue("checktypeid", "2");
        bill.clickItem("save");
        assertEquals("保存成功。", notes(bill));
        list.setFilterValue("useorg.name", 100000L);
        list.search();
        // Filtering on org 100000 shows the seed bill PM01 followed by the new PM02.
        assertEquals(List.of("PM01/主账簿", "PM02/副账簿"), rows(list.rows(), "number", "checktypeid"));
        // Row id 1 is PM01, which edit opens as the newest child.
        list.selectRows(1L);
        list.clickItem("edit");
        bill = lastChild(list);
        assertEquals("PM01", bill.getValue("number"));
        assertEquals(List.of("1=主账簿", "2=副账簿"), combo(bill, "checktypeid"));
        bill.setValue("name", "总账期间检查2");
        bill.clickItem("save");
        list.refresh();
        // The renamed PM01 keeps its place ahead of PM02 after refresh.
        assertEquals(List.of("总账期间检查2", "副账簿检查"), rows(list.rows(), "name"));
    }

    @Test
    void checkTypeComboRefillsOnAppChange() {
        BaseView bill = newBill(100000L);
        bill.setValue("application", GL);
        assertEquals(List.of("1=主账簿", "2=副账簿"), combo(bill, "checktypeid"));
        bill.setValue("application", FA);
        // Switching to FA empties the combo, so its items are replaced to match the chosen
        // application, not added to.
        assertEquals(List.of(), combo(bill, "checktypeid"));
    }
}
