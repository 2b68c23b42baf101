/*
 * Drives the screens that come before the home, checking which screen each state leads to and what
 * Shared stores afterwards. Each test gets fresh backend data and a fresh Shared from AppTest. The
 * flows go from the launcher through ActAuth to operator choice, login, password reset and
 * activation. State is set either directly through Shared or by clicking through the screens, and
 * the next screen is taken with next().
 */
package com.evvitia.galileo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.evvitia.galileo.activities.ActActivation;
import com.evvitia.galileo.activities.ActActivationWaiting;
import com.evvitia.galileo.activities.ActAuth;
import com.evvitia.galileo.activities.ActMain;
import com.evvitia.galileo.activities.ActOperator;
import com.evvitia.galileo.activities.ActSplash;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AuthTest extends AppTest {

    /**
     * Two drawables loaded from the same resource share one ConstantState, so comparing the states
     * tells which resource the view shows, while comparing the drawable objects would not.
     */
    private static boolean shows(ImageView view, int drawable) {
        return view.getDrawable().getConstantState() == ContextCompat.getDrawable(view.getContext(), drawable).getConstantState();
    }

    @Test
    public void launcherWithNoOperatorLeadsToOperatorChoice() {
        Activity splash = start(ActSplash.class);
        // With no operator chosen, ActAuth does not stay: it starts ActOperator and does not
        // inflate its login form, so the username field is absent.
        Activity auth = next(splash);
        assertTrue(auth instanceof ActAuth);
        assertTrue(next(auth) instanceof ActOperator);
        assertNull(auth.findViewById(R.id.edt_username));

        JsonObject user = new JsonObject();
        user.addProperty("hash", "3f9a1c7e5b");
        user.addProperty("subscription_status", "registered");
        // A saved user without an operator still leads to operator choice, and the check on the
        // next started activity proves ActAuth started only that one screen.
        shared.saveUser(user);
        auth = start(ActAuth.class);
        assertTrue(next(auth) instanceof ActOperator);
        assertNull(shadowOf(auth).getNextStartedActivity());
    }

    @Test
    public void launcherRoutesByLoginAndSubscription() {
        // Each step changes one stored value and checks the launcher's route again: no user stays
        // in ActAuth, a registered user reaches ActMain, a user still in registration reaches
        // ActActivation, and once the data is confirmed ActActivationWaiting.
        shared.saveChoosenOperator(1);
        assertEquals(ActAuth.class, routeFromSplash());
        JsonObject user = new JsonObject();
        user.addProperty("hash", "3f9a1c7e5b");
        user.addProperty("subscription_status", "registered");
        shared.saveUser(user);
        assertEquals(ActMain.class, routeFromSplash());
        user.addProperty("subscription_status", "registration");
        shared.saveUser(user);
        assertEquals(ActActivation.class, routeFromSplash());
        shared.saveUserConfirmedData(true);
        assertEquals(ActActivationWaiting.class, routeFromSplash());
    }

    /** The screen that ActAuth leads to from the launcher, or ActAuth itself when it stays. */
    private Class<?> routeFromSplash() {
        Activity auth = next(start(ActSplash.class));
        // ActAuth finishes itself only when it hands off to another screen, so a finishing ActAuth
        // means the route goes on to the screen it started.
        return auth.isFinishing() ? ((Activity) next(auth)).getClass() : auth.getClass();
    }

    @Test
    public void choosingAnOperatorShowsItsLogosAndWebsite() {
        ActOperator operator = start(ActOperator.class);
        // Tapping the second operator's logo both stores the choice and opens ActAuth, which then
        // shows that operator's logo and opens its website.
        click(operator.findViewById(R.id.img_operator_2));
        assertEquals(2, shared.getChoosenOperator());
        ActAuth auth = next(operator);
        assertTrue(shows(auth.findViewById(R.id.img_logo), R.drawable.ic_nawgare));
        click(auth.findViewById(R.id.img_website));
        assertEquals("https://www.operator-two.example/", shadowOf(auth).getNextStartedActivity().getDataString());

        // The change button switches to the other operator, here from 2 back to 1, and its own
        // icon then shows the operator it would switch to.
        click(auth.findViewById(R.id.img_change_operator));
        assertEquals(1, shared.getChoosenOperator());
        auth = next(auth);
        assertTrue(shows(auth.findViewById(R.id.img_logo), R.drawable.logopayoff_1));
        assertTrue(shows(auth.findViewById(R.id.img_change_operator), R.drawable.ic_nawgare));

        // After login the home shows a logo of its own, not the one from the login screen.
        ActMain main = home(1, "mario.rossi", "galileo1");
        assertTrue(shows(main.findViewById(R.id.img_logo), R.drawable.logo_lessinia));
    }

    @Test
    public void loginWithTheRightPasswordSavesTheUserAndOpensHome() {
        Activity main = login(1, "mario.rossi", "galileo1");
        assertTrue(main instanceof ActMain);
        assertEquals("3f9a1c7e5b", shared.getUserHash());
        // Login stores both the user hash and the current line id that the server returns.
        assertEquals(11, shared.getCurrentCpeId());
    }

    @Test
    public void loginAsksForEachFieldAndShowsTheServersRefusal() {
        shared.saveChoosenOperator(1);
        ActAuth auth = start(ActAuth.class);
        // Validation stops at the first empty field, so the password error appears only once a
        // username has been typed.
        click(auth.findViewById(R.id.btn_login));
        assertEquals("Obbligatorio", ((EditText) auth.findViewById(R.id.edt_username)).getError());
        type(auth, R.id.edt_username, "mario.rossi");
        click(auth.findViewById(R.id.btn_login));
        assertEquals("Obbligatorio", ((EditText) auth.findViewById(R.id.edt_password)).getError());
        type(auth, R.id.edt_password, "sbagliata");
        click(auth.findViewById(R.id.btn_login));
        // A refused login shows the server's message and stores no user.
        assertEquals("Nome utente o password errati", dialogText());
        assertFalse(shared.isUserLogged());
    }

    @Test
    public void resetPasswordAsksForTheUserThenShowsTheServersAnswer() {
        shared.saveChoosenOperator(1);
        ActAuth auth = start(ActAuth.class);
        click(auth.findViewById(R.id.btn_reset_pw));
        Dialog reset = ShadowDialog.getLatestDialog();
        // With the username empty, the reset dialog shows a local error and sends no request.
        click(reset.findViewById(R.id.btn_first));
        assertEquals(auth.getString(R.string.error_code_or_email), dialogText());

        ((EditText) reset.findViewById(R.id.edt_username)).setText("mario.rossi");
        click(reset.findViewById(R.id.btn_first));
        // The reset dialog closes only after the server answers, and its answer then shows in a
        // new dialog.
        waitUntil(() -> !reset.isShowing());
        assertEquals("Ti abbiamo inviato le istruzioni per reimpostare la password a mario.rossi@posta.example", dialogText());
    }

    @Test
    public void activationShowsTheDataAndConfirmingLeadsToTheWaitingScreen() {
        // This account is still in registration, so login leads to activation, and its fields show
        // the server's data.
        ActActivation activation = login(1, "anna.bianchi", "galileo2");
        assertEquals("Anna", text(activation, R.id.txt_name));
        assertEquals("Bianchi", text(activation, R.id.txt_lastname));
        assertEquals("anna.bianchi@posta.example", text(activation, R.id.txt_email));
        assertEquals("3479876543", text(activation, R.id.txt_phone));
        assertEquals("Via Mazzini 8, Trento", text(activation, R.id.txt_address));

        // Confirming stores a flag that routeFromSplash also depends on, then opens the waiting
        // screen; logging out from there clears the user and returns to ActAuth.
        click(activation.findViewById(R.id.btn_confirm));
        assertTrue(shared.userConfirmedData());
        ActActivationWaiting waiting = next(activation);
        assertEquals("Richiesta Attivazione", text(waiting, R.id.txt_status));

        click(waiting.findViewById(R.id.btn_logout));
        assertFalse(shared.isUserLogged());
        assertTrue(next(waiting) instanceof ActAuth);
    }
}
