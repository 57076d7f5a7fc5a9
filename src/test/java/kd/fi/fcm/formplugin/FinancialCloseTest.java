/*
 * Drives the financial close list, the check log list, the progress form and the details link
 * through host views. Before each test the close queue is wired to FinancialCloseConsumer. Each
 * test acts through filters, toolbar clicks and confirm answers, then reads back rows, notices,
 * published messages and log rows from the database. The helpers all work on the shared list
 * field: allOrgs widens its org filter, close selects one book by org and book type name and
 * answers Yes, and logStates reads the log states of one book in id order.
 */
package kd.fi.fcm.formplugin;

import static kd.fi.fcm.example.FcmExample.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.context.RequestContext;
import kd.bos.db.DB;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.control.Label;
import kd.bos.mq.MQFactory;
import kd.bos.mvc.base.BaseView;
import kd.bos.mvc.list.ListView;
import kd.bos.orm.query.QFilter;
import kd.fi.bd.financialclose.FinancialCloseConsumer;
import kd.fi.bd.financialclose.FinancialCloseInfo;

/** Check log list and financial close: list, close, progress and details, and the close rules. */
class FinancialCloseTest extends HostTest {
    private static final String QUEUE = "fi.bd.financialclose_queue";

    @BeforeEach
    void setUp() {
        // Published messages are cleared first because later assertions count them, for example
        // two messages after closing two books.
        MQFactory.clearPublished();
        // With the consumer subscribed, published close requests are handled by
        // FinancialCloseConsumer; the progress test subscribes a no-op on the same queue and calls
        // onMessage itself.
        MQFactory.subscribe(QUEUE, new FinancialCloseConsumer()::onMessage);
        // HostTest.loadSeed runs before this as the superclass @BeforeEach, so the list opens on
        // freshly loaded seed data.
        list = openList("fcm_financialclose");
    }

    private void allOrgs() {
        // Filters on orgs 100000 and 100002, so the list holds four books instead of the two of
        // the user's org.
        list.setFilterValue("org.name", 100000L, 100002L);
        list.search();
    }

    private String close(String org, String type) {
        // find locates the row by org and book type names; the returned notices are cleared, and
        // the result is an empty string when none were raised.
        list.selectRows(find(list, org, type));
        list.clickItem("tbclose");
        list.answerConfirm(MessageBoxResult.Yes);
        return notes(list);
    }

    private static List<String> logStates(long org, long type) {
        // Reads the state field of close logs for one org and book type id, ordered by id.
        return db("fcm_financialcloselog", "state", "id", new QFilter("org", "=", org), new QFilter("booktypeid", "=", type));
    }

    @Test
    void closeListOpensForUserWithoutAccountingOrg() {
        // Clears both the accounting and bankroll flags on every org; the reopened list must still
        // open, with an empty org filter.
        DB.update("UPDATE t_org_org SET ffisaccounting = FALSE, ffisbankroll = FALSE");
        list = openList("fcm_financialclose");
        assertEquals(List.of(), list.getControlFilters().getFilter("org"));
    }

    @Test
    void checkLogListShowsBookTypesAndFiltersOnApp() {
        ListView log = openList("fcm_checklog");
        // The seed holds two check logs; the fixed asset log has an empty book type, which shows
        // as nothing between two slashes rather than as null.
        assertEquals(List.of("华南公司/固定资产//FAIL", "集团/总账/主账簿/PASS"), rows(log.rows(), "org.name", "bizappid.name", "subbiztypeid", "result"));
        // The app filter's F7 offers only 总账, even though a 固定资产 log exists.
        assertEquals(List.of("总账"), rows(log.filterF7("bizappid.id"), "name"));
        // Filtering on FA by name leaves only the 华南公司 row.
        log.setFilterValue("bizappid.name", FA);
        log.search();
        assertEquals(List.of("华南公司/FAIL"), rows(log.rows(), "org.name", "result"));
    }

    @Test
    void closeListJoinsBooksOfOrgsAndFilters() {
        // The default org filter is the user's org 100000, set in HostTest, which gives its two
        // books.
        assertEquals(List.of(100000L), list.getControlFilters().getFilter("org"));
        assertEquals(2, list.count());
        allOrgs();
        assertEquals(4, list.count());
        // closestate is null for the books that have no close log and 0 for 华南公司's 副账簿; each book
        // shows its own current period.
        assertEquals(List.of("集团/总账/主账簿/2026年11期/null", "集团/总账/副账簿/2026年12期/null", "华南公司/总账/主账簿/2026年10期/null",
                "华南公司/总账/副账簿/2026年11期/0"), rows(list.rows(), "org.name", "bizappid.name", "typename", "curperiodname", "closestate"));
        // Book type id 2 picks the 副账簿 rows of both orgs.
        list.setFilterValue("bookstypeid", 2L);
        list.search();
        assertEquals(List.of("集团/副账簿", "华南公司/副账簿"), rows(list.rows(), "org.name", "typename"));
        // setFilterValue with no values clears that filter, as the next result, with both book
        // types, shows.
        list.setFilterValue("bookstypeid");
        // Period id 202611 matches the rows whose curperiodname is 2026年11期: 集团's 主账簿 and 华南公司's
        // 副账簿.
        list.setFilterValue("curperiodid", 202611L);
        list.search();
        assertEquals(List.of("集团/主账簿", "华南公司/副账簿"), rows(list.rows(), "org.name", "typename"));
        list.setFilterValue("curperiodid");
        list.setFilterValue("bizappid.name", FA);
        list.search();
        // All four books are under 总账, so the FA filter leaves none.
        assertEquals(0, list.count());
    }

    @Test
    void closeStateComesFromLatestValidLogAndFilters() {
        allOrgs();
        // Close state 0 matches only 华南公司's 副账簿, the book the close rules later refuse as still
        // closing.
        list.setFilterValue("closestate", "0");
        list.search();
        assertEquals(List.of("华南公司/副账簿"), rows(list.rows(), "org.name", "typename"));
        list.setFilterValue("closestate");
        list.search();
        // 集团's 副账簿 is closed twice; it has no next period, so each close fails.
        close("集团", "副账簿");
        close("集团", "副账簿");
        list.refresh();
        // Still four rows: a book with two logs must not appear twice in the joined list.
        assertEquals(4, list.count());
        // Two logs now exist for that book, with states 0 and 1 in id order.
        assertEquals(List.of("0", "1"), logStates(100000L, 2L));
        // Filtering on close state 2 shows that book together with the fail details from its log.
        list.setFilterValue("closestate", "2");
        list.search();
        assertEquals(List.of("集团/副账簿/没有下一期间，无法结账。"), rows(list.rows(), "org.name", "typename", "faildetails"));
    }

    @Test
    void closeSavesLogsPublishesAndOpensProgress() {
        // Two books of org 100000 are selected: 主账簿 at period 2026年11期 and 副账簿 at 2026年12期.
        list.selectRows(find(list, "集团", "主账簿"), find(list, "集团", "副账簿"));
        list.clickItem("tbclose");
        assertEquals("下列账簿将进行结账，请确认是否继续？", list.confirms().get(0).title());
        // The message has one line per book, each ended by ；\r\n, naming the org, app, book type
        // and current period.
        assertEquals("集团的总账主账簿：2026年11期；\r\n集团的总账副账簿：2026年12期；\r\n", list.confirms().get(0).message());
        list.answerConfirm(MessageBoxResult.Yes);
        // One message is published per selected book.
        assertEquals(2, MQFactory.published().size());
        FinancialCloseInfo info = JSON.parseObject((String) MQFactory.published().get(0).body(), FinancialCloseInfo.class);
        // The first message goes to QUEUE for org 100000 and period 202611, the 主账簿's current
        // period.
        assertEquals(List.of(QUEUE, "100000", "202611"), List.of(MQFactory.published().get(0).queue(), "" + info.getOrg(), "" + info.getCurPeriodId()));
        // Logs saved under this test's request id, one per book, hold close states 1 and 2 in book
        // type order; HostTest sets a fresh context before each test.
        assertEquals(List.of("1", "2"), db("fcm_financialcloselog", "closestate", "booktypeid", new QFilter("requestid", "=", RequestContext.get().getRequestId())));
        // The progress form opens as the list's newest child.
        assertEquals("fcm_financialprogress", lastChild(list).getFormShowParameter().getFormId());
    }

    @Test
    void closeMistakesSaveAndSendNothing() {
        allOrgs();
        list.clickItem("tbclose");
        // With nothing selected, the close gives a notice and stops.
        assertEquals("请选择要执行的数据！", notes(list));
        // 华南公司's 主账簿 is refused because its initialization is not finished.
        assertEquals("华南公司的账簿：总账主账簿未结束初始化，不能结账。", close("华南公司", "主账簿"));
        // Its 副账簿, the row with close state 0, is refused as still closing.
        assertEquals("华南公司的总账副账簿正在结账中，请稍后刷新列表。", close("华南公司", "副账簿"));
        list.selectRows(find(list, "集团", "主账簿"));
        list.clickItem("tbclose");
        // Answering No to the confirm for a valid book must also leave no trace.
        list.answerConfirm(MessageBoxResult.No);
        assertTrue(MQFactory.published().isEmpty());
        assertTrue(list.children().isEmpty());
        // Only the two log rows of the seed remain.
        assertEquals(2, db("fcm_financialcloselog", "id", "id").size());
    }

    @Test
    void progressCountsLogsUntilDoneAndOkRefreshesList() {
        // The first tick is expected to be 0, which needs the published message left unhandled
        // until onMessage is called by hand below.
        MQFactory.subscribe(QUEUE, m -> { });
        close("集团", "主账簿");
        BaseView progress = lastChild(list);
        // Before the message is handled, tick gives 0 and the tips count one book with nothing
        // done.
        assertEquals(0, progress.tick());
        assertEquals("共：1条，成功：0条，失败：0条", ((Label) progress.getControl("tipslabel")).getText());
        // Handling the stored message body completes the close of the one book, and tick then
        // reaches 100.
        new FinancialCloseConsumer().onMessage(MQFactory.published().get(0).body());
        assertEquals(100, progress.tick());
        assertEquals("共：1条，成功：1条，失败：0条", ((Label) progress.getControl("tipslabel")).getText());
        // The progress form does not refresh the list: the period moves to 2026年12期 only after
        // btnok.
        assertEquals("2026年11期", rows(list.rows(), "curperiodname").get(0));
        progress.click("btnok");
        assertEquals("2026年12期", rows(list.rows(), "curperiodname").get(0));
    }

    @Test
    void detailsLinkOpensCheckLogListOfFailedBook() {
        // This close fails because the book has no next period; btnok then refreshes the list.
        close("集团", "副账簿");
        lastChild(list).click("btnok");
        // The details link on that row opens a check log list showing 集团's 总账 log only, without
        // 华南公司's.
        list.clickHyperLink("checkdetails", find(list, "集团", "副账簿"));
        ListView details = (ListView) lastChild(list);
        assertEquals(List.of("集团/总账/PASS"), rows(details.rows(), "org.name", "bizappid.name", "result"));
    }
}
