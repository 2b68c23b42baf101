/*
 * Robolectric tests of screens outside the main flows. They cover the web screen's title, link
 * loading and back navigation, where each click in the menu leads and what logout does, and the
 * offline warning driven by connectivity broadcasts. They also cover a touch that clears a field's
 * focus and three screens that only need to open.
 */
package com.evvitia.galileo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.evvitia.galileo.activities.ActAuth;
import com.evvitia.galileo.activities.ActChat;
import com.evvitia.galileo.activities.ActDocuments;
import com.evvitia.galileo.activities.ActInvoices;
import com.evvitia.galileo.activities.ActLineTestIntro;
import com.evvitia.galileo.activities.ActLines;
import com.evvitia.galileo.activities.ActMain;
import com.evvitia.galileo.activities.ActMenu;
import com.evvitia.galileo.activities.ActTickets;
import com.evvitia.galileo.activities.ActWebview;
import com.evvitia.galileo.activities.DettaglioPdfActivity;
import com.evvitia.galileo.dialogs.DialogSimple;
import com.evvitia.galileo.dialogs.DialogVerifica;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class ScreensTest extends AppTest {

    @Test
    public void webPageShowsItsTitleLoadsTheLinkAndGoesBackInItsHistoryFirst() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActWebview.class)
                .putExtra("title", "Condizioni").putExtra("link", "https://www.operator-one.example/condizioni");
        ActivityController<ActWebview> controller = Robolectric.buildActivity(ActWebview.class, intent).setup();
        ActWebview page = controller.get();
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("Condizioni", text(page, R.id.txt_titolo));
        assertEquals("https://www.operator-one.example/condizioni", shadowOf(web).getLastLoadedUrl());

        // The page's client is handed a link to follow. After a pause and resume, the last load
        // must be that link and not the starting one.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.operator-one.example/privacy");
        controller.pause().resume(); // the user leaves the app for a moment
        assertEquals("https://www.operator-one.example/privacy", shadowOf(web).getLastLoadedUrl());

        // Two history entries let the WebView go back, so back is routed through JavaScript and
        // the screen stays open.
        shadowOf(web).pushEntryToHistory("https://www.operator-one.example/condizioni"); // the page opened a link
        shadowOf(web).pushEntryToHistory("https://www.operator-one.example/privacy");
        page.onBackPressed();
        assertFalse(page.isFinishing());
        assertEquals("javascript: history.back()", shadowOf(web).getLastLoadedUrl());

        // putExtra changes and returns the same intent. The new screen has no history, so back
        // finishes it.
        Intent first = intent.putExtra("link", "https://www.operator-one.example/");
        ActWebview other = Robolectric.buildActivity(ActWebview.class, first).setup().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void menuOpensEachScreenAndLogoutReturnsToLogin() {
        ActMain main = home(1, "mario.rossi", "galileo1");
        click(main.findViewById(R.id.imv_menu));
        ActMenu menu = next(main);
        // The two arrays are parallel: the entry at index i must open the screen at index i.
        int[] entries = {R.id.btn_home, R.id.btn_lines, R.id.btn_invoices, R.id.btn_documents, R.id.btn_tickets, R.id.btn_line_test, R.id.btn_chat};
        Class<?>[] screens = {ActMain.class, ActLines.class, ActInvoices.class, ActDocuments.class, ActTickets.class, ActLineTestIntro.class, ActChat.class};
        for (int i = 0; i < entries.length; i++) {
            click(menu.findViewById(entries[i]));
            // getNextStartedActivity consumes each intent, so every pass reads the intent of its
            // own click.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }

        click(menu.findViewById(R.id.btn_logout));
        assertFalse(shared.isUserLogged());
        Intent login = shadowOf(menu).getNextStartedActivity();
        assertEquals(ActAuth.class.getName(), login.getComponent().getClassName());
        // The flag is tested as a bit because other flags may be set on the intent.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void losingTheConnectionShowsTheWarningUntilItIsBack() {
        shared.saveChoosenOperator(1);
        ActAuth auth = Robolectric.buildActivity(ActAuth.class).setup().pause().resume().get(); // a window over it, then gone
        ConnectivityManager cm = (ConnectivityManager) auth.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later.
        android.net.NetworkInfo connected = cm.getActiveNetworkInfo();
        // A null active network means offline. The broadcast makes the screen check again.
        shadowOf(cm).setActiveNetworkInfo(null);
        auth.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(auth.getString(R.string.no_internet_subtitle), dialogText());
        Dialog warning = ShadowDialog.getLatestDialog();

        // Logging in while offline shows the no-internet title instead of sending the request.
        type(auth, R.id.edt_username, "mario.rossi");
        click(auth.findViewById(R.id.btn_login));
        assertEquals(auth.getString(R.string.no_internet_title), dialogText());

        shadowOf(cm).setActiveNetworkInfo(connected);
        auth.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The dismissal may be posted rather than immediate, hence the wait.
        waitUntil(() -> !warning.isShowing());
        assertFalse(warning.isShowing());
    }

    @Test
    public void aTouchThatTakesTheFocusFromAFieldKeepsTheScreen() {
        shared.saveChoosenOperator(1);
        ActAuth auth = start(ActAuth.class);
        // Runs the posted work on the main looper so the views are laid out before positions are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View username = auth.findViewById(R.id.edt_username), login = auth.findViewById(R.id.btn_login);
        username.requestFocus();
        shadowOf(auth).setCurrentFocus(username); // Robolectric's activity tells only the focus that it is given
        // The listener clears the field's focus during the touch itself and returns false, so the
        // button still gets the event.
        login.setOnTouchListener((v, event) -> {
            username.clearFocus();
            shadowOf(auth).setCurrentFocus(null);
            return false;
        });
        // One pixel inside the button's top-left corner, so the touch lands on the button.
        int[] at = new int[2];
        login.getLocationInWindow(at);
        assertTrue(auth.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0)));
    }

    @Test
    public void plainScreensOpenWithTheirLayouts() {
        assertNotNull(start(DettaglioPdfActivity.class).findViewById(android.R.id.content));
        // Both dialog classes are started as activities. Verifica must stay open after it starts.
        assertNotNull(start(DialogSimple.class).findViewById(R.id.txt_title));
        Activity verifica = start(DialogVerifica.class);
        assertFalse(verifica.isFinishing());
    }
}
