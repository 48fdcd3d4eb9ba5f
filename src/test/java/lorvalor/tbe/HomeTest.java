/*
 * Checks what MainActivity shows and opens for each role, and what it downloads. A team leader
 * sees only the team cards and drawer items. For a merchandiser, every card and drawer item opens
 * a known screen, read back with nextStarted(). The first start fills the company, brand, SKU,
 * outlet and branch tables, and a sync leaves those tables at fixed counts. With no connection,
 * nothing is downloaded.
 */
package lorvalor.tbe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import lorvalor.tbe.ContentDatabase.Tables;
import lorvalor.tbe.dailyStock.ProductAvailability;

/** Jobs 2 and 3: the home screen by role, its cards and drawer, and the master-data download. */
public class HomeTest extends AppHarness {

    @Test
    public void teamLeaderSeesTheTeamCardsAndItems() {
        signedIn("8", "Team");
        MainActivity main = home();
        // These are the cards a Team user must see. The loop after it expects the merchandiser
        // cards to be GONE rather than INVISIBLE, so they take no space.
        for (int card : new int[]{R.id.cdAssetAudit, R.id.cdTakePhoto, R.id.cdSync}) {
            assertEquals(View.VISIBLE, main.findViewById(card).getVisibility());
        }
        for (int card : new int[]{R.id.cdDailyStockout, R.id.cdCompetitors, R.id.cdTeaForwardShare, R.id.cdGallery}) {
            assertEquals(View.GONE, main.findViewById(card).getVisibility());
        }
        // Drawer items are read from the public navigationView field. Their visibility is checked
        // one item at a time because hidden items can still be found in the menu.
        Menu drawer = main.navigationView.getMenu();
        assertEquals(true, drawer.findItem(R.id.nav_orderStatus).isVisible());
        assertEquals(true, drawer.findItem(R.id.nav_assetAudit).isVisible());
        assertEquals(false, drawer.findItem(R.id.nav_competitor).isVisible());
    }

    @Test
    public void eachCardAndDrawerItemOpensItsScreen() {
        signedIn("7", "Merchandiser");
        MainActivity main = home();
        // A LinkedHashMap keeps insertion order, so the cards are clicked, and any failure is
        // reported, in the order listed.
        Map<Integer, Class<?>> cards = new LinkedHashMap<>();
        cards.put(R.id.cdDailyStockout, ProductAvailability.class);
        cards.put(R.id.cdOrderStatus, SalesReportActvity.class);
        cards.put(R.id.cdShortExpieries, ShortExperiesActivity.class);
        cards.put(R.id.cdPriceComparison, SamplePriceComparison.class);
        cards.put(R.id.cdCompetitors, CompetitorActivity.class);
        cards.put(R.id.cdAssetAudit, SpecialFeatures.class);
        cards.put(R.id.cdTeaForwardShare, TeaCategoryForwardShare.class);
        cards.put(R.id.cdWaterForwardShare, LocalServer.class);
        cards.put(R.id.cdTakePhoto, OrderActivity.class);
        cards.put(R.id.cdGallery, DamagesActivity.class);
        // nextStarted() is read once per click, so each card must start exactly one activity for
        // the starts to line up with the cards.
        for (Map.Entry<Integer, Class<?>> card : cards.entrySet()) {
            click(main, card.getKey());
            assertEquals(card.getValue().getName(), nextStarted().getComponent().getClassName());
        }
        Map<Integer, Class<?>> items = new LinkedHashMap<>();
        items.put(R.id.nav_competitor, CompetitorActivity.class);
        items.put(R.id.nav_product_availability, ProductAvailability.class);
        items.put(R.id.nav_orderStatus, OrderActivity.class);
        items.put(R.id.nav_sales_report, SalesReportActvity.class);
        items.put(R.id.nav_shortExpenses, ShortExperiesActivity.class);
        items.put(R.id.nav_damages, DamagesActivity.class);
        items.put(R.id.nav_priceComparison, SamplePriceComparison.class);
        items.put(R.id.nav_assetAudit, SpecialFeatures.class);
        items.put(R.id.nav_teaCategoryForwardShare, TeaCategoryForwardShare.class);
        items.put(R.id.nav_local, LocalServer.class);
        for (Map.Entry<Integer, Class<?>> item : items.entrySet()) {
            // Items are passed straight to onNavigationItemSelected instead of being tapped, so
            // the drawer never has to be opened.
            main.onNavigationItemSelected(main.navigationView.getMenu().findItem(item.getKey()));
            assertEquals(item.getValue().getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void firstStartDownloadsTheMasterDataAndSyncReplacesIt() {
        signedIn("7", "Merchandiser");
        MainActivity main = home();
        // The whole company table is compared as a list, so both order and count matter. Brands,
        // SKUs and branches are spot-checked at index 2.
        assertEquals(List.of("company_id=1 company_name=Highland Tea company_category=tea",
                "company_id=2 company_name=Spring Water Co company_category=water",
                "company_id=3 company_name=Rival Brews company_category=tea"),
                rows(Tables.TableCompany.CONTENT_URI, "company_id", "company_name", "company_category"));
        assertEquals("brand_id=21 brand_company_id=2 brand_name=Spring Pure",
                rows(Tables.TableBrand.CONTENT_URI, "brand_id", "brand_company_id", "brand_name").get(2));
        assertEquals("sku_id=121 sku_brandid=12 sku_name=Green 50 bags",
                rows(Tables.TableSkus.CONTENT_URI, "sku_id", "sku_brandid", "sku_name").get(2));
        assertEquals(List.of("outlets_id=5 outlets_name=Metro Mart", "outlets_id=6 outlets_name=Corner Stores"),
                rows(Tables.TableOutlets.CONTENT_URI, "outlets_id", "outlets_name"));
        assertEquals("outletBranch_id=61 outletBranch_outletid=6 outletBranch_name=Corner Stores Market Street",
                rows(Tables.TableOutletBranches.CONTENT_URI, "outletBranch_id", "outletBranch_outletid", "outletBranch_name").get(2));

        // The sync runs behind pDialog. Waiting for the dialog to close marks the end of the sync
        // before the counts are read.
        click(main, R.id.cdSync);
        waitFor("the sync to end", () -> !main.pDialog.isShowing());
        // The company and outlet counts match the lists read before the sync, so the sync did not
        // add a second copy of them.
        assertEquals(3, count(Tables.TableCompany.CONTENT_URI));
        assertEquals(4, count(Tables.TableBrand.CONTENT_URI));
        assertEquals(6, count(Tables.TableSkus.CONTENT_URI));
        assertEquals(2, count(Tables.TableOutlets.CONTENT_URI));
        assertEquals(3, count(Tables.TableOutletBranches.CONTENT_URI));
    }

    @Test
    public void noConnectionAtFirstStartDownloadsNothing() {
        signedIn("7", "Merchandiser");
        // offline() comes before start(), so the first-start download is the one that meets no
        // connection.
        offline();
        start(MainActivity.class);
        assertEquals("Check your Internet Connection", toast());
        // An empty company table shows that nothing was written.
        assertEquals(0, count(Tables.TableCompany.CONTENT_URI));
    }
}
