/*
 * Covers the LocalServer screen. It lists each table that holds unsent rows, with its row count;
 * tapping an entry uploads that table and empties it. Each test saves reports offline, turns the
 * connection back on, drives the list through listed() and tap(), waits for the local tables to
 * drain, then reads the posted fields back by endpoint name. Photos take a second step: sending a
 * record moves its photo into IMAGESTEMP, and the photo is uploaded under the record's id only
 * after a refresh and a tap on its own entry.
 */
package lorvalor.tbe;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import lorvalor.tbe.ContentDatabase.Tables;
import lorvalor.tbe.dailyStock.ProductAvailability;

/** Job 16: Local Storage lists the unsent rows, uploads a table on a tap and removes what was sent. */
public class LocalStorageTest extends AppHarness {

    /**
     * Reads the entries through the adapter as the labels shown, such as "Competitor Table (1)",
     * with the row count in parentheses.
     */
    private static List<String> listed(LocalServer screen) {
        ListAdapter adapter = ((ListView) screen.findViewById(R.id.lstLocalTables)).getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i).toString());
        }
        return items;
    }

    /**
     * Taps an entry by its label. A label that is not listed gives position -1. idle() runs after
     * the click so work queued by the tap can proceed before the caller waits or asserts.
     */
    private static void tap(LocalServer screen, String entry) {
        ListView list = screen.findViewById(R.id.lstLocalTables);
        int position = listed(screen).indexOf(entry);
        list.performItemClick(null, position, position);
        idle();
    }

    /**
     * Clicks a send button and, when the screen asks for confirmation, answers it. The competitor
     * screen saves offline without asking, so callers pass false for it.
     */
    private static void send(android.app.Activity screen, int button, boolean confirmed) {
        click(screen, button);
        if (confirmed) {
            confirm();
        }
    }

    @Test
    public void savedReportsAreListedAndSentWithTheirValues() throws Exception {
        readyToReport();
        offline();
        // Four screens are saved offline in turn. The facing report writes two rows, one per SKU
        // share, hence the count of 2 in the wait below.
        send(competitorReport(), R.id.btnSendCompetition, false);
        send(orderReport(), R.id.btnOrderStatusSend, true);
        send(facingReport(), R.id.btnTeaForwardShare, true);
        send(salesReport(), R.id.btnSalesSend, true);
        waitFor("the saved rows", () -> count(Tables.Competitor_Activities.CONTENT_URI) == 1
                && count(Tables.Order_Status.CONTENT_URI) == 1 && count(Tables.Tea_Forward_share.CONTENT_URI) == 2
                && count(Tables.Sale_Out.CONTENT_URI) == 1);
        // The connection returns only after every row is saved, so the uploads below come from the
        // list taps and not from the screens.
        online();

        LocalServer screen = start(LocalServer.class);
        // Entries appear in this order with each table's row count. Tables without rows are left
        // out, as the single-entry lists in the tests below show.
        assertEquals(List.of("Competitor Table (1)", "Order Status Table (1)", "Forward Share Table (2)", "Sales Report (1)"),
                listed(screen));
        tap(screen, "Competitor Table (1)");
        tap(screen, "Order Status Table (1)");
        tap(screen, "Forward Share Table (2)");
        tap(screen, "Sales Report (1)");
        // Success is measured by the local tables draining to zero, since the rows of a sent table
        // are removed.
        waitFor("the uploads", () -> count(Tables.Competitor_Activities.CONTENT_URI) + count(Tables.Order_Status.CONTENT_URI)
                + count(Tables.Tea_Forward_share.CONTENT_URI) + count(Tables.Sale_Out.CONTENT_URI) == 0);

        Map<String, String> competitor = records("addcompetitoractivity").get(0);
        assertEquals("311 Buy 2 get 1 Sales up 250", competitor.get("sku_id") + " " + competitor.get("promotion_mechanism")
                + " " + competitor.get("promotion_impact") + " " + competitor.get("price_offer"));
        Map<String, String> order = records("addorderstatus").get(0);
        // The saved row holds the LPO number as 42, so 42 is what gets posted from here, whereas a
        // direct online send in orderStatusIsPosted posts "0042".
        assertEquals("121 5 52 Delivered 42", order.get("sku_id") + " " + order.get("outlet_id") + " "
                + order.get("outlet_branch_id") + " " + order.get("status") + " " + order.get("lpo_no"));
        List<String> shares = new ArrayList<>();
        for (Map<String, String> share : records("addforwardshare")) {
            shares.add(share.get("sku_id") + " " + share.get("outlet_id") + " " + share.get("company_id") + " " + share.get("forward_share"));
        }
        // The two shares may be posted in either order, so they are sorted before comparing.
        shares.sort(null);
        assertEquals(List.of("111 5 1 4", "112 5 1 6"), shares);
        // Sales rows go to an endpoint under API/ and carry sub_outlet_id rather than outlet_id.
        Map<String, String> sale = records("API/addStocksOnShelves").get(0);
        assertEquals("112 51 12", sale.get("sku_id") + " " + sale.get("sub_outlet_id") + " " + sale.get("quantity"));
    }

    @Test
    public void aSavedPhotoIsUploadedAfterItsRecordOnceTheListIsRefreshed() throws Exception {
        readyToReport();
        offline();
        CompetitorActivity competitor = competitorReport();
        takePhoto(competitor, R.id.btnCompetitorAddImage);
        send(competitor, R.id.btnSendCompetition, false);
        waitFor("the saved row", () -> count(Tables.Competitor_Activities.CONTENT_URI) == 1);
        online();

        // A controller keeps this one LocalServer instance in hand for the tap, the refresh and
        // the second tap.
        ActivityController<LocalServer> controller = Robolectric.buildActivity(LocalServer.class).setup();
        tap(controller.get(), "Competitor Table (1)");
        // Sending the record puts its photo into IMAGESTEMP instead of uploading it at once.
        waitFor("the saved photo", () -> count(Tables.IMAGESTEMP.CONTENT_URI) == 1);
        // The refresh makes the photo entry appear. It is the only entry because the competitor
        // table is already empty.
        click(controller.get(), R.id.fabSyncLocalServer);
        assertEquals(List.of("Locally Saved Images ready for upload. (1)"), listed(controller.get()));
        tap(controller.get(), "Locally Saved Images ready for upload. (1)");
        waitFor("the photo upload", () -> records("uploadImages/competitor_activities").size() == 1);
        // The photo is tied to its record by the id of the posted report.
        assertEquals(records("addcompetitoractivity").get(0).get("id"),
                records("uploadImages/competitor_activities").get(0).get("record_id"));
        // Once uploaded, the photo row leaves IMAGESTEMP.
        assertEquals(0, count(Tables.IMAGESTEMP.CONTENT_URI));
    }

    @Test
    public void aSavedAssetAuditIsListedAndSentThenItsPhoto() throws Exception {
        readyToReport();
        offline();
        // The asset audit screen asks for confirmation even offline, so send() is told to confirm.
        SpecialFeatures audit = audit();
        takePhoto(audit, R.id.btnSpecialAddImage);
        send(audit, R.id.btnSendSpecial, true);
        waitFor("the saved row", () -> count(Tables.Asset_Audit.CONTENT_URI) == 1);
        online();

        ActivityController<LocalServer> controller = Robolectric.buildActivity(LocalServer.class).setup();
        assertEquals(List.of("Asset Audit Tables (1)"), listed(controller.get()));
        tap(controller.get(), "Asset Audit Tables (1)");
        waitFor("the saved photo", () -> count(Tables.IMAGESTEMP.CONTENT_URI) == 1);
        // By the time the photo reaches IMAGESTEMP, the audit row has already been removed.
        assertEquals(0, count(Tables.Asset_Audit.CONTENT_URI));
        Map<String, String> report = records("addassetaudit").get(0);
        // date_audited is compared with today(), so the saved audit carries the day the test runs.
        assertEquals("52 Shelf Good Clean and full " + today() + " 7", report.get("outlet_id") + " " + report.get("asset_category")
                + " " + report.get("status") + " " + report.get("comments") + " " + report.get("date_audited") + " " + report.get("user_id"));
        click(controller.get(), R.id.fabSyncLocalServer);
        assertEquals(List.of("Locally Saved Images ready for upload. (1)"), listed(controller.get()));
        tap(controller.get(), "Locally Saved Images ready for upload. (1)");
        waitFor("the photo upload", () -> records("uploadImages/asset_audit").size() == 1);
        assertEquals(report.get("id"), records("uploadImages/asset_audit").get(0).get("record_id"));
    }

    @Test
    public void theOtherReportTablesAreSentToo() throws Exception {
        readyToReport();
        offline();
        SamplePriceComparison price = start(SamplePriceComparison.class);
        // Only category and outlet are picked, so the screen's default company, brand and SKU
        // decide which sku_id is posted below.
        select(price, R.id.spnSamplePriceCategories, "Water");
        select(price, R.id.spnSamplePriceCategoriesOutLets, "Metro Mart");
        type(price, R.id.edtPriceComparisonRetailPrice, "60");
        type(price, R.id.edtPriceComparisonPriceOffer, "55");
        send(price, R.id.btnPriceComparisonSend, true);
        ShortExperiesActivity expiries = start(ShortExperiesActivity.class);
        select(expiries, R.id.spnShortExpiriesBrands, "Highland Gold");
        // In skuField, index 2 is the quantity field and index 1 the SKU number, as savesOffline
        // in OrdersAndExpiriesTest shows.
        skuField(expiries, R.id.linearShortExpiresSkuContainer, "Gold 250g", 2).setText("2");
        send(expiries, R.id.btnShortExpiriesSend, true);
        DamagesActivity damages = start(DamagesActivity.class);
        select(damages, R.id.spnDamagesBrands, "Highland Gold");
        skuField(damages, R.id.linearDamagesSkuContainer, "Gold 100g", 2).setText("1");
        send(damages, R.id.btnDamagesSend, true);
        // The cast chain checks the first radio button of the group that is the second child of
        // the first SKU row, marking that SKU available. The posted available value below is 1.
        ProductAvailability availability = start(ProductAvailability.class);
        ((android.widget.RadioButton) ((android.widget.RadioGroup) ((android.widget.LinearLayout) ((android.widget.LinearLayout)
                availability.findViewById(R.id.skuProductContainer)).getChildAt(0)).getChildAt(1)).getChildAt(0)).setChecked(true);
        send(availability, R.id.btnProductAvailabilitySend, true);
        waitFor("the saved rows", () -> count(Tables.Price_Comparison.CONTENT_URI) + count(Tables.Short_Experies.CONTENT_URI)
                + count(Tables.Damages.CONTENT_URI) + count(Tables.Product_Availability_Daily_Stock.CONTENT_URI) == 4);
        online();

        LocalServer screen = start(LocalServer.class);
        // These tables are listed in their own order, which differs from the order the reports
        // were saved: price, expiries, damages, availability.
        assertEquals(List.of("Short Experies Table (1)", "Price Comparison Table (1)", "Damages (1)", "Product Availability (1)"),
                listed(screen));
        for (String entry : new ArrayList<>(listed(screen))) {
            tap(screen, entry);
        }
        waitFor("the uploads", () -> count(Tables.Price_Comparison.CONTENT_URI) + count(Tables.Short_Experies.CONTENT_URI)
                + count(Tables.Damages.CONTENT_URI) + count(Tables.Product_Availability_Daily_Stock.CONTENT_URI) == 0);
        Map<String, String> comparison = records("addpricecomparison").get(0);
        assertEquals("211 5 60 55", comparison.get("sku_id") + " " + comparison.get("outlet_id") + " "
                + comparison.get("retail_price") + " " + comparison.get("price_offer"));
        assertEquals("112 2", records("addshortexpiries").get(0).get("sku_id") + " " + records("addshortexpiries").get(0).get("quantity"));
        assertEquals("111 1", records("API/add_damages").get(0).get("sku_id") + " " + records("API/add_damages").get(0).get("quantity"));
        assertEquals("111 1", records("addproductavailability").get(0).get("sku_id") + " " + records("addproductavailability").get(0).get("available"));
    }
}
