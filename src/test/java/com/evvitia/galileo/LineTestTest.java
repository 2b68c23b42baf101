/*
 * Robolectric tests for the line diagnostics. Each test logs in, saves a CPE id, opens the
 * diagnostics intro, confirms the start dialog and then reads the four result rows of ActLineTest.
 * CPE 11 passes every check. CPE 12 gives a warning and then a failure. The last test destroys the
 * screen while the checks are still running.
 */
package com.evvitia.galileo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.evvitia.galileo.activities.ActLineTest;
import com.evvitia.galileo.activities.ActLineTestIntro;
import com.evvitia.galileo.activities.ActMain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class LineTestTest extends AppTest {

    /** The intro, once it has been asked to start the diagnostics. */
    private ActLineTestIntro startDiagnostics(int cpe) {
        ActMain main = home(1, "mario.rossi", "galileo1");
        shared.saveCurrentCpeId(cpe);
        click(main.findViewById(R.id.btn_diagnostica));
        ActLineTestIntro intro = next(main);
        click(intro.findViewById(R.id.btn_avvio));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_first));
        return intro;
    }

    /**
     * The intro has started ActLineTest, and next() opens it.
     */
    private ActLineTest runDiagnostics(int cpe) {
        return next(startDiagnostics(cpe));
    }

    private static TextView result(Activity test, int id) {
        return test.findViewById(id);
    }

    @Test
    public void diagnosticsRunTheFourChecksOneAfterAnother() {
        ActLineTest test = runDiagnostics(11);
        // The speed test is the last of the chained checks, so its row showing means the whole run
        // has ended.
        waitUntil(() -> result(test, R.id.txt_speedtest_result).getVisibility() == View.VISIBLE);
        assertEquals("Linea attiva", result(test, R.id.txt_check_line_result).getText().toString());
        // BackendStub scores signal as (dBm + 90) * 100 / 40: (-55 + 90) * 100 / 40 = 87, which is
        // at least 80 and so green.
        assertEquals("Segnale -55 dBm", result(test, R.id.txt_signal_result).getText().toString());
        // Ping scores 110 - ms: 110 - 12 = 98, which is green.
        assertEquals("Ping 12 ms", result(test, R.id.txt_ping_result).getText().toString());
        // BackendStub prints measured / 1000 and downrate / 1000. The ratio scores in the
        // nineties, above the 80 needed for green.
        assertEquals("Download 96 Mb su 100 Mb", result(test, R.id.txt_speedtest_result).getText().toString());
        for (int id : new int[]{R.id.txt_check_line_result, R.id.txt_signal_result, R.id.txt_ping_result, R.id.txt_speedtest_result})
            assertEquals(test.getColor(R.color.greenStatus), result(test, id).getCurrentTextColor());
        assertEquals("100%", ((TextView) test.findViewById(R.id.txt_speedtest_percentage)).getText().toString());
        assertEquals(View.GONE, test.findViewById(R.id.btn_open_ticket).getVisibility());
    }

    @Test
    public void aWeakCheckIsAWarningAndAFailedOneStopsAndOffersATicket() {
        ActLineTest test = runDiagnostics(12);
        // A failed check ends the run, so the ticket button, not the speed test row, marks the
        // end.
        waitUntil(() -> test.findViewById(R.id.btn_open_ticket).getVisibility() == View.VISIBLE);
        assertEquals(test.getColor(R.color.greenStatus), result(test, R.id.txt_check_line_result).getCurrentTextColor());
        // BackendStub's warning band is a score from 1 to 79.
        assertEquals(test.getColor(R.color.bg_warning), result(test, R.id.txt_signal_result).getCurrentTextColor());
        // Ping 250 scores 110 - 250 = -140, which clamps to 0: a failure, so it shows red.
        assertEquals(test.getColor(R.color.red), result(test, R.id.txt_ping_result).getCurrentTextColor());
        assertEquals("Ping 250 ms", result(test, R.id.txt_ping_result).getText().toString());
        // The check is != VISIBLE rather than == GONE, so either hidden state passes once the run
        // has stopped before the speed test.
        assertTrue(result(test, R.id.txt_speedtest_result).getVisibility() != View.VISIBLE);
    }

    @Test
    public void leavingTheScreenWhileACheckWaitsStopsTheChecks() {
        // The screen is built from the intent the intro started, so the test holds the controller
        // and can drive its lifecycle.
        ActivityController<ActLineTest> screen = Robolectric.buildActivity(ActLineTest.class, shadowOf(startDiagnostics(11)).getNextStartedActivity()).setup();
        screen.pause().stop().destroy();
        // Any answer to a pending request arrives after the destroy. The first result row must
        // still be GONE, so that late answer is shown nowhere.
        waitUntilQuiet();
        assertEquals(View.GONE, result(screen.get(), R.id.txt_check_line_result).getVisibility());
    }
}
