/*
 * Drives the app through the AppRun helpers, with the JUnit rule holding the server that answers
 * its requests. The first test opens the second main tab (index 1) and waits for a region entry.
 * It checks that unions are listed by region, then types a region name into the search box and
 * checks that the list narrows to that region. The second test registers a user, opens the
 * favourites page and checks that the server's favourites are shown. It then taps an area app and
 * checks the address of the page started from it.
 */
package com.dalrevex.gbapp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.dalrevex.gbapp.base.AppConfig;
import com.dalrevex.qzapp.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** The union matrix tab with its search, and the logged-in user's favourite services. */
@RunWith(RobolectricTestRunner.class)
public class MatrixAndFavouritesTest {
    @Rule
    public final AppRun.Server run = new AppRun.Server();

    @Test
    public void matrixListsTheUnionsAndFiltersByName() throws Exception {
        MainActivity main = AppRun.main(AppRun.firstStart());
        AppRun.tab(main, 1);
        AppRun.until(main, "[上海]");
        String matrix = AppRun.texts(main);
        assertTrue(matrix, matrix.contains("[地方工会][产业工会]"));
        assertTrue(matrix, matrix.contains("[北京]") && matrix.contains("[上海]"));

        ((EditText) main.findViewById(R.id.matrix_top_search_et)).setText("上海");
        AppRun.pump(500);
        matrix = AppRun.texts(main);
        assertTrue(matrix, matrix.contains("[上海]"));
        // Typing the Shanghai name must hide the Beijing entry that was there before, so the
        // assertion proves that narrowing happened.
        assertFalse(matrix, matrix.contains("[北京]"));
    }

    @Test
    public void favouritesAreTheUsersFromTheServer() throws Exception {
        AppRun.main(AppRun.firstStart());
        // Registers with a fixed DID and mobile, so the server knows whose favourites to return
        // when the page opens.
        AppRun.register("did:acftuid:1:cd34:version1.0", "13900001111");

        SetHomeActionActivity favourites = Robolectric.buildActivity(SetHomeActionActivity.class).setup().get();
        AppRun.pump(1500);
        String texts = AppRun.texts(favourites);
        assertTrue(texts, texts.contains("[首页应用]"));
        assertTrue(texts, texts.contains("[职工疗休养]"));

        // the area's app opens the page that its agent id names
        assertFalse(favourites.isFinishing());
        AppRun.click(favourites.getWindow().getDecorView(), "北京工会12351");
        AppRun.pump(1000);
        // The expected address is the rule server's URL, then /h5/app/, then 301. Tapping the area
        // app therefore starts a page whose id 301 comes from that app's server data.
        assertEquals(run.server.url() + "/h5/app/301", shadowOf(favourites).getNextStartedActivity().getStringExtra(AppConfig.bundleUrlKey));
    }
}
