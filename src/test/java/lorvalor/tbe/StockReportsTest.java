/*
 * Checks the product availability screen, the sales report and the daily stock menu that leads to
 * them. Online, each report is posted once per SKU that has a value. Offline, the same values are
 * kept as rows of Product_Availability_Daily_Stock or Sale_Out. An outlet with no branches is
 * refused before posting. The menu's first two items open the sales report and availability
 * screens in that order.
 */
package lorvalor.tbe;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import lorvalor.tbe.ContentDatabase.Tables;
import lorvalor.tbe.dailyStock.ProductAvailability;

/** Jobs 8, 9 and 17: product availability, the sales report and the daily stock menu. */
public class StockReportsTest extends AppHarness {

    /** Picks the choice in the given column of a SKU's row. */
    private static void choose(ProductAvailability screen, int row, int column) {
        // Each SKU is a LinearLayout row in the container, whose second child is the RadioGroup;
        // column picks a button inside it.
        LinearLayout rows = screen.findViewById(R.id.skuProductContainer);
        RadioGroup choices = (RadioGroup) ((LinearLayout) rows.getChildAt(row)).getChildAt(1);
        ((RadioButton) choices.getChildAt(column)).setChecked(true);
    }

    /**
     * Outlet, branch and brand are chosen in this order before any SKU row is used.
     */
    private ProductAvailability availability() {
        ProductAvailability screen = start(ProductAvailability.class);
        select(screen, R.id.spnProductAvailabilityTargetName, "Metro Mart");
        select(screen, R.id.spnProductAvailabilityRetailerType, "Metro Mart East");
        select(screen, R.id.spnProductAvailabilityBrand, "Highland Gold");
        return screen;
    }

    @Test
    public void availabilityPostsOnePerSkuWithAChoice() {
        readyToReport();
        ProductAvailability screen = availability();
        // Only the second SKU gets a choice, so exactly one post is expected.
        choose(screen, 1, 1);
        click(screen, R.id.btnProductAvailabilitySend);
        confirm();
        waitFor("the result", () -> "Data send".equals(toast()));
        assertEquals(1, records("addproductavailability").size());
        Map<String, String> report = records("addproductavailability").get(0);
        // The second row is SKU 112, and column 1 is expected to post as available 3 for branch
        // 52.
        assertEquals("112", report.get("sku_id"));
        assertEquals("52", report.get("sub_outlet_id"));
        assertEquals("3", report.get("available"));
        assertEquals("7", report.get("user_id"));
    }

    @Test
    public void availabilityOfflineSavesTheChosenRows() {
        readyToReport();
        offline();
        ProductAvailability screen = availability();
        // Row 0, column 3 and row 1, column 0 are expected to save as SKU 111 available 4 and SKU
        // 112 available 1.
        choose(screen, 0, 3);
        choose(screen, 1, 0);
        click(screen, R.id.btnProductAvailabilitySend);
        confirm();
        waitFor("the saved rows", () -> count(Tables.Product_Availability_Daily_Stock.CONTENT_URI) == 2);
        // each row is saved by a thread of its own, so they may land in either order
        List<String> saved = rows(Tables.Product_Availability_Daily_Stock.CONTENT_URI, "sku_id", "sub_outlet_id", "available", "user_id");
        // Natural order puts sku_id=111 before sku_id=112, so the comparison no longer depends on
        // thread timing.
        saved.sort(null);
        assertEquals(List.of("sku_id=111 sub_outlet_id=52 available=4 user_id=7",
                        "sku_id=112 sub_outlet_id=52 available=1 user_id=7"), saved);
    }

    @Test
    public void availabilityAtAnOutletWithoutBranchesIsRefused() {
        readyToReport();
        outletWithoutBranches();
        ProductAvailability screen = start(ProductAvailability.class);
        // No branch is chosen, so sending is refused with a toast and nothing is posted.
        select(screen, R.id.spnProductAvailabilityTargetName, "Empty Outlet");
        select(screen, R.id.spnProductAvailabilityBrand, "Highland Gold");
        choose(screen, 0, 0);
        click(screen, R.id.btnProductAvailabilitySend);
        confirm();
        assertEquals("Select an Outlet to continue", toast());
        assertEquals(0, records("addproductavailability").size());
    }

    @Test
    public void salesReportPostsOnePerFilledSku() {
        readyToReport();
        // The harness fills one SKU with quantity 12, so one post is expected.
        SalesReportActvity screen = salesReport();
        click(screen, R.id.btnSalesSend);
        confirm();
        waitFor("the post", () -> records("API/addStocksOnShelves").size() == 1);
        // After the first post the looper runs again, to show that no second post follows.
        idle();
        assertEquals(1, records("API/addStocksOnShelves").size());
        Map<String, String> report = records("API/addStocksOnShelves").get(0);
        assertEquals("112", report.get("sku_id"));
        assertEquals("12", report.get("quantity"));
        // The post carries outlet 5, and the branch 51 as both sub_outlet_id and outlet_branch_id.
        assertEquals("5", report.get("outlet_id"));
        assertEquals("51", report.get("sub_outlet_id"));
        assertEquals("51", report.get("outlet_branch_id"));
    }

    @Test
    public void salesReportOfflineSavesIntoTheSaleOutTable() {
        readyToReport();
        offline();
        SalesReportActvity screen = salesReport();
        click(screen, R.id.btnSalesSend);
        confirm();
        waitFor("the saved row", () -> count(Tables.Sale_Out.CONTENT_URI) == 1);
        // Offline, the quantity is kept as sale_out, with the outlet, branch and user.
        assertEquals(List.of("sku_id=112 outlet_id=5 outlet_branch_id=51 sale_out=12 user_id=7"),
                rows(Tables.Sale_Out.CONTENT_URI, "sku_id", "outlet_id", "outlet_branch_id", "sale_out", "user_id"));
    }

    @Test
    public void dailyStockMenuOpensTheSalesReportThenAvailability() {
        // The menu needs no prepared data; it only starts other screens.
        DailyStockReporting menu = start(DailyStockReporting.class);
        ListView list = menu.findViewById(R.id.dailyStockReportingLv);
        assertEquals("Sales Report", list.getAdapter().getItem(0));
        // Position 0 opens the sales report and position 1 opens product availability.
        list.performItemClick(null, 0, 0);
        assertEquals(SalesReportActvity.class.getName(), nextStarted().getComponent().getClassName());
        list.performItemClick(null, 1, 1);
        assertEquals(ProductAvailability.class.getName(), nextStarted().getComponent().getClassName());
    }
}
