package lorvalor.tbe.Process;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

import lorvalor.tbe.ContentDatabase.Tables;

/**
 * Reads the master data and the running session from the provider. Screens build it before
 * onCreate, so the content resolver is taken only when a list is asked for.
 */
public class PullData {

    private final Context context;

    public PullData(Context context) {
        this.context = context;
    }

    public ArrayList<String> GetAllCompanyNames() {
        return column(Tables.TableCompany.CONTENT_URI, Tables.TableCompany.COLUMN_NAME_NAME, null, null);
    }

    public ArrayList<String> GetAllCompanyNamesByCategory(String category) {
        return column(Tables.TableCompany.CONTENT_URI, Tables.TableCompany.COLUMN_NAME_NAME,
                Tables.TableCompany.COLUMN_NAME_CATEGORY + "=?", category);
    }

    public ArrayList<String> GetAllBrandNames() {
        return column(Tables.TableBrand.CONTENT_URI, Tables.TableBrand.COLUMN_NAME_NAME, null, null);
    }

    public ArrayList<String> GetAllOutletsNames() {
        return column(Tables.TableOutlets.CONTENT_URI, Tables.TableOutlets.COLUMN_NAME_NAME, null, null);
    }

    public ArrayList<String> GetBrandsFromCompanyID(String id) {
        return column(Tables.TableBrand.CONTENT_URI, Tables.TableBrand.COLUMN_NAME_NAME,
                Tables.TableBrand.COLUMN_NAME_BRAND_COMPANY_ID + "=?", id);
    }

    public ArrayList<String> GetSkusFromBrandID(String id) {
        return column(Tables.TableSkus.CONTENT_URI, Tables.TableSkus.COLUMN_NAME_NAME,
                Tables.TableSkus.COLUMN_NAME_BRANDID + "=?", id);
    }

    /** Branch names of an outlet, in the same order as GetOutletBranchesIDFromOutletID. */
    public ArrayList<String> GetOutletBranchesFromOutletID(String id) {
        return column(Tables.TableOutletBranches.CONTENT_URI, Tables.TableOutletBranches.COLUMN_NAME_NAME,
                Tables.TableOutletBranches.COLUMN_OUTLET_ID + "=?", id);
    }

    public ArrayList<String> GetOutletBranchesIDFromOutletID(String id) {
        return column(Tables.TableOutletBranches.CONTENT_URI, Tables.TableOutletBranches.COLUMN_NAME_ID,
                Tables.TableOutletBranches.COLUMN_OUTLET_ID + "=?", id);
    }

    /** The idColumn of the row whose nameColumn is name, "0" when there is none. */
    public String GetIDFromName(String name, String idColumn, String nameColumn, Uri uri) {
        ArrayList<String> ids = column(uri, idColumn, nameColumn + "=?", name);
        return ids.isEmpty() ? "0" : ids.get(0);
    }

    /** A column of the running session, "" when no session runs. */
    public String GetSpecificTokenData(String column) {
        return HttpHandler.firstValue(context, Tables.UsersSession.CONTENT_URI, column, null, null);
    }

    private ArrayList<String> column(Uri uri, String column, String selection, String arg) {
        ArrayList<String> values = new ArrayList<>();
        Cursor c = context.getContentResolver().query(uri, new String[]{column}, selection,
                selection == null ? null : new String[]{arg}, "_id");
        if (c != null) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
            c.close();
        }
        return values;
    }
}
