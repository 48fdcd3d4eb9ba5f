/*
 * Covers order status, short expiries and damages. Order status is checked online by its posted
 * fields, offline by one saved row per SKU with its outlet and branch and a refused repeat, and
 * with the LPO number empty. The short-expiries and damages screens have the same shape, so both
 * go through shared helpers driven by an array of their view ids. expiries() fills a row,
 * postsOnePerFilledRow() checks the online post, and savesOffline() checks the saved rows.
 */
package lorvalor.tbe;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import lorvalor.tbe.ContentDatabase.Tables;

/** Jobs 10, 11 and 12: order status, short expiries and damages. */
public class OrdersAndExpiriesTest extends AppHarness {

    @Test
    public void orderStatusIsPosted() {
        readyToReport();
        OrderActivity screen = orderReport();
        click(screen, R.id.btnOrderStatusSend);
        confirm();
        waitFor("the post", () -> records("addorderstatus").size() == 1);
        Map<String, String> order = records("addorderstatus").get(0);
        assertEquals("121", order.get("sku_id"));
        assertEquals("5", order.get("outlet_id"));
        assertEquals("52", order.get("outlet_branch_id"));
        assertEquals("52", order.get("sub_outlet_id"));
        assertEquals("Delivered", order.get("status"));
        // Online, the LPO number is posted as typed, leading zeros included. The offline row in
        // the next test stores 42.
        assertEquals("0042", order.get("lpo_no"));
        assertEquals("Restocked", order.get("action_taken"));
        // The placement date is expected to be the day the test runs.
        assertEquals(today(), order.get("order_placement_date"));
    }

    @Test
    public void orderStatusOfflineIsSavedOncePerSkuWithItsOutlet() {
        readyToReport();
        // Another brand's SKU of the same name must not stand in for the chosen one.
        android.content.ContentValues sku = new android.content.ContentValues();
        // The saved row below must still carry sku_id 121, so the screen has to pick the SKU by
        // its brand as well as its name.
        sku.put(Tables.TableSkus.COLUMN_NAME_ID, "999");
        sku.put(Tables.TableSkus.COLUMN_NAME_NAME, "Green 50 bags");
        sku.put(Tables.TableSkus.COLUMN_NAME_BRANDID, "11");
        // The row is inserted through the content resolver before the screen opens, so the
        // screen's SKU lookup can see it.
        resolver.insert(Tables.TableSkus.CONTENT_URI, sku);
        offline();
        OrderActivity screen = orderReport();
        click(screen, R.id.btnOrderStatusSend);
        confirm();
        waitFor("the saved row", () -> count(Tables.Order_Status.CONTENT_URI) == 1);
        click(screen, R.id.btnOrderStatusSend);
        confirm();
        // The repeat is refused, and the table still holds a single row.
        assertEquals("Data is already sent", toast());
        assertEquals(List.of("sku_id=121 outlet_id=5 outlet_branch_id=52 lpo_no=42 status=Delivered action_taken=Restocked"),
                rows(Tables.Order_Status.CONTENT_URI, "sku_id", "outlet_id", "outlet_branch_id", "lpo_no", "status", "action_taken"));
    }

    @Test
    public void orderStatusNeedsTheLpoNumber() {
        readyToReport();
        OrderActivity screen = orderReport();
        type(screen, R.id.edtOrderStatusLpo, "");
        click(screen, R.id.btnOrderStatusSend);
        confirm();
        // The LPO check runs after the confirmation dialog.
        assertEquals("Fill in all fields", toast());
        // idle() lets any queued post run, so an empty record list means none was made.
        idle();
        assertEquals(0, records("addorderstatus").size());
    }

    /** Fills one SKU row and the action of a short-expiries or damages screen. */
    private <T extends Activity> T expiries(Class<T> type, int[] ids, String action) {
        // ids holds, in order, the outlet spinner, branch spinner, brand spinner, SKU row
        // container and action field. SHORT_EXPIRIES and DAMAGES below follow that order.
        T screen = start(type);
        select(screen, ids[0], "Metro Mart");
        select(screen, ids[1], "Metro Mart Central");
        select(screen, ids[2], "Highland Gold");
        // Field 1 of the Gold 100g row is its SKU number and field 2 its quantity, as the saved
        // rows in savesOffline show.
        skuField(screen, ids[3], "Gold 100g", 1).setText("B12");
        skuField(screen, ids[3], "Gold 100g", 2).setText("3");
        type(screen, ids[4], action);
        return screen;
    }

    /**
     * The order matters because expiries() reads these ids by position.
     */
    private static final int[] SHORT_EXPIRIES = {R.id.spnShortExperiesOutlet, R.id.spnShortExperiesOutletBranch,
            R.id.spnShortExpiriesBrands, R.id.linearShortExpiresSkuContainer, R.id.edtShortExperiesAction};
    private static final int[] DAMAGES = {R.id.spnDamagesOutlet, R.id.spnDamagesOutletBranch,
            R.id.spnDamagesBrands, R.id.linearDamagesSkuContainer, R.id.edtDamagesAction};

    /**
     * Fills one SKU row and sends online. Only that filled row is expected to be posted.
     */
    private void postsOnePerFilledRow(Class<? extends Activity> type, int[] ids, int send, String call) {
        readyToReport();
        Activity screen = expiries(type, ids, "Returned");
        click(screen, send);
        confirm();
        // Waits for the screen's result toast, then idles so every queued post finishes. Exactly
        // one record then means the rows left empty were not sent.
        waitFor("the result", () -> "Data send".equals(toast()));
        idle();
        assertEquals(1, records(call).size());
        Map<String, String> report = records(call).get(0);
        assertEquals("111", report.get("sku_id"));
        assertEquals("3", report.get("quantity"));
        assertEquals("5", report.get("outlet_id"));
        // The chosen branch arrives as sub_outlet_id.
        assertEquals("51", report.get("sub_outlet_id"));
        assertEquals("Returned", report.get("action_taken"));
        // expiry_date is expected to be the day the test runs, although expiries() types no date.
        assertEquals(today(), report.get("expiry_date"));
    }

    private void savesOffline(Class<? extends Activity> type, int[] ids, int send, android.net.Uri table) {
        readyToReport();
        offline();
        Activity screen = expiries(type, ids, "Returned");
        // A second SKU row is filled so the offline save can be shown to write one row per filled
        // SKU.
        skuField(screen, ids[3], "Gold 250g", 1).setText("C7");
        skuField(screen, ids[3], "Gold 250g", 2).setText("5");
        click(screen, send);
        confirm();
        // Two rows are expected, one per filled SKU, each carrying the same outlet, branch, action
        // and user.
        waitFor("the saved rows", () -> count(table) == 2);
        assertEquals(List.of("sku_id=111 sku_number=B12 quantity=3 outlet_id=5 outlet_branch_id=51 action_taken=Returned user_id=7",
                        "sku_id=112 sku_number=C7 quantity=5 outlet_id=5 outlet_branch_id=51 action_taken=Returned user_id=7"),
                rows(table, "sku_id", "sku_number", "quantity", "outlet_id", "outlet_branch_id", "action_taken", "user_id"));
    }

    @Test
    public void shortExpiriesPostOnePerFilledRow() {
        postsOnePerFilledRow(ShortExperiesActivity.class, SHORT_EXPIRIES, R.id.btnShortExpiriesSend, "addshortexpiries");
    }

    @Test
    public void shortExpiriesOfflineAreSaved() {
        savesOffline(ShortExperiesActivity.class, SHORT_EXPIRIES, R.id.btnShortExpiriesSend, Tables.Short_Experies.CONTENT_URI);
    }

    @Test
    public void damagesPostOnePerFilledRow() {
        postsOnePerFilledRow(DamagesActivity.class, DAMAGES, R.id.btnDamagesSend, "API/add_damages");
    }

    @Test
    public void damagesOfflineAreSaved() {
        savesOffline(DamagesActivity.class, DAMAGES, R.id.btnDamagesSend, Tables.Damages.CONTENT_URI);
    }
}
