/*
 * Exercises the app's content provider through the harness's resolver, the same route any other
 * app would use. The first test walks the TABLES rows: for each table it inserts a row and reads
 * it back through the returned row URI. It then updates and deletes that row by _id through the
 * table URI, and checks the directory and item MIME types. The second test checks that a path
 * matching no table, and a row URI given where a table URI is needed, are refused with exceptions.
 * It also checks that those refusals leave the stored row untouched.
 */
package lorvalor.tbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;

import lorvalor.tbe.ContentDatabase.Tables;

/** Job 18: the content provider, for the app and any other caller. */
public class ProviderTest extends AppHarness {

    /** Each table: its URI, its directory and item types, and a text column. */
    private static final Object[][] TABLES = {
            {Tables.TableCompany.CONTENT_URI, Tables.TableCompany.CONTENT_TYPE, Tables.TableCompany.CONTENT_ITEM_TYPE, "company_name"},
            {Tables.TableBrand.CONTENT_URI, Tables.TableBrand.CONTENT_TYPE, Tables.TableBrand.CONTENT_ITEM_TYPE, "brand_name"},
            {Tables.TableSkus.CONTENT_URI, Tables.TableSkus.CONTENT_TYPE, Tables.TableSkus.CONTENT_ITEM_TYPE, "sku_name"},
            {Tables.TableOutlets.CONTENT_URI, Tables.TableOutlets.CONTENT_TYPE, Tables.TableOutlets.CONTENT_ITEM_TYPE, "outlets_name"},
            {Tables.TableOutletBranches.CONTENT_URI, Tables.TableOutletBranches.CONTENT_TYPE, Tables.TableOutletBranches.CONTENT_ITEM_TYPE, "outletBranch_name"},
            {Tables.Competitor_Activities.CONTENT_URI, Tables.Competitor_Activities.CONTENT_TYPE, Tables.Competitor_Activities.CONTENT_ITEM_TYPE, "sku"},
            {Tables.Short_Experies.CONTENT_URI, Tables.Short_Experies.CONTENT_TYPE, Tables.Short_Experies.CONTENT_ITEM_TYPE, "sku_number"},
            {Tables.Damages.CONTENT_URI, Tables.Damages.CONTENT_TYPE, Tables.Damages.CONTENT_ITEM_TYPE, "sku_number"},
            {Tables.Sale_Out.CONTENT_URI, Tables.Sale_Out.CONTENT_TYPE, Tables.Sale_Out.CONTENT_ITEM_TYPE, "sale_out"},
            {Tables.Order_Status.CONTENT_URI, Tables.Order_Status.CONTENT_TYPE, Tables.Order_Status.CONTENT_ITEM_TYPE, "status"},
            {Tables.Price_Comparison.CONTENT_URI, Tables.Price_Comparison.CONTENT_TYPE, Tables.Price_Comparison.CONTENT_ITEM_TYPE, "sku"},
            {Tables.Tea_Forward_share.CONTENT_URI, Tables.Tea_Forward_share.CONTENT_TYPE, Tables.Tea_Forward_share.CONTENT_ITEM_TYPE, "sku"},
            {Tables.Water_Forward_share.CONTENT_URI, Tables.Water_Forward_share.CONTENT_TYPE, Tables.Water_Forward_share.CONTENT_ITEM_TYPE, "sku"},
            {Tables.Asset_Audit.CONTENT_URI, Tables.Asset_Audit.CONTENT_TYPE, Tables.Asset_Audit.CONTENT_ITEM_TYPE, "status"},
            {Tables.Stock_on_Shelves_Daily_Stock.CONTENT_URI, Tables.Stock_on_Shelves_Daily_Stock.CONTENT_TYPE, Tables.Stock_on_Shelves_Daily_Stock.CONTENT_ITEM_TYPE, "user_id"},
            {Tables.Product_Availability_Daily_Stock.CONTENT_URI, Tables.Product_Availability_Daily_Stock.CONTENT_TYPE, Tables.Product_Availability_Daily_Stock.CONTENT_ITEM_TYPE, "user_id"},
            {Tables.Sublet_OOS_Daily_Stock.CONTENT_URI, Tables.Sublet_OOS_Daily_Stock.CONTENT_TYPE, Tables.Sublet_OOS_Daily_Stock.CONTENT_ITEM_TYPE, "remarks"},
            {Tables.OOS_Summary_Table2.CONTENT_URI, Tables.OOS_Summary_Table2.CONTENT_TYPE, Tables.OOS_Summary_Table2.CONTENT_ITEM_TYPE, "user_id"},
            {Tables.IMAGESTEMP.CONTENT_URI, Tables.IMAGESTEMP.CONTENT_TYPE, Tables.IMAGESTEMP.CONTENT_ITEM_TYPE, "image_path"},
            {Tables.Users.CONTENT_URI, Tables.Users.CONTENT_TYPE, Tables.Users.CONTENT_ITEM_TYPE, "user_email"},
            {Tables.UsersSession.CONTENT_URI, Tables.UsersSession.CONTENT_TYPE, Tables.UsersSession.CONTENT_ITEM_TYPE, "session_token"},
    };

    /**
     * Projects only the asked column, so the value sits at index 0 of the first row. The result of
     * moveToFirst is not checked, so the row must exist for getString to read anything.
     */
    private String valueAt(Uri row, String column) {
        Cursor c = resolver.query(row, new String[]{column}, null, null, null);
        c.moveToFirst();
        String value = c.getString(0);
        c.close();
        return value;
    }

    /**
     * Holds exactly one column, so both the inserts and the updates below touch only the table's
     * chosen text column.
     */
    private static ContentValues value(String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        return values;
    }

    @Test
    public void everyTableAnswersInsertQueryUpdateDeleteAndType() {
        // Each table must be empty when its turn comes, because the last step expects a count of
        // zero after deleting the single row inserted here.
        for (Object[] table : TABLES) {
            Uri uri = (Uri) table[0];
            String column = (String) table[3];
            // The provider answers an insert with the new row's URI, whose last path segment is
            // the row's _id.
            Uri row = resolver.insert(uri, value(column, "first"));
            // A row URI ending in 3 gives {"3"}, so the update and delete below match only
            // "_id=3".
            String[] id = {row.getLastPathSegment()};
            // The table URI string is the assertion message, so a failure names the table that
            // broke.
            assertEquals(uri.toString(), "first", valueAt(row, column));
            // The update goes through the table URI with a selection rather than the row URI, and
            // exactly one row must change.
            assertEquals(uri.toString(), 1, resolver.update(uri, value(column, "second"), "_id=?", id));
            assertEquals(uri.toString(), "second", valueAt(row, column));
            // The table URI must report the directory type and the row URI the item type, as
            // listed in that table's TABLES entry.
            assertEquals(uri.toString(), table[1], resolver.getType(uri));
            assertEquals(uri.toString(), table[2], resolver.getType(row));
            // Deleting by the same _id selection must remove exactly the one inserted row.
            assertEquals(uri.toString(), 1, resolver.delete(uri, "_id=?", id));
            assertEquals(uri.toString(), 0, count(uri));
        }
    }

    @Test
    public void unknownUrisAndRowUrisWhereATableIsNeededAreRefused() {
        // Uses the provider's real authority, so the call reaches this provider but its path
        // matches no table.
        Uri unknown = Uri.parse("content://" + Tables.CONTENT_AUTHORITY + "/tbl_unknown");
        // Query, getType and insert refuse an unknown path with UnsupportedOperationException,
        // while update and delete throw IllegalArgumentException; the test pins both exception
        // types.
        assertThrows(UnsupportedOperationException.class, () -> resolver.query(unknown, null, null, null, null));
        assertThrows(UnsupportedOperationException.class, () -> resolver.getType(unknown));
        assertThrows(UnsupportedOperationException.class, () -> resolver.insert(unknown, value("x", "y")));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(unknown, value("x", "y"), null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));

        // A real row, used to show that a row URI is refused where a table URI is needed.
        Uri row = resolver.insert(Tables.TableCompany.CONTENT_URI, value("company_name", "Highland Tea"));
        // Inserting into a row URI is refused like an unknown path, with
        // UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> resolver.insert(row, value("company_name", "x")));
        // Delete and update on a row URI are refused with IllegalArgumentException, even with no
        // selection.
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(row, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(row, value("company_name", "x"), null, null));
        // None of the refused calls changed the stored name.
        assertEquals("Highland Tea", valueAt(row, "company_name"));
    }
}
