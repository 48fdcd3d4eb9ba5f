/*
 * Defines the fixed names for the app's local SQLite store and its content URIs. There is one
 * nested class per table, holding the table name, column names, a content URI, directory and item
 * MIME strings, and a helper that appends a row id. All content URIs come from the single
 * BASE_CONTENT_URI, so any provider that serves them has to be registered under CONTENT_AUTHORITY.
 * The record tables also carry a CREATE TABLE statement assembled from the spacing-aware fragments
 * in Defaults. A separate nested class holds the remote endpoint strings. Every member is a static
 * constant; only the Uri fields and the strings built from them are computed when their class is
 * first initialized.
 */
package lorvalor.tbe.ContentDatabase;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Serves purely as a namespace. Callers reach members as Tables.TableBrand.CONTENT_URI and the
 * like, and no instance state exists anywhere in the hierarchy.
 */
public final class Tables {

    /**
     * The private constructor blocks instantiation from outside, so the class is used only through
     * its static members.
     */
    private Tables() {
    }

    /*
     A convenience class to define database naming system	
     */
    public static final String CONTENT_AUTHORITY = "lorvalor.tbe.ContentDatabase";
    /**
     * This is parsed once, when Tables is initialized, into a content URI with this authority and
     * no path. Each table class calls buildUpon on it and appends its own segment. Uri objects are
     * immutable, so those builders produce new Uris and leave this base untouched.
     */
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    /*
     Define the paths to database tables.
     */
    public static final String PATH_COMPANY = "tbl_company";
    /**
     * Each path segment here is the same string as the TABLENAME of its matching class below, for
     * example tbl_brand in both places. One string therefore names both the URI segment and the
     * SQL table, and renaming one without the other breaks that match.
     */
    public static final String PATH_BRAND = "tbl_brand";
    public static final String PATH_SKUS = "tbl_skus";
    public static final String PATH_OUTLETS = "tbl_outlets";
    public static final String PATH_OUTLET_BRANCHES = "tbl_outletBranch";

    /**
     * Holds complete request URLs as literal strings; nothing in this class builds or encodes
     * them. Any id, file name or query a request needs has to be appended by the caller.
     */
    public static final class APIURLS {

        public static final String LOGIN = "https://203.0.113.10/TBE/API/authenticate";
        /**
         * CHECKIN, CHECKOUT, SALEOUT and DAMAGES carry an extra API segment in their path that the
         * other endpoints lack. A new endpoint cannot be formed by swapping only the last segment
         * of an existing one; copy the exact string the server expects.
         */
        public static final String CHECKIN = "https://203.0.113.10/TBE/API/API/check_in";
        public static final String CHECKOUT = "https://203.0.113.10/TBE/API/API/check_out";
        public static final String PRODUCTAVAILABILITY = "https://203.0.113.10/TBE/API/addproductavailability";
        public static final String SPECIAL_FEATURES = "https://203.0.113.10/TBE/API/addassetaudit";
        /**
         * This string ends with a slash, while COMPETITORIMAGE and PRODUCT_AVAILABILITY_IMAGE do
         * not. Code that appends a file name or id to these must add the separator only where it
         * is missing.
         */
        public static final String SPECIAL_FEATURES_IMAGE = "https://203.0.113.10/TBE/API/uploadImages/asset_audit/";
        public static final String SALEOUT = "https://203.0.113.10/TBE/API/API/addStocksOnShelves";
        public static final String DAMAGES = "https://203.0.113.10/TBE/API/API/add_damages";
        public static final String SHORTEXPIRY = "https://203.0.113.10/TBE/API/addshortexpiries";
        public static final String ORDERSTATUS = "https://203.0.113.10/TBE/API/addorderstatus";
        public static final String PRICECOMPARISON = "https://203.0.113.10/TBE/API/addpricecomparison";
        public static final String FORWARDSHARE = "https://203.0.113.10/TBE/API/addforwardshare";
        public static final String OSSSUMMARRY = "https://203.0.113.10/TBE/API/addsuboutletoos";
        public static final String COMPETITOR = "https://203.0.113.10/TBE/API/addcompetitoractivity";
        public static final String COMPETITORIMAGE = "https://203.0.113.10/TBE/API/uploadImages/competitor_activities";
        public static final String PRODUCT_AVAILABILITY_IMAGE = "https://203.0.113.10/TBE/API/uploadImages/competitor_activities";

    }

    /*
     The id is the unique row identifier for each table which is the
     primary key for each table. BaseColumns handles the naming convention
     for the ids for these tables.
     */
    public static final class TableOutletBranches implements BaseColumns {

        /**
         * Resolves to the base URI followed by /tbl_outletBranch. It is declared before
         * CONTENT_TYPE and CONTENT_ITEM_TYPE because both read it, and Java rejects a simple-name
         * forward reference to a static field inside an initializer.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_OUTLET_BRANCHES).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/" + PATH_OUTLET_BRANCHES;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/" + PATH_OUTLET_BRANCHES;
        /**
         * outletBranch_id is a separate column name from the inherited _ID, which is "_id". A
         * query or projection has to name whichever of the two it means, because they are not
         * interchangeable.
         */
        public static final String COLUMN_NAME_ID = "outletBranch_id";
        public static final String COLUMN_NAME_NAME = "outletBranch_name";
        public static final String COLUMN_OUTLET_ID = "outletBranch_outletid";
        public static final String TABLENAME = "tbl_outletBranch";

        /**
         * ContentUris.withAppendedId adds the id as one more path segment, so 42 yields
         * CONTENT_URI/42. No lookup happens here, so a missing row or a negative id still produces
         * a URI, with -3 written as /-3.
         */
        public static Uri buildOutletBranchUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * A lookup contract like TableOutletBranches. brand_company_id is only a column name; nothing
     * in this class ties it to TableCompany or enforces that the referenced company exists.
     */
    public static final class TableBrand implements BaseColumns {

        /**
         * Built the same way as the other CONTENT_URI fields, giving the base URI plus /tbl_brand.
         * buildBrandUri(7) then returns that URI with /7 appended.
         */
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_BRAND).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/" + PATH_BRAND;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/" + PATH_BRAND;
        /**
         * brand_id is a different column from the _ID that BaseColumns contributes. Selections
         * keyed on a brand id must use this constant rather than _ID.
         */
        public static final String COLUMN_NAME_ID = "brand_id";
        public static final String COLUMN_NAME_NAME = "brand_name";
        public static final String COLUMN_NAME_BRAND_COMPANY_ID = "brand_company_id";
        public static final String TABLENAME = "tbl_brand";

        /**
         * Gives the single-row URI for a brand id. The id is appended as written, without any
         * range check or check that the row exists.
         */
        public static Uri buildBrandUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Contract for the SKU lookup table. Rows point to a brand through sku_brandid by name only;
     * no foreign-key rule is stated here.
     */
    public static final class TableSkus implements BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SKUS).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/" + PATH_SKUS;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/" + PATH_SKUS;
        public static final String COLUMN_NAME_ID = "sku_id";
        public static final String COLUMN_NAME_NAME = "sku_name";
        /**
         * Holds the brand a SKU belongs to. Queries that list SKUs for one brand filter on this
         * column.
         */
        public static final String COLUMN_NAME_BRANDID = "sku_brandid";
        public static final String TABLENAME = "tbl_skus";

        /**
         * Turns a SKU id into its item URI; for example, 12 becomes CONTENT_URI/12.
         */
        public static Uri buildSkuUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Contract for the company lookup table. Its COLUMN_NAME_ID is the value that
     * TableBrand.COLUMN_NAME_BRAND_COMPANY_ID is named to hold.
     */
    public static final class TableCompany implements BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_COMPANY).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/" + PATH_COMPANY;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/" + PATH_COMPANY;
        public static final String COLUMN_NAME_ID = "company_id";
        public static final String COLUMN_NAME_NAME = "company_name";
        /**
         * company_category is a third column beside id and name. Only its name is defined here,
         * not its type.
         */
        public static final String COLUMN_NAME_CATEGORY = "company_category";
        public static final String TABLENAME = "tbl_company";

        /**
         * Appends the company id to CONTENT_URI as the final path segment.
         */
        public static Uri buildCompanyUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * The smallest lookup contract: an outlet id and name plus the standard URI and MIME strings.
     * Branch rows refer to outlets through TableOutletBranches.COLUMN_OUTLET_ID.
     */
    public static final class TableOutlets implements BaseColumns {

        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_OUTLETS).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/" + PATH_OUTLETS;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/" + PATH_OUTLETS;
        public static final String COLUMN_NAME_ID = "outlets_id";
        public static final String COLUMN_NAME_NAME = "outlets_name";
        public static final String TABLENAME = "tbl_outlets";

        /**
         * Builds the outlet item URI the same way as the other builders, with the id as the last
         * segment.
         */
        public static Uri buildOutletUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Declared abstract rather than final. That alone blocks direct instantiation, while still
     * allowing subclasses, and the members are all static, so no instance is ever needed.
     */
    public static abstract class Competitor_Activities implements BaseColumns {

        /**
         * TABLE_NAME serves as both the SQL table name in CREATE_TABLE and the URI path segment
         * appended below. Renaming it moves the table and its URI together.
         */
        public static final String TABLE_NAME = "tbl_competitor_activities";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        /**
         * company, brand and sku are stored as TEXT here, while other tables hold similar
         * references as INTEGER ids. Values read from this table come back as strings.
         */
        public static final String KEY_COMPANY = "company";
        public static final String KEY_BRAND = "brand";
        public static final String KEY_SKU = "sku";
        public static final String KEY_PROMO_MECHANISM = "promo_mechanism";
        public static final String KEY_PRICE_OFFER = "price_offer";
        public static final String KEY_PROMO_EFFECT = "promo_effect";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_IMAGE_PATH = "image_path";
        /**
         * The column string is spelled longtitude, and every table uses that spelling. Queries and
         * ContentValues keys must use these constants, or at least the exact spelling, to match.
         */
        public static final String KEY_LONGTITUDE = "longtitude";
        public static final String KEY_LATITUDE = "latitude";
        public static final String KEY_TIMESTAMP = "timestamp";

        /**
         * Expands to CREATE TABLE tbl_competitor_activities(_id INTEGER PRIMARY KEY AUTOINCREMENT,
         * company TEXT, …, timestamp TEXT). Each Defaults type begins with a space so it separates
         * from the column name. The last column is followed by no COMMA because SQLite rejects a
         * trailing comma before the closing parenthesis.
         */
        public static final String CREATE_TABLE = "CREATE TABLE "
                + TABLE_NAME
                + "("
                + _ID + Defaults.INTEGER_TYPE + Defaults.PRIMARY_KEY + Defaults.COMMA
                + KEY_COMPANY + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_BRAND + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_SKU + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_PROMO_MECHANISM + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_PRICE_OFFER + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_PROMO_EFFECT + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_USER_ID + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_IMAGE_PATH + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_LONGTITUDE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_LATITUDE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_TIMESTAMP + Defaults.TEXT_TYPE
                + ")";

        /**
         * Returns CONTENT_URI with the row id appended; this class's rows use the inherited _ID as
         * that id.
         */
        public static Uri buildCompetitorUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Record table whose rows hold a quantity, expiry date and action per SKU and outlet, plus
     * user, location and timestamp columns.
     */
    public static abstract class Short_Experies implements BaseColumns {

        public static final String TABLE_NAME = "tbl_short_experies";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        public static final String KEY_SKU_NUMBER = "sku_number";
        public static final String KEY_OUTLET_BRANCH_ID = "outlet_branch_id";
        public static final String KEY_OUTLET_ID = "outlet_id";
        public static final String KEY_SKU_ID = "sku_id";
        public static final String KEY_QUANTITY = "quantity";
        public static final String KEY_EXPIRY_DATE = "expiry_date";
        public static final String KEY_ACTION_TAKEN = "action_taken";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_LONGTITUDE = "longtitude";
        public static final String KEY_LATITUDE = "latitude";
        public static final String KEY_TIMESTAMP = "timestamp";

        /**
         * quantity is the only INTEGER column besides _id. outlet_id, sku_id and the other
         * references are TEXT, so SQLite compares them as text: '10' sorts before '9' unless a
         * query casts them.
         */
        public static final String CREATE_TABLE = "CREATE TABLE "
                + TABLE_NAME
                + "("
                + _ID + Defaults.INTEGER_TYPE + Defaults.PRIMARY_KEY + Defaults.COMMA
                + KEY_SKU_NUMBER + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_OUTLET_BRANCH_ID + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_OUTLET_ID + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_SKU_ID + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_QUANTITY + Defaults.INTEGER_TYPE + Defaults.COMMA
                + KEY_EXPIRY_DATE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_ACTION_TAKEN + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_USER_ID + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_LONGTITUDE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_LATITUDE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_TIMESTAMP + Defaults.TEXT_TYPE
                + ")";

        /**
         * Produces the item URI for one short-expiry row from its _id.
         */
        public static Uri buildShortExpiryUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Declares the same column names, order and types as Short_Experies but under its own table
     * name. Rows written through one table's URI do not appear through the other.
     */
    public static abstract class Damages implements BaseColumns {

        public static final String TABLE_NAME = "tbl_damages";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        public static final String KEY_SKU_NUMBER = "sku_number";
        public static final String KEY_OUTLET_BRANCH_ID = "outlet_branch_id";
        public static final String KEY_OUTLET_ID = "outlet_id";
        public static final String KEY_SKU_ID = "sku_id";
        public static final String KEY_QUANTITY = "quantity";
        public static final String KEY_EXPIRY_DATE = "expiry_date";
        public static final String KEY_ACTION_TAKEN = "action_taken";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_LONGTITUDE = "longtitude";
        public static final String KEY_LATITUDE = "latitude";
        public static final String KEY_TIMESTAMP = "timestamp";

        /**
         * Identical in shape to the Short_Experies statement, so a column added to one does not
         * reach the other unless both strings are edited.
         */
        public static final String CREATE_TABLE = "CREATE TABLE "
                + TABLE_NAME
                + "("
                + _ID + Defaults.INTEGER_TYPE + Defaults.PRIMARY_KEY + Defaults.COMMA
                + KEY_SKU_NUMBER + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_OUTLET_BRANCH_ID + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_OUTLET_ID + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_SKU_ID + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_QUANTITY + Defaults.INTEGER_TYPE + Defaults.COMMA
                + KEY_EXPIRY_DATE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_ACTION_TAKEN + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_USER_ID + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_LONGTITUDE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_LATITUDE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_TIMESTAMP + Defaults.TEXT_TYPE
                + ")";

        /**
         * Appends the damage row id to CONTENT_URI.
         */
        public static Uri buildDamageUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Record table for per-SKU sale-out entries tied to an outlet and branch, with user, location
     * and timestamp.
     */
    public static abstract class Sale_Out implements BaseColumns {

        public static final String TABLE_NAME = "tbl_sale_out";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        public static final String KEY_SKU_NUMBER = "sku_number";
        public static final String KEY_OUTLET_BRANCH_ID = "outlet_branch_id";
        public static final String KEY_OUTLET_ID = "outlet_id";
        public static final String KEY_SKU_ID = "sku_id";
        public static final String KEY_SALE_OUT = "sale_out";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_LONGTITUDE = "longtitude";
        public static final String KEY_LATITUDE = "latitude";
        public static final String KEY_TIMESTAMP = "timestamp";

        /**
         * sale_out is declared TEXT, so a numeric count stored here is compared as a string unless
         * a query casts it. For example, '100' < '20' is true under text comparison.
         */
        public static final String CREATE_TABLE = "CREATE TABLE "
                + TABLE_NAME
                + "("
                + _ID + Defaults.INTEGER_TYPE + Defaults.PRIMARY_KEY + Defaults.COMMA
                + KEY_SKU_NUMBER + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_OUTLET_BRANCH_ID + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_OUTLET_ID + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_SKU_ID + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_SALE_OUT + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_USER_ID + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_LONGTITUDE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_LATITUDE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_TIMESTAMP + Defaults.TEXT_TYPE
                + ")";

        /**
         * Builds the item URI for one sale-out row.
         */
        public static Uri buildSaleOutUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Record table for order-status entries. Unlike the expiry and damage tables, its sku, outlet,
     * branch and order-number columns are declared INTEGER.
     */
    public static abstract class Order_Status implements BaseColumns {

        public static final String TABLE_NAME = "tbl_order_status";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        public static final String KEY_OUTLET_BRANCH_ID = "outlet_branch_id";
        public static final String KEY_LPO_NO = "lpo_no";
        public static final String KEY_OUTLET_ID = "outlet_id";
        public static final String KEY_SKU_ID = "sku_id";
        public static final String KEY_ACTION_TAKEN = "action_taken";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_LONGTITUDE = "longtitude";
        public static final String KEY_LATITUDE = "latitude";
        public static final String KEY_TIMESTAMP = "timestamp";
        public static final String KEY_ORDER_PLACEMENT_DATE = "order_placement_date";
        public static final String KEY_SUPPLY_EXPECTED_DATE = "supply_expected_date";
        public static final String KEY_STATUS = "status";

        /**
         * The column order here differs from the declaration order above: sku_id comes right after
         * _id and lpo_no sits after the two date columns. Positional cursor access or a full-row
         * INSERT without a column list has to follow this order. INTEGER affinity stores
         * digit-only text as numbers, but SQLite still keeps non-numeric text as given.
         */
        public static final String CREATE_TABLE = "CREATE TABLE "
                + TABLE_NAME
                + "("
                + _ID + Defaults.INTEGER_TYPE + Defaults.PRIMARY_KEY + Defaults.COMMA
                + KEY_SKU_ID + Defaults.INTEGER_TYPE + Defaults.COMMA
                + KEY_OUTLET_ID + Defaults.INTEGER_TYPE + Defaults.COMMA
                + KEY_OUTLET_BRANCH_ID + Defaults.INTEGER_TYPE + Defaults.COMMA
                + KEY_ORDER_PLACEMENT_DATE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_SUPPLY_EXPECTED_DATE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_LPO_NO + Defaults.INTEGER_TYPE + Defaults.COMMA
                + KEY_STATUS + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_ACTION_TAKEN + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_USER_ID + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_LONGTITUDE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_LATITUDE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_TIMESTAMP + Defaults.TEXT_TYPE
                + ")";

        /**
         * Appends the order-status row id to CONTENT_URI.
         */
        public static Uri buildOrderStatusUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Record table for price observations. It holds the category, brand, company, sku and outlet
     * as TEXT alongside two price columns.
     */
    public static abstract class Price_Comparison implements BaseColumns {

        public static final String TABLE_NAME = "tbl_price_comparison";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        public static final String KEY_CATEGORY = "category";
        public static final String KEY_BRAND = "brand";
        public static final String KEY_SKU = "sku";
        public static final String KEY_OUTLET = "outlet";
        public static final String KEY_PRICE_OFFER = "price_offer";
        public static final String KEY_RETAIL_PRICE = "retail_price";
        public static final String KEY_COMPANY = "company";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_LONGTITUDE = "longtitude";
        public static final String KEY_LATITUDE = "latitude";
        public static final String KEY_TIMESTAMP = "timestamp";

        /**
         * company is placed after brand here, not after retail_price as in the declarations, so
         * column index 3 is company. price_offer and retail_price are TEXT, so sorting or
         * comparing prices numerically needs a CAST in SQL.
         */
        public static final String CREATE_TABLE = "CREATE TABLE "
                + TABLE_NAME
                + "("
                + _ID + Defaults.INTEGER_TYPE + Defaults.PRIMARY_KEY + Defaults.COMMA
                + KEY_CATEGORY + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_BRAND + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_COMPANY + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_SKU + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_OUTLET + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_PRICE_OFFER + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_RETAIL_PRICE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_USER_ID + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_LONGTITUDE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_LATITUDE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_TIMESTAMP + Defaults.TEXT_TYPE
                + ")";

        /**
         * Returns the single-row URI for a price-comparison entry.
         */
        public static Uri buildPriceComparisonUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * This table and Water_Forward_share declare the same columns and types under different table
     * names and URIs. Each is queried separately.
     */
    public static abstract class Tea_Forward_share implements BaseColumns {

        public static final String TABLE_NAME = "tbl_tea_forward_share";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        public static final String KEY_OUTLET = "outlet";
        public static final String KEY_SUB_OUTLET = "sub_outlet";
        public static final String KEY_BRAND = "brand";
        public static final String KEY_SKU = "sku";
        public static final String KEY_FORWARD_SHARE = "forward_share";
        public static final String KEY_FORWARD_PERCENT_SHARE = "forward_percent_share";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_LONGTITUDE = "longtitude";
        public static final String KEY_LATITUDE = "latitude";
        public static final String KEY_TIMESTAMP = "timestamp";

        /**
         * Produces tbl_tea_forward_share with forward_share and forward_percent_share stored as
         * TEXT. A percentage written as 12.5 is therefore read back as the string "12.5".
         */
        public static final String CREATE_TABLE = "CREATE TABLE "
                + TABLE_NAME
                + "("
                + _ID + Defaults.INTEGER_TYPE + Defaults.PRIMARY_KEY + Defaults.COMMA
                + KEY_OUTLET + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_SUB_OUTLET + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_BRAND + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_SKU + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_FORWARD_SHARE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_FORWARD_PERCENT_SHARE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_USER_ID + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_LONGTITUDE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_LATITUDE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_TIMESTAMP + Defaults.TEXT_TYPE
                + ")";

        /**
         * Appends the row id to the tea forward-share URI.
         */
        public static Uri buildTeaForwardShareUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Same layout as Tea_Forward_share. Keep the two CREATE_TABLE strings in step if the shared
     * columns change.
     */
    public static abstract class Water_Forward_share implements BaseColumns {

        public static final String TABLE_NAME = "tbl_water_forward_share";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        public static final String KEY_OUTLET = "outlet";
        public static final String KEY_SUB_OUTLET = "sub_outlet";
        public static final String KEY_BRAND = "brand";
        public static final String KEY_SKU = "sku";
        public static final String KEY_FORWARD_SHARE = "forward_share";
        public static final String KEY_FORWARD_PERCENT_SHARE = "forward_percent_share";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_LONGTITUDE = "longtitude";
        public static final String KEY_LATITUDE = "latitude";
        public static final String KEY_TIMESTAMP = "timestamp";

        /**
         * Mirrors the tea statement column for column; only TABLE_NAME differs.
         */
        public static final String CREATE_TABLE = "CREATE TABLE "
                + TABLE_NAME
                + "("
                + _ID + Defaults.INTEGER_TYPE + Defaults.PRIMARY_KEY + Defaults.COMMA
                + KEY_OUTLET + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_SUB_OUTLET + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_BRAND + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_SKU + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_FORWARD_SHARE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_FORWARD_PERCENT_SHARE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_USER_ID + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_LONGTITUDE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_LATITUDE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_TIMESTAMP + Defaults.TEXT_TYPE
                + ")";

        /**
         * Appends the row id to the water forward-share URI.
         */
        public static Uri buildWaterForwardShareUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Record table for asset audits, holding counts, type, an image path, a comment and a status
     * per outlet.
     */
    public static abstract class Asset_Audit implements BaseColumns {

        public static final String TABLE_NAME = "tbl_asset_audit";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        public static final String KEY_OUTLET_ID = "outlet_id";
        public static final String KEY_DATE_AUDITED = "date_audited";
        public static final String KEY_ASSET_CATEGORY = "asset_category";
        public static final String KEY_PIECES = "pieces";
        public static final String KEY_ASSET_TYPE = "asset_type";
        public static final String KEY_IMAGE_PATH = "image_path";
        /**
         * The constant is KEY_COMMENTS but the stored column is "comment", singular. Raw SQL must
         * use the singular string.
         */
        public static final String KEY_COMMENTS = "comment";
        public static final String KEY_STATUS = "status";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_LONGTITUDE = "longtitude";
        public static final String KEY_LATITUDE = "latitude";
        public static final String KEY_TIMESTAMP = "timestamp";

        /**
         * This statement puts a space before the opening parenthesis, which SQLite accepts.
         * outlet_id is INTEGER here, while pieces is TEXT, so piece counts are read back as
         * strings. The latitude and longitude columns come before comment and status in this
         * table.
         */
        public static final String CREATE_TABLE = "CREATE TABLE "
                + TABLE_NAME
                + " ("
                + _ID + Defaults.INTEGER_TYPE + Defaults.PRIMARY_KEY + Defaults.COMMA
                + KEY_OUTLET_ID + Defaults.INTEGER_TYPE + Defaults.COMMA
                + KEY_DATE_AUDITED + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_ASSET_CATEGORY + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_PIECES + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_ASSET_TYPE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_IMAGE_PATH + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_LONGTITUDE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_LATITUDE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_COMMENTS + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_STATUS + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_USER_ID + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_TIMESTAMP + Defaults.TEXT_TYPE
                + ")";

        /**
         * Appends the audit row id to CONTENT_URI.
         */
        public static Uri buildAssetAuditUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Record table for stock counted on shelves per sub-outlet and SKU, with quantity and
     * location.
     */
    public static abstract class Stock_on_Shelves_Daily_Stock implements BaseColumns {

        // table name
        public static final String TABLE_NAME = "tbl_stock_on_shelves";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        // table column names
        public static final String KEY_SUB_OUTLRT_ID = "sub_outlet_id";
        public static final String KEY_SKU_ID = "sku_id";
        public static final String KEY_LONGTITUDE = "longtitude";
        public static final String KEY_LATITUDE = "latitude";
        public static final String KEY_QUANTITY = "quantity";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_TIMESTAMP = "timestamp";

        /**
         * sub_outlet_id, sku_id and quantity are INTEGER, which suits numeric filters and sums.
         * Location and user stay TEXT like the other tables.
         */
        public static final String CREATE_TABLE = "CREATE TABLE "
                + TABLE_NAME
                + "("
                + _ID + Defaults.INTEGER_TYPE + Defaults.PRIMARY_KEY + Defaults.COMMA
                + KEY_SUB_OUTLRT_ID + Defaults.INTEGER_TYPE + Defaults.COMMA
                + KEY_SKU_ID + Defaults.INTEGER_TYPE + Defaults.COMMA
                + KEY_LONGTITUDE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_LATITUDE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_QUANTITY + Defaults.INTEGER_TYPE + Defaults.COMMA
                + KEY_USER_ID + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_TIMESTAMP + Defaults.TEXT_TYPE
                + ")";

        /**
         * Builds the item URI for one shelf-stock row.
         */
        public static Uri buildStockOnShelvesUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Record table marking whether a SKU is available at a sub-outlet.
     */
    public static abstract class Product_Availability_Daily_Stock implements BaseColumns {

        // table name
        public static final String TABLE_NAME = "tbl_product_availability";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        // table column names
        public static final String KEY_SUB_OUTLET_ID = "sub_outlet_id";
        public static final String KEY_SKU_ID = "sku_id";
        public static final String KEY_AVAILABLE = "available";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_LONGTITUDE = "longtitude";
        public static final String KEY_LATITUDE = "latitude";
        public static final String KEY_TIMESTAMP = "timestamp";

        /**
         * available is INTEGER, and SQLite has no boolean type, so a Java Boolean put through
         * ContentValues is stored as 1 or 0 and must be read back with getInt.
         */
        public static final String CREATE_TABLE = "CREATE TABLE "
                + TABLE_NAME
                + "("
                + _ID + Defaults.INTEGER_TYPE + Defaults.PRIMARY_KEY + Defaults.COMMA
                + KEY_SUB_OUTLET_ID + Defaults.INTEGER_TYPE + Defaults.COMMA
                + KEY_SKU_ID + Defaults.INTEGER_TYPE + Defaults.COMMA
                + KEY_AVAILABLE + Defaults.INTEGER_TYPE + Defaults.COMMA
                + KEY_USER_ID + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_LONGTITUDE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_LATITUDE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_TIMESTAMP + Defaults.TEXT_TYPE
                + ")";

        /**
         * Appends the product-availability row id to CONTENT_URI.
         */
        public static Uri buildProductAvailabilityUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Record table for out-of-stock follow-up per sub-outlet and SKU. It carries several TEXT
     * fields for timeline, remarks, progress, action taken and the person in charge.
     */
    public static abstract class Sublet_OOS_Daily_Stock implements BaseColumns {

        // table name
        public static final String TABLE_NAME = "tbl_sublet_oos";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        // table column names
        public static final String KEY_SUB_OUTLET_ID = "sub_outlet_id";
        public static final String KEY_SKU_ID = "sku_id";
        public static final String KEY_OUT_OF_STOCK = "out_of_stock";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_LONGTITUDE = "longtitude";
        public static final String KEY_LATITUDE = "latitude";
        public static final String KEY_TIMELINE = "timeline";
        public static final String KEY_REMARKS = "remarks";
        public static final String KEY_PROGRESS = "progress";
        public static final String KEY_ACTION_TAKEN = "action_taken";
        public static final String KEY_SALES_IN_CHARGE = "sales_in_charge";
        public static final String KEY_TIMESTAMP = "timestamp";

        /**
         * Twelve columns follow _id, with out_of_stock as the only numeric column beside the two
         * ids. Every text field accepts NULL, since no NOT NULL constraint is declared.
         */
        public static final String CREATE_TABLE = "CREATE TABLE "
                + TABLE_NAME
                + "("
                + _ID + Defaults.INTEGER_TYPE + Defaults.PRIMARY_KEY + Defaults.COMMA
                + KEY_SUB_OUTLET_ID + Defaults.INTEGER_TYPE + Defaults.COMMA
                + KEY_SKU_ID + Defaults.INTEGER_TYPE + Defaults.COMMA
                + KEY_OUT_OF_STOCK + Defaults.INTEGER_TYPE + Defaults.COMMA
                + KEY_USER_ID + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_LONGTITUDE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_LATITUDE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_TIMELINE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_REMARKS + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_PROGRESS + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_ACTION_TAKEN + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_SALES_IN_CHARGE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_TIMESTAMP + Defaults.TEXT_TYPE
                + ")";

        /**
         * Returns the item URI for one out-of-stock row.
         */
        public static Uri buildSubletOosUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * A compact summary table without location columns, holding a stock figure per sub-outlet and
     * SKU for a user.
     */
    public static abstract class OOS_Summary_Table2 implements BaseColumns {

        // table name
        public static final String TABLE_NAME = "tbl_oos_2";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        // table column names
        public static final String KEY_SUB_OUTLET_ID = "sub_outlet_id";
        public static final String KEY_SKU_ID = "sku_id";
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_STOCK = "stock";
        public static final String KEY_TIMESTAMP = "timestamp";

        /**
         * user_id comes first and sub_outlet_id last, the reverse of the declaration order above.
         * Index-based cursor reads must follow the order given here.
         */
        public static final String CREATE_TABLE = "CREATE TABLE "
                + TABLE_NAME
                + "("
                + _ID + Defaults.INTEGER_TYPE + Defaults.PRIMARY_KEY + Defaults.COMMA
                + KEY_USER_ID + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_SKU_ID + Defaults.INTEGER_TYPE + Defaults.COMMA
                + KEY_STOCK + Defaults.INTEGER_TYPE + Defaults.COMMA
                + KEY_SUB_OUTLET_ID + Defaults.INTEGER_TYPE + Defaults.COMMA
                + KEY_TIMESTAMP + Defaults.TEXT_TYPE
                + ")";

        /**
         * Appends the summary row id to CONTENT_URI.
         */
        public static Uri buildOosSummaryUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Table holding pending image records: each row pairs a local image path with an upload URL
     * and a returned_id.
     */
    public static abstract class IMAGESTEMP implements BaseColumns {

        // table name
        public static final String TABLE_NAME = "tbl_images_temp";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        // table column names
        public static final String KEY_RETURNED_ID = "returned_id";
        public static final String KEY_UPLOAD_URL = "upload_url";
        public static final String KEY_IMAGE_PATH = "image_path";
        public static final String KEY_TIMESTAMP = "timestamp";

        /**
         * Expands to CREATE TABLE tbl_images_temp(_id INTEGER PRIMARY KEY AUTOINCREMENT,
         * returned_id INTEGER, upload_url TEXT, image_path TEXT, timestamp TEXT). Of the four
         * columns, only returned_id is numeric.
         */
        public static final String CREATE_TABLE = "CREATE TABLE "
                + TABLE_NAME
                + "("
                + _ID + Defaults.INTEGER_TYPE + Defaults.PRIMARY_KEY + Defaults.COMMA
                + KEY_RETURNED_ID + Defaults.INTEGER_TYPE + Defaults.COMMA
                + KEY_UPLOAD_URL + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_IMAGE_PATH + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_TIMESTAMP + Defaults.TEXT_TYPE
                + ")";

        /**
         * Builds the URI for one image row from its _id, not from returned_id.
         */
        public static Uri buildImageUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * User table. user_id here is a separate INTEGER column from the autoincrement _id, so the
     * same user_id value could appear on more than one row unless callers prevent it.
     */
    public static abstract class Users implements BaseColumns {

        // table name
        public static final String TABLE_NAME = "tbl_users";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        // table column names
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_STATUS = "user_status";
        public static final String KEY_REMEMBER = "user_remember";
        public static final String KEY_USER_FIRST_NAME = "user_firstname";
        public static final String KEY_USER_LAST_NAME = "user_lastname";
        public static final String KEY_EMAIL = "user_email";
        public static final String KEY_TYPE = "user_type";
        public static final String KEY_TIMESTAMP = "timestamp";

        /**
         * user_status and user_remember are INTEGER, so flags passed as Java booleans are stored
         * as 1 or 0. Names, email and type are TEXT.
         */
        public static final String CREATE_TABLE = "CREATE TABLE "
                + TABLE_NAME
                + "("
                + _ID + Defaults.INTEGER_TYPE + Defaults.PRIMARY_KEY + Defaults.COMMA
                + KEY_USER_ID + Defaults.INTEGER_TYPE + Defaults.COMMA
                + KEY_STATUS + Defaults.INTEGER_TYPE + Defaults.COMMA
                + KEY_REMEMBER + Defaults.INTEGER_TYPE + Defaults.COMMA
                + KEY_USER_FIRST_NAME + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_USER_LAST_NAME + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_EMAIL + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_TYPE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_TIMESTAMP + Defaults.TEXT_TYPE
                + ")";

        /**
         * Appends the local _id, not user_id, to CONTENT_URI.
         */
        public static Uri buildUserUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Session table storing a session id and token per user plus the coordinates recorded with the
     * session. It has no timestamp column, unlike most tables here.
     */
    public static abstract class UsersSession implements BaseColumns {

        // table name
        public static final String TABLE_NAME = "tbl_users_session";
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(TABLE_NAME).build();
        public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/" + CONTENT_URI + "/" + TABLE_NAME;
        // table column names
        public static final String KEY_USER_ID = "user_id";
        public static final String KEY_SESSION_ID = "session_id";
        public static final String KEY_SESSION_TOKEN = "session_token";
        public static final String KEY_SESSION_LATITUDE = "session_latitude";
        /**
         * The column string uses the prefixed spelling session_longtitude, which differs from the
         * plain longtitude column of the other tables.
         */
        public static final String KEY_SESSION_LONGTITUDE = "session_longtitude";

        /**
         * KEY_SESSION_LONGTITUDE is the last column, so it gets no trailing COMMA. Appending a new
         * column means adding a COMMA after it first.
         */
        public static final String CREATE_TABLE = "CREATE TABLE "
                + TABLE_NAME
                + "("
                + _ID + Defaults.INTEGER_TYPE + Defaults.PRIMARY_KEY + Defaults.COMMA
                + KEY_USER_ID + Defaults.INTEGER_TYPE + Defaults.COMMA
                + KEY_SESSION_ID + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_SESSION_TOKEN + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_SESSION_LATITUDE + Defaults.TEXT_TYPE + Defaults.COMMA
                + KEY_SESSION_LONGTITUDE + Defaults.TEXT_TYPE
                + ")";

        /**
         * Returns the item URI for one session row by its _id.
         */
        public static Uri buildUserSessionUri(long id) {
            return ContentUris.withAppendedId(CONTENT_URI, id);
        }
    }

    /**
     * Holds the SQL fragments that every CREATE_TABLE string above joins together. Editing one of
     * them changes every table statement that uses it.
     */
    public static final class Defaults {

        /**
         * Each type fragment starts with a space, so column + TEXT_TYPE yields "name TEXT" without
         * extra spacing at the call site.
         */
        public static final String REAL_TYPE = " REAL";
        public static final String NUMERIC_TYPE = " NUMERIC";
        public static final String TEXT_TYPE = " TEXT";
        public static final String INTEGER_TYPE = " INTEGER";
        /**
         * Combined with INTEGER_TYPE this makes _id an alias for SQLite's rowid. AUTOINCREMENT
         * stops ids of deleted rows from being reused. SQLite accepts AUTOINCREMENT only on an
         * INTEGER PRIMARY KEY, so this fragment has to follow INTEGER_TYPE.
         */
        public static final String PRIMARY_KEY = " PRIMARY KEY AUTOINCREMENT";
        /**
         * Meant to follow a type fragment, for example TEXT_TYPE + UNIQUE gives " TEXT UNIQUE".
         * After that, inserting a duplicate value fails with a constraint error.
         */
        public static final String UNIQUE = " UNIQUE";
        /**
         * Includes a trailing space so joined columns read "a TEXT, b TEXT". It goes between
         * columns only, never after the last one.
         */
        public static final String COMMA = ", ";
    }
}
