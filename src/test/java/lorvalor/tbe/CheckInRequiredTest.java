/*
 * Drives each reporting screen to its send button and checks that the send is refused with a
 * toast. The first test does this for a signed-in user who has not checked in. The second does it,
 * after readyToReport, for an outlet that has no branches. Both loops walk a table of screen
 * classes and view ids, so covering another screen means adding one row.
 */
package lorvalor.tbe;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;

import lorvalor.tbe.dailyStock.ProductAvailability;

/** Every screen that posts refuses to send or save before a check-in, or for an outlet with no branch. */
public class CheckInRequiredTest extends AppHarness {

    @Test
    public void noReportLeavesAScreenBeforeCheckIn() {
        signedIn("7", "Merchandiser");
        home();
        // The competitor screen is checked outside the table because its refusal message differs
        // from the other screens' message.
        click(competitorReport(), R.id.btnSendCompetition);
        assertEquals("Ensure you have Checked In ...", toast());

        // Each row pairs a screen class with the id of its send button. The loop casts both cells
        // back, so a row with the wrong types fails with a ClassCastException.
        Object[][] screens = {
                {ProductAvailability.class, R.id.btnProductAvailabilitySend},
                {SalesReportActvity.class, R.id.btnSalesSend},
                {OrderActivity.class, R.id.btnOrderStatusSend},
                {ShortExperiesActivity.class, R.id.btnShortExpiriesSend},
                {DamagesActivity.class, R.id.btnDamagesSend},
                {TeaCategoryForwardShare.class, R.id.btnTeaForwardShare},
                {SpecialFeatures.class, R.id.btnSendSpecial},
        };
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = start((Class<? extends Activity>) screen[0]);
            // Robolectric's toast record is cleared before each click, so a toast left by the
            // previous screen cannot satisfy this screen's assertion.
            org.robolectric.shadows.ShadowToast.reset();
            click(activity, (Integer) screen[1]);
            // The class name is the assertion message, so a failure names the screen that let the
            // report through.
            assertEquals(screen[0].toString(), "Ensure you are checked in.", toast());
        }
        // Both prices are typed after Change is pressed. As
        // priceComparisonNeedsBothPricesUnlessNoChange shows, with a price left blank the send
        // stops at the field check instead of the check-in check.
        SamplePriceComparison price = start(SamplePriceComparison.class);
        click(price, R.id.btnPriceComparisonChange);
        type(price, R.id.edtPriceComparisonRetailPrice, "300");
        type(price, R.id.edtPriceComparisonPriceOffer, "250");
        click(price, R.id.btnPriceComparisonSend);
        assertEquals("Ensure you are checked in.", toast());
    }

    @Test
    public void noReportForAnOutletWithoutBranches() {
        readyToReport();
        outletWithoutBranches();
        // Each row holds the screen, the spinner where the outlet is picked and the send button.
        // SpecialFeatures picks it on its chain spinner.
        Object[][] screens = {
                {SalesReportActvity.class, R.id.spnSalesOutlet, R.id.btnSalesSend},
                {OrderActivity.class, R.id.spnOrderStatusOutlet, R.id.btnOrderStatusSend},
                {ShortExperiesActivity.class, R.id.spnShortExperiesOutlet, R.id.btnShortExpiriesSend},
                {DamagesActivity.class, R.id.spnDamagesOutlet, R.id.btnDamagesSend},
                {TeaCategoryForwardShare.class, R.id.spnteaCategoryOutlets, R.id.btnTeaForwardShare},
                {SpecialFeatures.class, R.id.spnSpecialChain, R.id.btnSendSpecial},
        };
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = start((Class<? extends Activity>) screen[0]);
            // The outlet is picked by its label. It is the one expected to have no branches after
            // outletWithoutBranches().
            select(activity, (Integer) screen[1], "Empty Outlet");
            org.robolectric.shadows.ShadowToast.reset();
            click(activity, (Integer) screen[2]);
            // Unlike the check-in refusal, this refusal comes after the confirmation dialog, so
            // confirm() has to run before the toast is read.
            confirm();
            assertEquals(screen[0].toString(), "Select an Outlet to continue", toast());
        }
    }
}
