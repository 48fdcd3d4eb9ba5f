/*
 * Stores records in one local SQLite database file, tbe_db, and serves its twenty-one tables
 * through the Android ContentProvider interface, using content URIs under the
 * lorvalor.tbe.ContentDatabase authority. A static UriMatcher turns each URI into an integer code.
 * Each table gets a base code N for the whole table and N+1 for one row picked by _id, and every
 * CRUD method switches on that code to choose a table name. onCreate opens the writable database
 * through the inner SQLiteOpenHelper and stores it in the db field, which every other method uses,
 * so onCreate must run before any query or write. Writes that change rows call notifyChange on the
 * request URI, and query registers its cursor on that same URI.
 */
package lorvalor.tbe.ContentDatabase;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.support.annotation.Nullable;

/**
 * One instance holds one open SQLiteDatabase in db and passes each request straight to it after
 * resolving the URI. The only logic added on top of SQLiteDatabase is table selection, the _id
 * filter for single-row queries, the failure check on insert and change notification.
 */
public class KetepaProvider extends ContentProvider {

    //CONSTANT
    private static final String DATABASE_NAME = "tbe_db";
    /**
     * SQLiteOpenHelper stores this number in the database file. When the file holds a lower
     * number, onUpgrade runs; when it holds a higher one, onDowngrade runs. Both drop and recreate
     * all twenty-one tables, so changing this value erases every stored row the next time the
     * database is opened.
     */
    private static final int DATABASE_VERSION = 10;

    /**
     * Company
     *
     */

    private static final int COMPANY = 100;
    /**
     * Match code for tbl_company/<number>. Every table in this class pairs a whole-table code N
     * with the item code N+1, and all codes must stay distinct because the delete, getType,
     * insert, query and update switches all branch on them.
     */
    private static final int COMPANY_ID = 101;
    /**
     * _id is the SQLite row key that item URIs and the id returned by insert refer to. company_id
     * is a separate integer column with no UNIQUE constraint, so two rows may hold the same
     * company_id.
     */
    private static final String CREATE_TABLE_COMPANY = "CREATE TABLE tbl_company(_id INTEGER PRIMARY KEY AUTOINCREMENT, company_id INTEGER, company_name TEXT, company_category TEXT)";

    /**
     * Outlets
     */

    private static final int OUTLETS = 200;
    /**
     * Match code for tbl_outlets/<number>, used by getType and query only.
     */
    private static final int OUTLETS_ID = 201;
    /**
     * outlets_id, not _id, is the column that the foreign key in tbl_outletBranch names, so branch
     * rows point at this value as it was written by the caller.
     */
    private static final String CREATE_TABLE_OUTLETS = "CREATE TABLE tbl_outlets(_id INTEGER PRIMARY KEY AUTOINCREMENT, outlets_id INTEGER, outlets_name TEXT)";

    /**
     *  Skus
     */

    private static final int SKUS = 300;
    /**
     * Match code for tbl_skus/<number>.
     */
    private static final int SKUS_ID = 301;
    /**
     * The foreign key on sku_brandid names tbl_brand(_id), the local row key, unlike the outlet
     * branch key, which names the separately stored outlets_id column.
     */
    private static final String CREATE_TABLE_SKUS = "CREATE TABLE tbl_skus(_id INTEGER PRIMARY KEY AUTOINCREMENT, sku_id INTEGER, sku_brandid INTEGER, sku_name TEXT, FOREIGN KEY(sku_brandid)REFERENCES tbl_brand(_id))";

    /**
     *  Brands
     */

    private static final int BRAND = 500;
    /**
     * BRAND uses 500 while OUTLETBRANCH below uses 400, so codes do not follow the order of
     * declaration; the matcher and the switches rely only on each value being unique.
     */
    private static final int BRAND_ID = 501;
    /**
     * brand_company_id has no foreign key clause, so a brand row can hold any integer there
     * regardless of the contents of tbl_company.
     */
    private static final String CREATE_TABLE_BRAND = "CREATE TABLE tbl_brand(_id INTEGER PRIMARY KEY AUTOINCREMENT, brand_id INTEGER, brand_name TEXT, brand_company_id INTEGER)";

    /**
     *  Outlet Branches
     */

    private static final int OUTLETBRANCH = 400;
    /**
     * Match code for tbl_outletBranch/<number>; the path segment is case-sensitive, with a capital
     * B.
     */
    private static final int OUTLETBRANCH_ID = 401;
    //adding foreign key on outlet id
    private static final String CREATE_TABLE_OUTLETBRANCHES = "CREATE TABLE tbl_outletBranch(_id INTEGER PRIMARY KEY AUTOINCREMENT, outletBranch_id INTEGER, outletBranch_outletid INTEGER, outletBranch_name TEXT, FOREIGN KEY (outletBranch_outletid) REFERENCES tbl_outlets(outlets_id))";


    /**
     * From here on each table follows the same pattern without a heading comment: a whole-table
     * code, an item code one higher and its CREATE TABLE statement.
     */
    private static final int COMPETITOR_ACTIVITY = 600;
    private static final int COMPETITOR_ACTIVITY_ID = 601;
    /**
     * Longitude, latitude and timestamp are declared TEXT, so SQLite compares and sorts them as
     * strings. A sortOrder on timestamp orders rows by time only if every writer uses the same
     * fixed-width format.
     */
    private static final String CREATE_TABLE_COMPETITOR_ACTIVITY = "CREATE TABLE tbl_competitor_activities(_id INTEGER PRIMARY KEY AUTOINCREMENT, company TEXT, brand TEXT, sku TEXT, promo_mechanism TEXT, price_offer TEXT, promo_effect TEXT, user_id TEXT, image_path TEXT, longtitude TEXT, latitude TEXT, timestamp TEXT)";


    /**
     * Whole-table code for tbl_short_experies; the constant names are used as they stand
     * throughout the switches.
     */
    private static final int SHORT_EXPERIRES = 700;
    private static final int SHORT_EXPERIES_ID = 701;
    /**
     * The twelve columns here match those of tbl_damages exactly. Rows of either kind have the
     * same shape and differ only in the URI, and so the table, they are sent to.
     */
    private static final String CREATE_TABLE_SHORT_EXPERIES = "CREATE TABLE tbl_short_experies(_id INTEGER PRIMARY KEY AUTOINCREMENT, sku_number TEXT, outlet_branch_id TEXT, outlet_id TEXT, sku_id TEXT, quantity INTEGER, expiry_date TEXT, action_taken TEXT, user_id TEXT, longtitude TEXT, latitude TEXT, timestamp TEXT)";

    private static final int ORDER_STATUS = 800;
    private static final int ORDER_STATUS_ID = 801;
    /**
     * Here sku_id, outlet_id and outlet_branch_id are INTEGER columns, while tbl_short_experies
     * stores the same names as TEXT. A selection that joins or compares the two must allow for the
     * different column affinity.
     */
    private static final String CREATE_TABLE_ORDER_STATUS = "CREATE TABLE tbl_order_status(_id INTEGER PRIMARY KEY AUTOINCREMENT, sku_id INTEGER, outlet_id INTEGER, outlet_branch_id INTEGER, order_placement_date TEXT, supply_expected_date TEXT, lpo_no INTEGER, status TEXT, action_taken TEXT, user_id TEXT, longtitude TEXT, latitude TEXT, timestamp TEXT)";

    private static final int PRICE_COMPARISON = 900;
    private static final int PRICE_COMPARISON_ID = 901;
    /**
     * All prices are declared TEXT, so ordering by price_offer or retail_price in sortOrder is a
     * string ordering. For example, "100" sorts before "20".
     */
    private static final String CREATE_TABLE_PRICE_COMPARISON = "CREATE TABLE tbl_price_comparison(_id INTEGER PRIMARY KEY AUTOINCREMENT, category TEXT, brand TEXT, company TEXT, sku TEXT, outlet TEXT, price_offer TEXT, retail_price TEXT, user_id TEXT, longtitude TEXT, latitude TEXT, timestamp TEXT)";

    private static final int TEA_FORWARD_SHARE = 1000;
    private static final int TEA_FORWARD_SHARE_ID = 1001;
    /**
     * The column list is identical to tbl_water_forward_share below. The same ContentValues can be
     * inserted into either table; only the URI decides which one.
     */
    private static final String CREATE_TABLE_TEA_FORWARD_SHARE = "CREATE TABLE tbl_tea_forward_share(_id INTEGER PRIMARY KEY AUTOINCREMENT, outlet TEXT, sub_outlet TEXT, brand TEXT, sku TEXT, forward_share TEXT, forward_percent_share TEXT, user_id TEXT, longtitude TEXT, latitude TEXT, timestamp TEXT)";

    private static final int WATER_FORWARD_SHARE = 1100;
    private static final int WATER_FORWARD_SHARE_ID = 1101;
    /**
     * Same columns as tbl_tea_forward_share; forward_share and forward_percent_share are both
     * TEXT.
     */
    private static final String CREATE_TABLE_WATER_FORWARD_SHARE = "CREATE TABLE tbl_water_forward_share(_id INTEGER PRIMARY KEY AUTOINCREMENT, outlet TEXT, sub_outlet TEXT, brand TEXT, sku TEXT, forward_share TEXT, forward_percent_share TEXT, user_id TEXT, longtitude TEXT, latitude TEXT, timestamp TEXT)";

    private static final int ASSET_AUDIT = 1200;
    private static final int ASSET_AUDIT_ID = 1201;
    /**
     * date_audited and timestamp are separate TEXT columns, so a row can record an audit date
     * different from the time it was written.
     */
    private static final String CREATE_TABLE_ASSET_AUDIT = "CREATE TABLE tbl_asset_audit (_id INTEGER PRIMARY KEY AUTOINCREMENT, outlet_id INTEGER, date_audited TEXT, asset_category TEXT, pieces TEXT, asset_type TEXT, image_path TEXT, longtitude TEXT, latitude TEXT, comment TEXT, status TEXT, user_id TEXT, timestamp TEXT)";

    private static final int STOCKS_ON_SHELVES = 1300;
    private static final int STOCKS_ON_SHELVES_ID = 1301;
    /**
     * quantity is INTEGER, while the ids here are INTEGER as well, unlike the TEXT ids in
     * tbl_damages and tbl_sale_out.
     */
    private static final String CREATE_TABLE_STOCKS_ON_SHELVES = "CREATE TABLE tbl_stock_on_shelves(_id INTEGER PRIMARY KEY AUTOINCREMENT, sub_outlet_id INTEGER, sku_id INTEGER, longtitude TEXT, latitude TEXT, quantity INTEGER, user_id TEXT, timestamp TEXT)";

    private static final int PRODUCT_AVAILABILITY = 1400;
    private static final int PRODUCT_AVAILABILITY_ID = 1401;
    /**
     * SQLite has no boolean type, so available is stored as an INTEGER and takes whatever integer
     * the caller writes.
     */
    private static final String CREATE_TABLE_PRODUCT_AVAILABILITY = "CREATE TABLE tbl_product_availability(_id INTEGER PRIMARY KEY AUTOINCREMENT, sub_outlet_id INTEGER, sku_id INTEGER, available INTEGER, user_id TEXT, longtitude TEXT, latitude TEXT, timestamp TEXT)";

    private static final int SUBLET_OOS = 1500;
    private static final int SUBLET_OOS_ID = 1501;
    /**
     * timeline, progress and sales_in_charge are free TEXT columns, stored alongside the usual
     * user, location and timestamp fields.
     */
    private static final String CREATE_TABLE_SUBLET_OOS = "CREATE TABLE tbl_sublet_oos(_id INTEGER PRIMARY KEY AUTOINCREMENT, sub_outlet_id INTEGER, sku_id INTEGER, out_of_stock INTEGER, user_id TEXT, longtitude TEXT, latitude TEXT, timeline TEXT, remarks TEXT, progress TEXT, action_taken TEXT, sales_in_charge TEXT, timestamp TEXT)";

    private static final int USERS = 1600;
    private static final int USERS_ID = 1601;
    /**
     * user_status and user_remember are INTEGER columns, so a selection such as user_remember = ?
     * compares numerically once SQLite applies the column's affinity to the argument.
     */
    private static final String CREATE_TABEL_USERS = "CREATE TABLE tbl_users(_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, user_status INTEGER, user_remember INTEGER, user_firstname TEXT, user_lastname TEXT, user_email TEXT, user_type TEXT, timestamp TEXT)";

    private static final int IMAGE = 1700;
    private static final int IMAGE_ID = 1701;
    /**
     * Unlike most record tables, this one has no user_id or location columns; it holds only
     * returned_id, upload_url, image_path and timestamp.
     */
    private static final String CREATE_TABLE_IMAGES = "CREATE TABLE tbl_images_temp(_id INTEGER PRIMARY KEY AUTOINCREMENT, returned_id INTEGER, upload_url TEXT, image_path TEXT, timestamp TEXT)";

    private static final int OOS_2 = 1800;
    /**
     * Item code 1801 pairs with OOS_2 for tbl_oos_2/<number> and follows the N+1 pattern.
     */
    private static final int OOS_ID = 1801;

    /**
     * stock and the ids are INTEGER; this table has no location columns.
     */
    private static final String CREATE_TABLE_OOS_2 = "CREATE TABLE tbl_oos_2(_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, sku_id INTEGER, stock INTEGER, sub_outlet_id INTEGER, timestamp TEXT)";

    private static final int DAMAGES = 1900;
    private static final int DAMAGES_ID = 1901;
    /**
     * This is the same column list as tbl_short_experies, including expiry_date and action_taken.
     */
    private static final String CREATE_TABLE_DAMAGES = "CREATE TABLE tbl_damages(_id INTEGER PRIMARY KEY AUTOINCREMENT, sku_number TEXT, outlet_branch_id TEXT, outlet_id TEXT, sku_id TEXT, quantity INTEGER, expiry_date TEXT, action_taken TEXT, user_id TEXT, longtitude TEXT, latitude TEXT, timestamp TEXT)";

    private static final int SALE_OUT = 2000;
    private static final int SALE_OUT_ID = 2001;
    /**
     * sale_out is stored as TEXT, so sums or numeric sorts in SQL on this column depend on SQLite
     * converting the stored strings.
     */
    private static final String CREATE_TABLE_SALEOUT = "CREATE TABLE tbl_sale_out(_id INTEGER PRIMARY KEY AUTOINCREMENT, sku_number TEXT, outlet_branch_id TEXT, outlet_id TEXT, sku_id TEXT, sale_out TEXT, user_id TEXT, longtitude TEXT, latitude TEXT, timestamp TEXT)";

    private static final int SESSION = 2100;
    private static final int SESSION_ID = 2101;
    /**
     * The location columns here carry a session_ prefix, unlike the bare longtitude and latitude
     * columns in the record tables.
     */
    private static final String CREATE_TABLE_SESSION = "CREATE TABLE tbl_users_session(_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id INTEGER, session_id TEXT, session_token TEXT, session_latitude TEXT, session_longtitude TEXT)";


    /**
     * Set once in onCreate and shared by delete, insert, query and update. It stays open for the
     * provider's lifetime, because no method here closes it.
     */
    private SQLiteDatabase db;


    /**
     * Built once when the class loads, so all instances share one matcher. A URI naming only the
     * authority, or any unlisted path, matches UriMatcher.NO_MATCH and reaches each switch's
     * default branch.
     */
    private static UriMatcher sUriMatcher = buildUriMatch();
    /**
     * Each call returns a new matcher with the same forty-two patterns: two for each of the
     * twenty-one tables.
     */
    public static UriMatcher buildUriMatch(){
        // Only URIs whose authority equals this string can match; any other authority gives
        // NO_MATCH.
        final String authority = "lorvalor.tbe.ContentDatabase";
        // NO_MATCH (-1) is the code returned when nothing matches. No case uses -1, so such URIs
        // always reach the default branch and throw.
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Paths are compared case-sensitively, and "#" matches one segment of digits. For example,
        // tbl_skus/12 yields SKUS_ID (301), while tbl_skus/abc yields NO_MATCH.
        matcher.addURI(authority, "tbl_company", COMPANY);
        matcher.addURI(authority, "tbl_company/#", COMPANY_ID);
        matcher.addURI(authority, "tbl_brand", BRAND);
        matcher.addURI(authority, "tbl_brand/#", BRAND_ID);
        matcher.addURI(authority, "tbl_outletBranch", OUTLETBRANCH);
        matcher.addURI(authority, "tbl_outletBranch/#", OUTLETBRANCH_ID);
        matcher.addURI(authority, "tbl_outlets", OUTLETS);
        matcher.addURI(authority, "tbl_outlets/#", OUTLETS_ID);
        matcher.addURI(authority, "tbl_skus", SKUS);
        matcher.addURI(authority, "tbl_skus/#", SKUS_ID);
        matcher.addURI(authority, "tbl_competitor_activities", COMPETITOR_ACTIVITY);
        matcher.addURI(authority, "tbl_competitor_activities/#", COMPETITOR_ACTIVITY_ID);
        matcher.addURI(authority, "tbl_short_experies", SHORT_EXPERIRES);
        matcher.addURI(authority, "tbl_short_experies/#", SHORT_EXPERIES_ID);
        matcher.addURI(authority, "tbl_order_status", ORDER_STATUS);
        matcher.addURI(authority, "tbl_order_status/#", ORDER_STATUS_ID);
        matcher.addURI(authority, "tbl_price_comparison", PRICE_COMPARISON);
        matcher.addURI(authority, "tbl_price_comparison/#", PRICE_COMPARISON_ID);
        matcher.addURI(authority, "tbl_tea_forward_share", TEA_FORWARD_SHARE);
        matcher.addURI(authority, "tbl_tea_forward_share/#", TEA_FORWARD_SHARE_ID);
        matcher.addURI(authority, "tbl_water_forward_share", WATER_FORWARD_SHARE);
        matcher.addURI(authority, "tbl_water_forward_share/#", WATER_FORWARD_SHARE_ID);
        matcher.addURI(authority, "tbl_asset_audit", ASSET_AUDIT);
        matcher.addURI(authority, "tbl_asset_audit/#", ASSET_AUDIT_ID);
        matcher.addURI(authority, "tbl_stock_on_shelves", STOCKS_ON_SHELVES);
        matcher.addURI(authority, "tbl_stock_on_shelves/#", STOCKS_ON_SHELVES_ID);
        matcher.addURI(authority, "tbl_product_availability", PRODUCT_AVAILABILITY);
        matcher.addURI(authority, "tbl_product_availability/#", PRODUCT_AVAILABILITY_ID);
        matcher.addURI(authority, "tbl_sublet_oos", SUBLET_OOS);
        matcher.addURI(authority, "tbl_sublet_oos/#", SUBLET_OOS_ID);
        matcher.addURI(authority, "tbl_users", USERS);
        matcher.addURI(authority, "tbl_users/#", USERS_ID);
        matcher.addURI(authority, "tbl_images_temp", IMAGE);
        matcher.addURI(authority, "tbl_images_temp/#", IMAGE_ID);
        matcher.addURI(authority, "tbl_oos_2", OOS_2);
        matcher.addURI(authority, "tbl_oos_2/#", OOS_ID);
        matcher.addURI(authority, "tbl_damages", DAMAGES);
        matcher.addURI(authority, "tbl_damages/#", DAMAGES_ID);
        matcher.addURI(authority, "tbl_sale_out", SALE_OUT);
        matcher.addURI(authority, "tbl_sale_out/#", SALE_OUT_ID);
        matcher.addURI(authority, "tbl_users_session", SESSION);
        matcher.addURI(authority, "tbl_users_session/#", SESSION_ID);
        // The matcher is not modified after this point; match is the only call made on it.
        return matcher;
    }

    /**
     * The Android framework creates providers through this no-argument constructor; all setup
     * happens later in onCreate, once getContext is available.
     */
    public KetepaProvider() {
    }


    /**
     * Deletes rows from one whole table using the caller's WHERE clause and returns the count that
     * SQLiteDatabase.delete reports.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int rowsDeleted;
        // Only whole-table codes have cases here. A single-row URI such as tbl_company/5 matches
        // COMPANY_ID, has no case, and so throws IllegalArgumentException at default; to remove
        // one row, pass "_id = ?" as the selection on the table URI.
        switch (sUriMatcher.match(uri)){
            case COMPANY:
                // selection and selectionArgs go to SQLite unchanged, with "?" placeholders filled
                // from selectionArgs in order. A null selection removes every row in the table.
                rowsDeleted = db.delete("tbl_company",selection,selectionArgs);
                break;
            case BRAND:
                rowsDeleted = db.delete("tbl_brand",selection,selectionArgs);
                break;
            case OUTLETBRANCH:
                rowsDeleted = db.delete("tbl_outletBranch",selection,selectionArgs);
                break;
            case OUTLETS:
                rowsDeleted = db.delete("tbl_outlets",selection,selectionArgs);
                break;
            case SKUS:
                rowsDeleted = db.delete("tbl_skus",selection,selectionArgs);
                break;
            case COMPETITOR_ACTIVITY:
                rowsDeleted = db.delete("tbl_competitor_activities",selection,selectionArgs);
                break;
            case SHORT_EXPERIRES:
                rowsDeleted = db.delete("tbl_short_experies",selection,selectionArgs);
                break;
            case ORDER_STATUS:
                rowsDeleted = db.delete("tbl_order_status",selection,selectionArgs);
                break;
            case PRICE_COMPARISON:
                rowsDeleted = db.delete("tbl_price_comparison",selection,selectionArgs);
                break;
            case TEA_FORWARD_SHARE:
                rowsDeleted = db.delete("tbl_tea_forward_share",selection,selectionArgs);
                break;
            case WATER_FORWARD_SHARE:
                rowsDeleted = db.delete("tbl_water_forward_share",selection,selectionArgs);
                break;
            case ASSET_AUDIT:
                rowsDeleted = db.delete("tbl_asset_audit",selection,selectionArgs);
                break;
            case STOCKS_ON_SHELVES:
                rowsDeleted = db.delete("tbl_stock_on_shelves",selection,selectionArgs);
                break;
            case PRODUCT_AVAILABILITY:
                rowsDeleted = db.delete("tbl_product_availability",selection,selectionArgs);
                break;
            case SUBLET_OOS:
                rowsDeleted = db.delete("tbl_sublet_oos",selection,selectionArgs);
                break;
            case USERS:
                rowsDeleted = db.delete("tbl_users",selection,selectionArgs);
                break;
            case IMAGE:
                rowsDeleted = db.delete("tbl_images_temp",selection,selectionArgs);
                break;
            case OOS_2:
                rowsDeleted = db.delete("tbl_oos_2",selection,selectionArgs);
                break;
            case DAMAGES:
                rowsDeleted = db.delete("tbl_damages",selection,selectionArgs);
                break;
            case SALE_OUT:
                rowsDeleted = db.delete("tbl_sale_out",selection,selectionArgs);
                break;
            case SESSION:
                rowsDeleted = db.delete("tbl_users_session",selection,selectionArgs);
                break;
            // Unmatched URIs and all item codes end here, before any database call, so nothing is
            // deleted and no notification is sent.
            default:
                throw new IllegalArgumentException("Unknown URI "+ uri);
        }

        // SQLiteDatabase.delete returns 0 when the WHERE clause is null, even though it has
        // removed every row. For example, delete(tbl_users, null, null) empties the table yet
        // reports 0, so a null selection triggers notification regardless of the count. With a
        // selection, notification follows only a nonzero count.
        if(selection==null||rowsDeleted!=0){
            getContext().getContentResolver().notifyChange(uri,null);
        }

        // For a null selection the caller receives 0, so the return value cannot tell it how many
        // rows were cleared.
        return rowsDeleted;
    }

    /**
     * Maps each of the forty-two match codes to the CONTENT_TYPE constant, for a whole table, or
     * the CONTENT_ITEM_TYPE constant, for one row, of the matching Tables holder. It never touches
     * the database.
     */
    @Nullable
    @Override
    public String getType(Uri uri) {
        String returnType;

        // Unlike delete and update, getType has a case for every item code, so tbl_company/5
        // resolves here even though delete rejects it.
        switch (sUriMatcher.match(uri)){
            case COMPANY:
                returnType = Tables.TableCompany.CONTENT_TYPE;
                break;
            case COMPANY_ID:
                returnType = Tables.TableCompany.CONTENT_ITEM_TYPE;
                break;
            case BRAND:
                returnType = Tables.TableBrand.CONTENT_TYPE;
                break;
            case BRAND_ID:
                returnType = Tables.TableBrand.CONTENT_ITEM_TYPE;
                break;
            case OUTLETS:
                returnType = Tables.TableOutlets.CONTENT_TYPE;
                break;
            case OUTLETS_ID:
                returnType = Tables.TableOutlets.CONTENT_ITEM_TYPE;
                break;
            case OUTLETBRANCH:
                returnType = Tables.TableOutletBranches.CONTENT_TYPE;
                break;
            case OUTLETBRANCH_ID:
                returnType = Tables.TableOutletBranches.CONTENT_ITEM_TYPE;
                break;
            case SKUS:
                returnType = Tables.TableSkus.CONTENT_TYPE;
                break;
            case SKUS_ID:
                returnType = Tables.TableSkus.CONTENT_ITEM_TYPE;
                break;
            case COMPETITOR_ACTIVITY:
                returnType = Tables.Competitor_Activities.CONTENT_TYPE;
                break;
            case COMPETITOR_ACTIVITY_ID:
                returnType = Tables.Competitor_Activities.CONTENT_ITEM_TYPE;
                break;
            case SHORT_EXPERIRES:
                returnType = Tables.Short_Experies.CONTENT_TYPE;
                break;
            case SHORT_EXPERIES_ID:
                returnType = Tables.Short_Experies.CONTENT_ITEM_TYPE;
                break;
            case ORDER_STATUS:
                returnType = Tables.Order_Status.CONTENT_TYPE;
                break;
            case ORDER_STATUS_ID:
                returnType = Tables.Order_Status.CONTENT_ITEM_TYPE;
                break;
            case PRICE_COMPARISON:
                returnType = Tables.Price_Comparison.CONTENT_TYPE;
                break;
            case PRICE_COMPARISON_ID:
                returnType = Tables.Price_Comparison.CONTENT_ITEM_TYPE;
                break;
            case TEA_FORWARD_SHARE:
                returnType = Tables.Tea_Forward_share.CONTENT_TYPE;
                break;
            case TEA_FORWARD_SHARE_ID:
                returnType = Tables.Tea_Forward_share.CONTENT_ITEM_TYPE;
                break;
            case WATER_FORWARD_SHARE:
                returnType = Tables.Water_Forward_share.CONTENT_TYPE;
                break;
            case WATER_FORWARD_SHARE_ID:
                returnType = Tables.Water_Forward_share.CONTENT_ITEM_TYPE;
                break;
            case ASSET_AUDIT:
                returnType = Tables.Asset_Audit.CONTENT_TYPE;
                break;
            case ASSET_AUDIT_ID:
                returnType = Tables.Asset_Audit.CONTENT_ITEM_TYPE;
                break;
            case STOCKS_ON_SHELVES:
                returnType = Tables.Stock_on_Shelves_Daily_Stock.CONTENT_TYPE;
                break;
            case STOCKS_ON_SHELVES_ID:
                returnType = Tables.Stock_on_Shelves_Daily_Stock.CONTENT_ITEM_TYPE;
                break;
            case PRODUCT_AVAILABILITY:
                returnType = Tables.Product_Availability_Daily_Stock.CONTENT_TYPE;
                break;
            case PRODUCT_AVAILABILITY_ID:
                returnType = Tables.Product_Availability_Daily_Stock.CONTENT_ITEM_TYPE;
                break;
            case SUBLET_OOS:
                returnType = Tables.Sublet_OOS_Daily_Stock.CONTENT_TYPE;
                break;
            case SUBLET_OOS_ID:
                returnType = Tables.Sublet_OOS_Daily_Stock.CONTENT_ITEM_TYPE;
                break;
            case USERS:
                returnType = Tables.Users.CONTENT_TYPE;
                break;
            case USERS_ID:
                returnType = Tables.Users.CONTENT_ITEM_TYPE;
                break;
            case IMAGE:
                returnType = Tables.IMAGESTEMP.CONTENT_TYPE;
                break;
            case IMAGE_ID:
                returnType = Tables.IMAGESTEMP.CONTENT_ITEM_TYPE;
                break;
            case OOS_2:
                returnType = Tables.OOS_Summary_Table2.CONTENT_TYPE;
                break;
            case OOS_ID:
                returnType = Tables.OOS_Summary_Table2.CONTENT_ITEM_TYPE;
                break;
            case DAMAGES:
                returnType = Tables.Damages.CONTENT_TYPE;
                break;
            case DAMAGES_ID:
                returnType = Tables.Damages.CONTENT_ITEM_TYPE;
                break;
            case SALE_OUT:
                returnType = Tables.Sale_Out.CONTENT_TYPE;
                break;
            case SALE_OUT_ID:
                returnType = Tables.Sale_Out.CONTENT_ITEM_TYPE;
                break;
            case SESSION:
                returnType = Tables.UsersSession.CONTENT_TYPE;
                break;
            case SESSION_ID:
                returnType = Tables.UsersSession.CONTENT_ITEM_TYPE;
                break;
            // An unmatched URI throws UnsupportedOperationException, whereas delete and update
            // throw IllegalArgumentException for the same input.
            default:
                throw new UnsupportedOperationException("Unkown Uri "+uri);
        }

        // Always non-null when reached, since every case assigns returnType and the default
        // throws.
        return returnType;
    }

    /**
     * Inserts one row into a whole table and returns the URI built by that table's Tables builder
     * from the new _id. It either returns that URI or throws; it never returns null.
     */
    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri returnUri;
        long _id;

        // Only whole-table URIs accept inserts. Posting to tbl_skus/12 matches SKUS_ID, has no
        // case, and throws at default.
        switch (sUriMatcher.match(uri)){
            case COMPANY:
                // nullColumnHack is null, so an empty ContentValues produces an INSERT with no
                // columns, which SQLite rejects; insert then returns -1 and the branch below
                // throws.
                _id = db.insert("tbl_company",null,values);
                // SQLiteDatabase.insert returns the new row id or -1 on error. AUTOINCREMENT ids
                // start at 1, so testing for a value above 0 separates success from failure.
                if(_id>0){
                    returnUri = Tables.TableCompany.buildCompanyUri(_id);
                }else{
                    // A failed insert throws instead of returning null, so the notifyChange after
                    // the switch is skipped and observers are not told of a change.
                    throw new UnsupportedOperationException("Unable to insert rows into: "+ uri);
                }
                break;
            case BRAND:
                _id = db.insert("tbl_brand",null,values);
                if(_id>0){
                    returnUri = Tables.TableBrand.buildBrandUri(_id);
                }else{
                    throw new UnsupportedOperationException("Unable to insert rows into: "+ uri);
                }
                break;
            case OUTLETBRANCH:
                _id = db.insert("tbl_outletBranch",null,values);
                if(_id>0){
                    returnUri = Tables.TableOutletBranches.buildOutletBranchUri(_id);
                }else{
                    throw new UnsupportedOperationException("Unable to insert rows into: "+ uri);
                }
                break;
            case OUTLETS:
                _id = db.insert("tbl_outlets",null,values);
                if(_id>0){
                    returnUri = Tables.TableOutlets.buildOutletUri(_id);
                }else{
                    throw new UnsupportedOperationException("Unable to insert rows into: "+ uri);
                }
                break;
            case SKUS:
                _id = db.insert("tbl_skus",null,values);
                if(_id>0){
                    returnUri = Tables.TableSkus.buildSkuUri(_id);
                }else{
                    throw new UnsupportedOperationException("Unable to insert rows into: "+ uri);
                }
                break;
            case COMPETITOR_ACTIVITY:
                _id = db.insert("tbl_competitor_activities",null,values);
                if(_id>0){
                    returnUri = Tables.Competitor_Activities.buildCompetitorUri(_id);
                }else{
                    throw new UnsupportedOperationException("Unable to insert rows into: "+ uri);
                }
                break;
            case SHORT_EXPERIRES:
                _id = db.insert("tbl_short_experies",null,values);
                if(_id>0){
                    returnUri = Tables.Short_Experies.buildShortExpiryUri(_id);
                }else{
                    throw new UnsupportedOperationException("Unable to insert rows into: "+ uri);
                }
                break;
            case ORDER_STATUS:
                _id = db.insert("tbl_order_status",null,values);
                if(_id>0){
                    returnUri = Tables.Order_Status.buildOrderStatusUri(_id);
                }else{
                    throw new UnsupportedOperationException("Unable to insert rows into: "+ uri);
                }
                break;
            case PRICE_COMPARISON:
                _id = db.insert("tbl_price_comparison",null,values);
                if(_id>0){
                    returnUri = Tables.Price_Comparison.buildPriceComparisonUri(_id);
                }else{
                    throw new UnsupportedOperationException("Unable to insert rows into: "+ uri);
                }
                break;
            case TEA_FORWARD_SHARE:
                _id = db.insert("tbl_tea_forward_share",null,values);
                if(_id>0){
                    returnUri = Tables.Tea_Forward_share.buildTeaForwardShareUri(_id);
                }else{
                    throw new UnsupportedOperationException("Unable to insert rows into: "+ uri);
                }
                break;
            case WATER_FORWARD_SHARE:
                _id = db.insert("tbl_water_forward_share",null,values);
                if(_id>0){
                    returnUri = Tables.Water_Forward_share.buildWaterForwardShareUri(_id);
                }else{
                    throw new UnsupportedOperationException("Unable to insert rows into: "+ uri);
                }
                break;
            case ASSET_AUDIT:
                _id = db.insert("tbl_asset_audit",null,values);
                if(_id>0){
                    returnUri = Tables.Asset_Audit.buildAssetAuditUri(_id);
                }else{
                    throw new UnsupportedOperationException("Unable to insert rows into: "+ uri);
                }
                break;
            case STOCKS_ON_SHELVES:
                _id = db.insert("tbl_stock_on_shelves",null,values);
                if(_id>0){
                    returnUri = Tables.Stock_on_Shelves_Daily_Stock.buildStockOnShelvesUri(_id);
                }else{
                    throw new UnsupportedOperationException("Unable to insert rows into: "+ uri);
                }
                break;
            case PRODUCT_AVAILABILITY:
                _id = db.insert("tbl_product_availability",null,values);
                if(_id>0){
                    returnUri = Tables.Product_Availability_Daily_Stock.buildProductAvailabilityUri(_id);
                }else{
                    throw new UnsupportedOperationException("Unable to insert rows into: "+ uri);
                }
                break;
            case SUBLET_OOS:
                _id = db.insert("tbl_sublet_oos",null,values);
                if(_id>0){
                    returnUri = Tables.Sublet_OOS_Daily_Stock.buildSubletOosUri(_id);
                }else{
                    throw new UnsupportedOperationException("Unable to insert rows into: "+ uri);
                }
                break;
            case USERS:
                _id = db.insert("tbl_users",null,values);
                if(_id>0){
                    returnUri = Tables.Users.buildUserUri(_id);
                }else{
                    throw new UnsupportedOperationException("Unable to insert rows into: "+ uri);
                }
                break;
            case IMAGE:
                _id = db.insert("tbl_images_temp",null,values);
                if(_id>0){
                    returnUri = Tables.IMAGESTEMP.buildImageUri(_id);
                }else{
                    throw new UnsupportedOperationException("Unable to insert rows into: "+ uri);
                }
                break;
            case OOS_2:
                _id = db.insert("tbl_oos_2",null,values);
                if(_id>0){
                    returnUri = Tables.OOS_Summary_Table2.buildOosSummaryUri(_id);
                }else{
                    throw new UnsupportedOperationException("Unable to insert rows into: "+ uri);
                }
                break;
            case DAMAGES:
                _id = db.insert("tbl_damages",null,values);
                if(_id>0){
                    returnUri = Tables.Damages.buildDamageUri(_id);
                }else{
                    throw new UnsupportedOperationException("Unable to insert rows into: "+ uri);
                }
                break;
            case SALE_OUT:
                _id = db.insert("tbl_sale_out",null,values);
                if(_id>0){
                    returnUri = Tables.Sale_Out.buildSaleOutUri(_id);
                }else{
                    throw new UnsupportedOperationException("Unable to insert rows into: "+ uri);
                }
                break;
            case SESSION:
                _id = db.insert("tbl_users_session",null,values);
                if(_id>0){
                    returnUri = Tables.UsersSession.buildUserSessionUri(_id);
                }else{
                    throw new UnsupportedOperationException("Unable to insert rows into: "+ uri);
                }
                break;
            // Item URIs and unknown paths both end here before any write is attempted.
            default:
                throw new UnsupportedOperationException("Unkown uri "+ uri);
        }
        // Notification uses the table URI passed in, not the row URI returned. A cursor from query
        // on that table URI is registered on this same URI, so its observers hear about the new
        // row.
        getContext().getContentResolver().notifyChange(uri,null);
        // The returned URI is whatever the table's builder produces from the new _id; query can
        // later read it through the matching item code.
        return returnUri;
    }

    /**
     * Runs once when the framework creates the provider, before any query or write arrives. It
     * opens the database that all the other methods read through db.
     */
    @Override
    public boolean onCreate() {
        // getContext is non-null from this point, because the framework has attached the provider
        // before calling onCreate.
        Context context = getContext();
        // The helper is a local variable and is not kept; only the database it opens is stored.
        DatabaseHelper mDbHelper = new DatabaseHelper(context);
        // On first use this creates tbe_db and runs DatabaseHelper.onCreate. If the stored version
        // differs from DATABASE_VERSION, it runs onUpgrade or onDowngrade instead. If opening
        // fails, it throws rather than returning null.
        db = mDbHelper.getWritableDatabase();
        // Returning true tells the framework the provider loaded; the null check is the only
        // condition tested here.
        return (db!= null);
    }

    /**
     * Reads rows from one table. For whole-table codes the caller's filter is used; for item codes
     * the filter is fixed to the row's _id.
     */
    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // The null start value is never returned: every case assigns a cursor and the default
        // throws.
        Cursor retCursor = null;
        long _id;
        switch (sUriMatcher.match(uri)){
            // projection, selection, selectionArgs and sortOrder pass straight through, while
            // groupBy and having are always null, so no grouping is possible through this
            // provider.
            case COMPANY:
                retCursor = db.query("tbl_company", projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case COMPANY_ID:
                // parseId reads the last path segment as a long. For tbl_company/7 it gives 7, and
                // the query then runs with "_id = ?" and {"7"}, replacing any selection and
                // selectionArgs the caller passed.
                _id = ContentUris.parseId(uri);
                // sortOrder is still applied, although at most one row can match an _id.
                retCursor = db.query("tbl_company",projection,
                        "_id = ?", new String[]{String.valueOf(_id)},null,null,sortOrder);
                break;
            case OUTLETS:
                retCursor = db.query("tbl_outlets",projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case OUTLETS_ID:
                _id = ContentUris.parseId(uri);
                retCursor = db.query("tbl_outlets",projection,
                        "_id = ?", new String[]{String.valueOf(_id)},null,null,sortOrder);
                break;
            case SKUS:
                retCursor = db.query("tbl_skus",projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case SKUS_ID:
                _id = ContentUris.parseId(uri);
                retCursor = db.query("tbl_skus",projection,
                        "_id = ?", new String[]{String.valueOf(_id)},null,null,sortOrder);
                break;
            case OUTLETBRANCH:
                retCursor = db.query("tbl_outletBranch",projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case OUTLETBRANCH_ID:
                _id = ContentUris.parseId(uri);
                retCursor = db.query("tbl_outletBranch",projection,
                        "_id = ?", new String[]{String.valueOf(_id)},null,null,sortOrder);
                break;
            case BRAND:
                retCursor = db.query("tbl_brand",projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case BRAND_ID:
                _id = ContentUris.parseId(uri);
                retCursor = db.query("tbl_brand",projection,
                        "_id = ?", new String[]{String.valueOf(_id)},null,null,sortOrder);
                break;
            case COMPETITOR_ACTIVITY:
                retCursor = db.query("tbl_competitor_activities", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case COMPETITOR_ACTIVITY_ID:
                _id = ContentUris.parseId(uri);
                retCursor = db.query("tbl_competitor_activities", projection,
                        "_id = ?", new String[]{String.valueOf(_id)},null,null,sortOrder);
                break;
            case SHORT_EXPERIRES:
                retCursor = db.query("tbl_short_experies", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case SHORT_EXPERIES_ID:
                _id = ContentUris.parseId(uri);
                retCursor = db.query("tbl_short_experies", projection,
                        "_id = ?", new String[]{String.valueOf(_id)},null,null,sortOrder);
                break;
            case ORDER_STATUS:
                retCursor = db.query("tbl_order_status", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case ORDER_STATUS_ID:
                _id = ContentUris.parseId(uri);
                retCursor = db.query("tbl_order_status", projection,
                        "_id = ?", new String[]{String.valueOf(_id)},null,null,sortOrder);
                break;
            case PRICE_COMPARISON:
                retCursor = db.query("tbl_price_comparison", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case PRICE_COMPARISON_ID:
                _id = ContentUris.parseId(uri);
                retCursor = db.query("tbl_price_comparison", projection,
                        "_id = ?", new String[]{String.valueOf(_id)},null,null,sortOrder);
                break;
            case TEA_FORWARD_SHARE:
                retCursor = db.query("tbl_tea_forward_share", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case TEA_FORWARD_SHARE_ID:
                _id = ContentUris.parseId(uri);
                retCursor = db.query("tbl_tea_forward_share", projection,
                        "_id = ?", new String[]{String.valueOf(_id)},null,null,sortOrder);
                break;
            case WATER_FORWARD_SHARE:
                retCursor = db.query("tbl_water_forward_share", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case WATER_FORWARD_SHARE_ID:
                _id = ContentUris.parseId(uri);
                retCursor = db.query("tbl_water_forward_share", projection,
                        "_id = ?", new String[]{String.valueOf(_id)},null,null,sortOrder);
                break;
            case ASSET_AUDIT:
                retCursor = db.query("tbl_asset_audit", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case ASSET_AUDIT_ID:
                _id = ContentUris.parseId(uri);
                retCursor = db.query("tbl_asset_audit", projection,
                        "_id = ?", new String[]{String.valueOf(_id)},null,null,sortOrder);
                break;
            case STOCKS_ON_SHELVES:
                retCursor = db.query("tbl_stock_on_shelves", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case STOCKS_ON_SHELVES_ID:
                _id = ContentUris.parseId(uri);
                retCursor = db.query("tbl_stock_on_shelves", projection,
                        "_id = ?", new String[]{String.valueOf(_id)},null,null,sortOrder);
                break;
            case PRODUCT_AVAILABILITY:
                retCursor = db.query("tbl_product_availability", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case PRODUCT_AVAILABILITY_ID:
                _id = ContentUris.parseId(uri);
                retCursor = db.query("tbl_product_availability", projection,
                        "_id = ?", new String[]{String.valueOf(_id)},null,null,sortOrder);
                break;
            case SUBLET_OOS:
                retCursor = db.query("tbl_sublet_oos", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case SUBLET_OOS_ID:
                _id = ContentUris.parseId(uri);
                retCursor = db.query("tbl_sublet_oos", projection,
                        "_id = ?", new String[]{String.valueOf(_id)},null,null,sortOrder);
                break;
            case USERS:
                retCursor = db.query("tbl_users", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case USERS_ID:
                _id = ContentUris.parseId(uri);
                retCursor = db.query("tbl_users", projection,
                        "_id = ?", new String[]{String.valueOf(_id)},null,null,sortOrder);
                break;
            case IMAGE:
                retCursor = db.query("tbl_images_temp", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case IMAGE_ID:
                _id = ContentUris.parseId(uri);
                retCursor = db.query("tbl_images_temp", projection,
                        "_id = ?", new String[]{String.valueOf(_id)},null,null,sortOrder);
                break;
            case OOS_2:
                retCursor = db.query("tbl_oos_2", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case OOS_ID:
                _id = ContentUris.parseId(uri);
                retCursor = db.query("tbl_oos_2", projection,
                        "_id = ?", new String[]{String.valueOf(_id)},null,null,sortOrder);
                break;
            case DAMAGES:
                retCursor = db.query("tbl_damages", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case DAMAGES_ID:
                _id = ContentUris.parseId(uri);
                retCursor = db.query("tbl_damages", projection,
                        "_id = ?", new String[]{String.valueOf(_id)},null,null,sortOrder);
                break;
            case SALE_OUT:
                retCursor = db.query("tbl_sale_out", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case SALE_OUT_ID:
                _id = ContentUris.parseId(uri);
                retCursor = db.query("tbl_sale_out", projection,
                        "_id = ?", new String[]{String.valueOf(_id)},null,null,sortOrder);
                break;
            case SESSION:
                retCursor = db.query("tbl_users_session", projection, selection,selectionArgs,null,null,sortOrder);
                break;
            case SESSION_ID:
                _id = ContentUris.parseId(uri);
                retCursor = db.query("tbl_users_session", projection,
                        "_id = ?", new String[]{String.valueOf(_id)},null,null,sortOrder);
                break;
            // Unmatched URIs throw here, so the setNotificationUri call below is never reached
            // with a null cursor.
            default:
                throw new UnsupportedOperationException("Unkown Uri "+ uri);
        }
        // Registers the cursor on the request URI, so a later notifyChange from insert, update or
        // delete on that URI reaches observers of this cursor.
        retCursor.setNotificationUri(getContext().getContentResolver(), uri);
        // The caller owns the cursor and must close it; the provider keeps no reference.
        return retCursor;
    }

    /**
     * Changes the columns in values on rows matching the caller's WHERE clause in one whole table,
     * and returns the number of rows changed.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int rowsUpdated;
        // As with delete, item codes have no case, so tbl_outlets/3 throws
        // IllegalArgumentException; target one row with "_id = ?" on the table URI instead.
        switch (sUriMatcher.match(uri)){
            case COMPANY:
                // A null selection updates every row in the table. SQLiteDatabase.update throws
                // IllegalArgumentException when values is empty, before any row is touched.
                rowsUpdated = db.update("tbl_company",values,selection,selectionArgs);
                break;
            case OUTLETBRANCH:
                rowsUpdated = db.update("tbl_outletBranch",values,selection,selectionArgs);
                break;
            case BRAND:
                rowsUpdated = db.update("tbl_brand",values,selection,selectionArgs);
                break;
            case OUTLETS:
                rowsUpdated = db.update("tbl_outlets",values,selection,selectionArgs);
                break;
            case SKUS:
                rowsUpdated = db.update("tbl_skus",values,selection,selectionArgs);
                break;
            case COMPETITOR_ACTIVITY:
                rowsUpdated = db.update("tbl_competitor_activities",values,selection,selectionArgs);
                break;
            case SHORT_EXPERIRES:
                rowsUpdated = db.update("tbl_short_experies",values,selection,selectionArgs);
                break;
            case ORDER_STATUS:
                rowsUpdated = db.update("tbl_order_status",values,selection,selectionArgs);
                break;
            case PRICE_COMPARISON:
                rowsUpdated = db.update("tbl_price_comparison",values,selection,selectionArgs);
                break;
            case TEA_FORWARD_SHARE:
                rowsUpdated = db.update("tbl_tea_forward_share",values,selection,selectionArgs);
                break;
            case WATER_FORWARD_SHARE:
                rowsUpdated = db.update("tbl_water_forward_share",values,selection,selectionArgs);
                break;
            case ASSET_AUDIT:
                rowsUpdated = db.update("tbl_asset_audit",values,selection,selectionArgs);
                break;
            case STOCKS_ON_SHELVES:
                rowsUpdated = db.update("tbl_stock_on_shelves",values,selection,selectionArgs);
                break;
            case PRODUCT_AVAILABILITY:
                rowsUpdated = db.update("tbl_product_availability",values,selection,selectionArgs);
                break;
            case SUBLET_OOS:
                rowsUpdated = db.update("tbl_sublet_oos",values,selection,selectionArgs);
                break;
            case USERS:
                rowsUpdated = db.update("tbl_users",values,selection,selectionArgs);
                break;
            case IMAGE:
                rowsUpdated = db.update("tbl_images_temp",values,selection,selectionArgs);
                break;
            case OOS_2:
                rowsUpdated = db.update("tbl_oos_2",values,selection,selectionArgs);
                break;
            case DAMAGES:
                rowsUpdated = db.update("tbl_damages",values,selection,selectionArgs);
                break;
            case SALE_OUT:
                rowsUpdated = db.update("tbl_sale_out",values,selection,selectionArgs);
                break;
            case SESSION:
                rowsUpdated = db.update("tbl_users_session",values,selection,selectionArgs);
                break;
            // Reached for unmatched and item URIs alike; nothing is written and no notification is
            // sent.
            default:
                throw new IllegalArgumentException("Unknown URI "+ uri);
        }
        // update returns the true count even for a null selection, so, unlike delete, no special
        // case is needed: a call that changes nothing, for example a selection matching no rows,
        // sends no notification.
        if(rowsUpdated!=0){
            getContext().getContentResolver().notifyChange(uri,null);
        }

        // Zero means no row matched, not that the call failed; failures surface as exceptions from
        // SQLite.
        return rowsUpdated;
    }

    /**
     * Inner, non-static helper, created only by the provider's onCreate. It owns the schema: table
     * creation on first open and the drop-and-recreate path on any version change.
     */
    private class DatabaseHelper extends SQLiteOpenHelper{

        DatabaseHelper(Context context){
            // A null CursorFactory gives SQLite's default cursors. The name and version come from
            // the provider's constants, so they decide which file is opened and when onUpgrade
            // runs.
            super(context, DATABASE_NAME, null,DATABASE_VERSION);
        }

        /**
         * SQLiteOpenHelper calls this only when tbe_db has no stored version yet, inside a
         * transaction it opens, so if one statement fails, none of the tables are kept.
         */
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            // tbl_brand is created before tbl_skus, whose foreign key names it, and tbl_outlets
            // comes before tbl_outletBranch for the same pairing.
            sqLiteDatabase.execSQL(CREATE_TABLE_BRAND);
            sqLiteDatabase.execSQL(CREATE_TABLE_COMPANY);
            sqLiteDatabase.execSQL(CREATE_TABLE_OUTLETS);
            sqLiteDatabase.execSQL(CREATE_TABLE_OUTLETBRANCHES);
            sqLiteDatabase.execSQL(CREATE_TABLE_SKUS);
            sqLiteDatabase.execSQL(CREATE_TABLE_COMPETITOR_ACTIVITY);
            sqLiteDatabase.execSQL(CREATE_TABLE_SHORT_EXPERIES);
            sqLiteDatabase.execSQL(CREATE_TABLE_ORDER_STATUS);
            sqLiteDatabase.execSQL(CREATE_TABLE_PRICE_COMPARISON);
            sqLiteDatabase.execSQL(CREATE_TABLE_TEA_FORWARD_SHARE);
            sqLiteDatabase.execSQL(CREATE_TABLE_WATER_FORWARD_SHARE);
            sqLiteDatabase.execSQL(CREATE_TABLE_ASSET_AUDIT);
            sqLiteDatabase.execSQL(CREATE_TABLE_STOCKS_ON_SHELVES);
            sqLiteDatabase.execSQL(CREATE_TABLE_PRODUCT_AVAILABILITY);
            sqLiteDatabase.execSQL(CREATE_TABLE_SUBLET_OOS);
            // Uses the CREATE_TABEL_USERS constant, spelled as declared above.
            sqLiteDatabase.execSQL(CREATE_TABEL_USERS);
            sqLiteDatabase.execSQL(CREATE_TABLE_IMAGES);
            sqLiteDatabase.execSQL(CREATE_TABLE_OOS_2);
            sqLiteDatabase.execSQL(CREATE_TABLE_DAMAGES);
            sqLiteDatabase.execSQL(CREATE_TABLE_SALEOUT);
            // After this runs, all twenty-one tables exist, matching the twenty-one drops in
            // onUpgrade.
            sqLiteDatabase.execSQL(CREATE_TABLE_SESSION);
        }

        /**
         * Ignores both version numbers: moving from 9 to 10 and from 1 to 10 take the same path,
         * dropping every table and rebuilding the schema from scratch, so all stored rows are
         * lost.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // IF EXISTS lets each drop succeed even when an older version never created that
            // table, so upgrades from any earlier version run without error.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_outlets");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_skus");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_brand");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_outletBranch");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_company");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_competitor_activities");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_short_experies");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_order_status");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_price_comparison");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_tea_forward_share");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_water_forward_share");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_asset_audit");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_stock_on_shelves");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_product_availability");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_sublet_oos");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_users");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_images_temp");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_oos_2");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_damages");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_sale_out");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_users_session");

            // Rebuilds the schema with the same statements a fresh install uses, so an upgraded
            // database and a new one end up with identical, empty tables.
            onCreate(sqLiteDatabase);
        }


        /**
         * Runs when the stored version is higher than DATABASE_VERSION. The drop-and-recreate in
         * onUpgrade is reused, so a downgrade also leaves every table empty.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The version numbers are passed through unchanged, but onUpgrade does not read them.
            onUpgrade(db,oldVersion,newVersion);
        }
    }
}
