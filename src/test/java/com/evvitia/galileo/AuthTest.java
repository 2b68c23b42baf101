package com.evvitia.galileo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evvitia.galileo.activities.ActAuth;
import com.evvitia.galileo.activities.ActMain;
import com.evvitia.galileo.activities.ActOperator;
import com.evvitia.galileo.activities.ActSplash;

import org.junit.Test;

public class AuthTest extends AppTest {

    @Test
    public void launcherWithNoOperatorLeadsToOperatorChoice() {
        Activity splash = start(ActSplash.class);
        Activity auth = next(splash);
        assertTrue(auth instanceof ActAuth);
        assertTrue(next(auth) instanceof ActOperator);
    }

    @Test
    public void loginWithTheRightPasswordSavesTheUserAndOpensHome() {
        Activity main = login(1, "mario.rossi", "galileo1");
        assertTrue(main instanceof ActMain);
        assertEquals("3f9a1c7e5b", shared.getUserHash());
        assertEquals(11, shared.getCurrentCpeId());
    }
}
