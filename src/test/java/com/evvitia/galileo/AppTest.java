package com.evvitia.galileo;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvitia.galileo.activities.ActAuth;
import com.evvitia.galileo.activities.ActMain;
import com.evvitia.galileo.stubs.BackendStub;
import com.evvitia.galileo.utils.Shared;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers of the app's tests: the backend stand-in with fresh data, the main looper, screens and dialogs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Shared shared;

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start(); // before Robolectric's first test, see BackendStub
    }

    /**
     * Restarts the backend before each test so each one sees the same data, and reads the
     * preferences afresh.
     */
    @Before
    public void freshData() throws Exception {
        BackendStub.start();
        shared = new Shared(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper (and its clock) until the condition holds, for 20 s at most. */
    protected static void waitUntil(BooleanSupplier condition) {
        // The limit is wall-clock time. On timeout this returns without failing, and the caller's
        // next assertion reports it.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Advancing the looper clock runs delayed posts. The short sleep gives background
            // threads, such as the HTTP ones, time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the main looper until nothing is left scheduled on it, for 20 s at most. */
    protected static void waitUntilQuiet() {
        // A zero next task time means nothing is left scheduled on the main looper.
        waitUntil(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero());
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        // setup() takes the screen through create, start and resume, so its views are bound and
        // onResume has run.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Starts the screen that the activity has started, as the system would, once it has. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) {
        // Peeking leaves the intent in place; getting it then consumes it, so each started screen
        // is returned once.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        try {
            // The intent is passed on so the new screen receives its extras.
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per main looper turn
    }

    /** The row of a list at that position, once the list has it, scrolled into view. */
    protected static View row(ListView list, int position) {
        waitUntil(() -> list.getCount() > position);
        list.setSelection(position);
        // Only visible rows have a child view, indexed from the first visible row: position 5 with
        // row 3 first visible is child 2.
        waitUntil(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The text of the latest dialog shown (dialog_simple), once one is showing. */
    protected static String dialogText() {
        // Waiting for txt_text skips a latest dialog of another layout that has no such text.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_text) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.txt_text)).getText().toString();
    }

    /** Chooses the operator and logs in through ActAuth; returns the screen that the login leads to. */
    protected <T extends Activity> T login(int operator, String username, String password) {
        shared.saveChoosenOperator(operator);
        ActAuth auth = start(ActAuth.class);
        type(auth, R.id.edt_username, username);
        type(auth, R.id.edt_password, password);
        click(auth.findViewById(R.id.btn_login));
        return next(auth);
    }

    /** Logs in and waits for the home to have loaded its data. */
    protected ActMain home(int operator, String username, String password) {
        ActMain main = login(operator, username, password);
        waitUntil(() -> !main.loading.isShown());
        return main;
    }
}
