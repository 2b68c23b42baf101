/*
 * The README's start command (mvn test -Dtest=Start): Robolectric starts the manifest's launcher activity with the
 * backend stand-in running, and goes through the operator choice, the login with a seeded account and the home,
 * printing each screen it reaches. It asserts nothing: it is no test, and the plain `mvn test` leaves it out.
 */
package com.evvitia.galileo.stubs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evvitia.galileo.AppTest;
import com.evvitia.galileo.R;
import com.evvitia.galileo.activities.ActSplash;

import org.junit.Test;

public class Start extends AppTest {

    @Test
    public void start() {
        Activity screen = show(start(ActSplash.class));
        screen = show(next(screen));                // ActAuth, which routes on
        screen = show(next(screen));                // ActOperator
        click(screen.findViewById(R.id.img_operator_1));
        screen = show(next(screen));                // ActAuth
        type(screen, R.id.edt_username, "mario.rossi");
        type(screen, R.id.edt_password, "galileo1");
        click(screen.findViewById(R.id.btn_login));
        Activity main = next(screen);
        waitUntil(() -> !text(main, R.id.txt_line).isEmpty() && !text(main, R.id.txt_invoices_text).isEmpty());
        waitUntil(() -> ((ViewGroup) main.findViewById(R.id.rcv_news)).getChildCount() > 0);
        show(main);
    }

    private static Activity show(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : "") + texts);
        return screen;
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append("\n   ").append(view instanceof EditText ? "[" + ((TextView) view).getText() + "]" : ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
