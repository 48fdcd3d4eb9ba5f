/*
 * Checks the asset audit report from SpecialFeatures. Online, the report is posted to
 * addassetaudit and its photo is then uploaded under the record id the post returned. Offline, the
 * same fields are kept as one row of the Asset_Audit table.
 */
package lorvalor.tbe;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import lorvalor.tbe.ContentDatabase.Tables;

/** Job 15: the asset audit. */
public class SpecialFeaturesTest extends AppHarness {

    @Test
    public void auditIsPostedThenItsPhotoUploaded() throws Exception {
        readyToReport();
        SpecialFeatures screen = audit();
        // A photo is taken before sending, then the send is confirmed.
        takePhoto(screen, R.id.btnSpecialAddImage);
        click(screen, R.id.btnSendSpecial);
        confirm();
        // Waits for the upload, since it only follows a posted report.
        waitFor("the photo upload", () -> records("uploadImages/asset_audit").size() == 1);
        Map<String, String> report = records("addassetaudit").get(0);
        // The report carries outlet 5 and branch 52, the chosen category, status and comment, and
        // today's date.
        assertEquals("5", report.get("outlet"));
        assertEquals("52", report.get("outlet_id"));
        assertEquals("Shelf", report.get("asset_category"));
        assertEquals("Good", report.get("status"));
        assertEquals("Clean and full", report.get("comments"));
        assertEquals(today(), report.get("date_audited"));
        // The upload is tied to the report by its record_id.
        assertEquals(report.get("id"), records("uploadImages/asset_audit").get(0).get("record_id"));
        // A second send that fails must keep the photo, and must add no further upload.
        aFailedPostKeepsThePhoto(screen, R.id.btnSpecialAddImage, R.id.btnSendSpecial, R.id.txtSpecialImage);
        assertEquals(1, records("uploadImages/asset_audit").size());
    }

    @Test
    public void auditOfflineIsSavedInTheAssetAuditTable() throws Exception {
        readyToReport();
        offline();
        SpecialFeatures screen = audit();
        String photo = takePhoto(screen, R.id.btnSpecialAddImage);
        click(screen, R.id.btnSendSpecial);
        confirm();
        waitFor("the saved row", () -> count(Tables.Asset_Audit.CONTENT_URI) == 1);
        // The offline row keeps the photo path and the user 7, and leaves pieces and asset_type
        // empty.
        assertEquals(List.of("outlet_id=52 asset_category=Shelf status=Good comment=Clean and full user_id=7 image_path=" + photo
                        + " date_audited=" + today() + " pieces= asset_type="),
                rows(Tables.Asset_Audit.CONTENT_URI, "outlet_id", "asset_category", "status", "comment", "user_id", "image_path",
                        "date_audited", "pieces", "asset_type"));
        // Audit rows go only to Asset_Audit, not to the competitor table.
        assertEquals(0, count(Tables.Competitor_Activities.CONTENT_URI));
    }
}
