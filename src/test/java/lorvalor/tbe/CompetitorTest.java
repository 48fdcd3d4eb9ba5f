/*
 * Exercises the competitor activity screen end to end. An online send posts the report and then
 * uploads its photo, linked by the report's id. A photo result survives the activity being
 * recreated. An offline send saves one local row and refuses a repeat, and an empty field blocks
 * both paths. Posted fields are read back through records() by endpoint name, and saved rows
 * through rows() and count() on the provider table.
 */
package lorvalor.tbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import lorvalor.tbe.ContentDatabase.Tables;

/** Job 7: the competitor activity report. */
public class CompetitorTest extends AppHarness {

    @Test
    public void postsTheReportThenUploadsItsPhoto() throws Exception {
        readyToReport();
        CompetitorActivity screen = competitorReport();
        String photo = takePhoto(screen, R.id.btnCompetitorAddImage);
        click(screen, R.id.btnSendCompetition);
        confirm();
        // The test waits only on the photo upload and then reads the report, relying on the report
        // being posted before its photo.
        waitFor("the photo upload", () -> records("uploadImages/competitor_activities").size() == 1);

        Map<String, String> report = records("addcompetitoractivity").get(0);
        assertEquals("311", report.get("sku_id"));
        assertEquals("Buy 2 get 1", report.get("promotion_mechanism"));
        assertEquals("Sales up", report.get("promotion_impact"));
        assertEquals("250", report.get("price_offer"));
        assertEquals("7", report.get("user_id"));
        assertEquals(String.valueOf(LATITUDE), report.get("latitude"));
        Map<String, String> image = records("uploadImages/competitor_activities").get(0);
        // The image is linked to the posted report by the report's id.
        assertEquals(report.get("id"), image.get("record_id"));
        // The uploaded file name only needs to be a suffix of the path takePhoto returned.
        assertTrue(photo.endsWith(image.get("file")));
        aFailedPostKeepsThePhoto(screen, R.id.btnCompetitorAddImage, R.id.btnSendCompetition, R.id.txtCompetitorImagePath);
        // The upload count still being 1 shows that the failed post uploaded no second photo.
        assertEquals(1, records("uploadImages/competitor_activities").size());
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsRecreatedIsKept() {
        ActivityController<CompetitorActivity> screen = Robolectric.buildActivity(CompetitorActivity.class).setup();
        click(screen.get(), R.id.btnCompetitorAddImage);
        // Captures the camera request the screen fired, so its output Uri and request code can be
        // replayed after recreate().
        ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
        Uri file = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Recreating destroys the first instance. The result is then delivered to the new
        // instance, which must still know the pending file path.
        screen.recreate();
        shadowOf(screen.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        assertEquals(file.getPath(), ((TextView) screen.get().findViewById(R.id.txtCompetitorImagePath)).getText().toString());
    }

    @Test
    public void offlineTheReportIsSavedOncePerSku() {
        readyToReport();
        offline();
        CompetitorActivity screen = competitorReport();
        // Offline, this screen saves without a confirmation dialog, whereas the order, facing and
        // sales screens ask for one.
        click(screen, R.id.btnSendCompetition);
        assertEquals("Data Saved", toast());
        waitFor("the saved row", () -> count(Tables.Competitor_Activities.CONTENT_URI) == 1);
        // A second send for the same SKU is refused, so the table below still holds a single row.
        click(screen, R.id.btnSendCompetition);
        assertEquals("Data is already saved.", toast());
        // image_path is empty because no photo was taken in this test.
        assertEquals(List.of("company=Rival Brews brand=Rival Black sku=Rival 100g promo_mechanism=Buy 2 get 1 "
                        + "promo_effect=Sales up price_offer=250 user_id=7 image_path="),
                rows(Tables.Competitor_Activities.CONTENT_URI, "company", "brand", "sku", "promo_mechanism",
                        "promo_effect", "price_offer", "user_id", "image_path"));
    }

    @Test
    public void anEmptyFieldIsRefused() {
        readyToReport();
        CompetitorActivity screen = competitorReport();
        // Clearing the price offer alone is enough to trip the all-fields check.
        type(screen, R.id.edtCompetitorPriceComparison, "");
        click(screen, R.id.btnSendCompetition);
        assertEquals("Fill in all the fields", toast());
        // The same empty field is retried offline to show the check also runs before the local
        // save. idle() lets any queued insert finish before the count is read.
        offline();
        click(screen, R.id.btnSendCompetition);
        idle();
        assertEquals(0, count(Tables.Competitor_Activities.CONTENT_URI));
    }
}
