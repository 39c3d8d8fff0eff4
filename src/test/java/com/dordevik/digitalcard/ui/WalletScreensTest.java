package com.dordevik.digitalcard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.openapi.DigitalPocket;
import com.dordevik.digitalcard.openapi.EnvEnum;
import com.dordevik.digitalcard.ui.card.ImportOrCreateActivity;
import com.dordevik.digitalcard.ui.main.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.StandInServer;

/** The wallet screens driven as a member uses them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.startAndPoint();
        DigitalPocket.instance().init(RuntimeEnvironment.getApplication(), EnvEnum.ENV_GRAY);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(StandInServer.HOST_PROPERTY);
    }

    private Intent afterSplash(boolean returnDid) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class).putExtra("returnDid", returnDid);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashOpensCreateOrImportWithoutACardAndUnlockWithOne() {
        Intent next = afterSplash(true);
        assertEquals(ImportOrCreateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("returnDid", false));

        MMKVUtil.get().setString("CARD_INFO", "{\"cardId\":\"1\"}");
        next = afterSplash(false);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("splash", next.getStringExtra("from"));
    }
}
