/*
 * Covers price comparison and the facing report. priceReport() fills the price screen through its
 * category, company, brand, SKU and outlet spinners, presses Change and types both prices. The
 * tests then check the category filter on the company list, the online post, the offline save (one
 * row per SKU, category and outlet) and the field checks. The facing report, filled by
 * facingReport(), sends one record per SKU share both online and offline.
 */
package lorvalor.tbe;

import static org.junit.Assert.assertEquals;

import android.widget.Adapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import lorvalor.tbe.ContentDatabase.Tables;

/** Jobs 13 and 14: price comparison and the facing report. */
public class PriceAndFacingTest extends AppHarness {

    /**
     * Category is selected before company because the company list is filtered by category. The
     * other spinners follow in the same top-down order.
     */
    private SamplePriceComparison priceReport() {
        SamplePriceComparison screen = start(SamplePriceComparison.class);
        select(screen, R.id.spnSamplePriceCategories, "Tea");
        select(screen, R.id.spnSamplePriceCategoriesCompanies, "Rival Brews");
        select(screen, R.id.spnSamplePriceCategoriesCompaniesBrands, "Rival Black");
        select(screen, R.id.spnSamplePriceCategoriesSku, "Rival 100g");
        select(screen, R.id.spnSamplePriceCategoriesOutLets, "Corner Stores");
        // Change is pressed so the typed prices are used. Pressing No change instead ends the send
        // with "No price comparison set."
        click(screen, R.id.btnPriceComparisonChange);
        type(screen, R.id.edtPriceComparisonRetailPrice, "300");
        type(screen, R.id.edtPriceComparisonPriceOffer, "250");
        return screen;
    }

    /**
     * Lists the company spinner's entries as shown, in adapter order.
     */
    private static List<String> offered(SamplePriceComparison screen) {
        Adapter adapter = ((Spinner) screen.findViewById(R.id.spnSamplePriceCategoriesCompanies)).getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i).toString());
        }
        return items;
    }

    @Test
    public void theCategoryFiltersTheCompanies() {
        readyToReport();
        SamplePriceComparison screen = start(SamplePriceComparison.class);
        select(screen, R.id.spnSamplePriceCategories, "Tea");
        // Tea keeps two of the three companies and Water keeps one. All shows all three in the
        // order of the company table.
        assertEquals(List.of("Highland Tea", "Rival Brews"), offered(screen));
        select(screen, R.id.spnSamplePriceCategories, "Water");
        assertEquals(List.of("Spring Water Co"), offered(screen));
        select(screen, R.id.spnSamplePriceCategories, "All");
        assertEquals(List.of("Highland Tea", "Spring Water Co", "Rival Brews"), offered(screen));
    }

    @Test
    public void priceComparisonIsPosted() {
        readyToReport();
        click(priceReport(), R.id.btnPriceComparisonSend);
        confirm();
        waitFor("the post", () -> records("addpricecomparison").size() == 1);
        Map<String, String> report = records("addpricecomparison").get(0);
        assertEquals("311", report.get("sku_id"));
        // The outlet is the one priceReport() picks, Corner Stores.
        assertEquals("6", report.get("outlet_id"));
        assertEquals("300", report.get("retail_price"));
        assertEquals("250", report.get("price_offer"));
    }

    @Test
    public void priceComparisonOfflineIsSavedOncePerSkuCategoryAndOutlet() {
        readyToReport();
        offline();
        SamplePriceComparison screen = priceReport();
        click(screen, R.id.btnPriceComparisonSend);
        confirm();
        waitFor("the saved row", () -> count(Tables.Price_Comparison.CONTENT_URI) == 1);
        // The same SKU, category and outlet is refused the second time, leaving one row.
        click(screen, R.id.btnPriceComparisonSend);
        confirm();
        assertEquals("Data is already sent", toast());
        // Changing only the outlet makes a new combination, so this send saves a second row.
        select(screen, R.id.spnSamplePriceCategoriesOutLets, "Metro Mart");
        click(screen, R.id.btnPriceComparisonSend);
        confirm();
        waitFor("the second outlet's row", () -> count(Tables.Price_Comparison.CONTENT_URI) == 2);
        assertEquals(List.of("category=Tea company=Rival Brews brand=Rival Black sku=Rival 100g outlet=Corner Stores "
                        + "retail_price=300 price_offer=250", "category=Tea company=Rival Brews brand=Rival Black "
                        + "sku=Rival 100g outlet=Metro Mart retail_price=300 price_offer=250"),
                rows(Tables.Price_Comparison.CONTENT_URI, "category", "company", "brand", "sku", "outlet", "retail_price", "price_offer"));
    }

    @Test
    public void priceComparisonNeedsBothPricesUnlessNoChange() {
        readyToReport();
        SamplePriceComparison screen = priceReport();
        // With Change still chosen, clearing the offer fails the field check before anything is
        // sent.
        type(screen, R.id.edtPriceComparisonPriceOffer, "");
        click(screen, R.id.btnPriceComparisonSend);
        assertEquals("Fill in all the fields.", toast());
        // No change skips the price fields altogether and brings its own refusal, so the empty
        // offer no longer matters.
        click(screen, R.id.btnPriceComparisonNoChange);
        click(screen, R.id.btnPriceComparisonSend);
        assertEquals("No price comparison set.", toast());
    }

    @Test
    public void facingReportPostsOnePerSkuShare() {
        readyToReport();
        click(facingReport(), R.id.btnTeaForwardShare);
        confirm();
        // One post per SKU share: two SKUs are filled, so two records are expected.
        waitFor("the posts", () -> records("addforwardshare").size() == 2);
        List<String> shares = new ArrayList<>();
        for (Map<String, String> share : records("addforwardshare")) {
            shares.add(share.get("sku_id") + " " + share.get("outlet_id") + " " + share.get("sub_outlet_id") + " "
                    + share.get("company_id") + " " + share.get("forward_share"));
        }
        // The posts may arrive in any order, so they are sorted before comparing.
        shares.sort(null);
        assertEquals(List.of("111 5 51 1 4", "112 5 51 1 6"), shares);
    }

    @Test
    public void facingReportOfflineSavesEachShare() {
        readyToReport();
        offline();
        TeaCategoryForwardShare screen = facingReport();
        click(screen, R.id.btnTeaForwardShare);
        confirm();
        waitFor("the saved rows", () -> count(Tables.Tea_Forward_share.CONTENT_URI) == 2);
        click(screen, R.id.btnTeaForwardShare);
        confirm();
        // The repeat is refused, and the table stays at two rows.
        assertEquals("Data is already sent", toast());
        // Offline rows keep the outlet by name, while the sku column holds the SKU id.
        List<String> rows = rows(Tables.Tea_Forward_share.CONTENT_URI, "outlet", "sub_outlet", "brand", "sku", "forward_share");
        rows.sort(null);
        assertEquals(List.of("outlet=Metro Mart sub_outlet=51 brand=Highland Tea sku=111 forward_share=4",
                "outlet=Metro Mart sub_outlet=51 brand=Highland Tea sku=112 forward_share=6"), rows);
    }
}
