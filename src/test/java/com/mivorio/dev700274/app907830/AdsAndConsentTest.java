/*
 * Robolectric tests of the ad and consent path: no banner slot fills a layout, interstitial
 * helpers run or hold a pending action by state, an EU country asks consent once and keeps the
 * answer, failed or non-EU lookups ask nothing, and the charset is taken from headers. AdBanner's
 * static flags outlive a test, so they are reset after each.
 */
package com.mivorio.dev700274.app907830;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;

import countrylookup.CountryLookupServer;

@RunWith(RobolectricTestRunner.class)
public class AdsAndConsentTest {

    /** An interstitial helper whose state and readiness a test sets, to drive the base's rules. */
    static final class ScriptedInterstitial extends InterstitialHelperBase {
        int state;
        boolean prepared;

        /**
         * Loaded and prepared both follow one flag, and showInterstitial never shows, so only the
         * base's state rules decide when the action runs.
         */
        @Override protected boolean isLoaded() { return prepared; }
        @Override protected boolean isPrepared() { return prepared; }
        @Override protected boolean isShowing() { return state == AdState.SHOWING; }
        @Override protected int getAdState() { return state; }
        @Override protected boolean showInterstitial(android.app.Activity parent) { return false; }
    }

    /**
     * An array, so the lambda can count while capturing an effectively final reference.
     */
    private final int[] runs = new int[1];
    private final Runnable action = () -> runs[0]++;

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static URLConnection headers(String contentEncoding, String contentType) {
        // A connection with no URL that answers only the lower-case content-encoding and
        // content-type names, the ones URLConnection's own getters ask for.
        return new URLConnection(null) {
            @Override
            public void connect() {
            }

            @Override
            public String getHeaderField(String name) {
                return "content-encoding".equals(name) ? contentEncoding : "content-type".equals(name) ? contentType : null;
            }
        };
    }

    @After
    public void forgetCountry() {
        // False and outside the EU make isConsentRequired false for the next test.
        AdBanner.setEuCountry(false);
        AdBanner.setOutsideEu(true);
    }

    @Test
    public void bannerLayoutStaysEmptyAsNoSlotIsEnabled() {
        Gallery189474 index = Robolectric.buildActivity(Gallery189474.class).setup().get();
        Gallery189474_Content viewer = Robolectric.buildActivity(Gallery189474_Content.class).setup().get();
        // Reoffers the last layout shown; with no slot enabled nothing is added, so both layouts
        // stay empty.
        AdBanner.refresh();
        assertEquals(0, ((LinearLayout) index.findViewById(R.id.contentAdLayout)).getChildCount());
        assertEquals(0, ((LinearLayout) viewer.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void everyInterstitialHelperRunsTheActionOnceWhenNoAdIsPrepared() {
        for (InterstitialHelperBase helper : new InterstitialHelperBase[]{
                new AppBrainInterstitial(), new NullInterstitial(), new DisabledInterstitialHelper(), new DisabledInterstitialHelperTwo()}) {
            runs[0] = 0;
            // With no prepared ad the helper reports false yet runs the action exactly once; the
            // helper's name labels a failure.
            assertFalse(helper.showWithCallback(action));
            assertEquals(helper.getName(), 1, runs[0]);
        }
    }

    @Test
    public void preparedInterstitialHoldsTheActionUntilClosedOrFailedInTheNamedStates() {
        ScriptedInterstitial helper = new ScriptedInterstitial();
        helper.prepared = true;
        // Traced: INACTIVE and PASSIVE run the action at once (1, then 2); WAITING holds it until
        // the first ad error (3), and the second error runs nothing more.
        helper.state = AdState.INACTIVE;
        assertTrue(helper.showWithCallback(action));
        assertEquals(1, runs[0]);
        helper.state = AdState.PASSIVE;
        helper.showWithCallback(action);
        assertEquals(2, runs[0]);

        helper.state = AdState.WAITING;
        helper.showWithCallback(action);
        assertEquals(2, runs[0]);
        helper.onAdError();
        helper.onAdError();
        assertEquals(3, runs[0]);

        // SHOWING ignores an error and holds the action until the close (4); a later close with
        // nothing pending runs nothing.
        helper.state = AdState.SHOWING;
        helper.showWithCallback(action);
        helper.onAdError();
        assertEquals(3, runs[0]);
        helper.onAdClosed();
        assertEquals(4, runs[0]);
        helper.state = AdState.PASSIVE;
        helper.onAdClosed();
        assertEquals(4, runs[0]);
    }

    @Test
    public void euCountryAtStartAsksConsentOnceAndKeepsTheAnswer() throws Exception {
        Path table = Files.createTempFile("ranges", ".txt");
        // The loopback range maps to DE, so a lookup made from this machine is answered with an EU
        // country.
        Files.write(table, "127.0.0.0 127.255.255.255 DE\n".getBytes());
        HttpServer lookup = CountryLookupServer.start(8765, table);
        try {
            Robolectric.buildActivity(Gallery189474.class).setup();
            // The lookup runs on another thread and posts back, so the test waits for the dialog
            // rather than checking at once.
            Waits.until(() -> ShadowDialog.getLatestDialog() != null);
            assertTrue(preferences().getBoolean("eu_country", false));
            AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(consent.isShowing());
            consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(preferences().getBoolean("consent_given", false));

            ShadowDialog.reset();
            Robolectric.buildActivity(Gallery189474_Content.class).setup();
            // Time for the second screen's lookup to finish and post; no dialog follows, as the
            // stored answer is kept.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            lookup.stop(0);
        }
    }

    @Test
    public void failedLookupShowsNoDialog() throws Exception {
        // No server is listening, so the lookup fails; eu_country is still written, as false, and
        // nothing is shown.
        Robolectric.buildActivity(Gallery189474.class).setup();
        Waits.until(() -> preferences().contains("eu_country"));
        assertFalse(preferences().getBoolean("eu_country", true));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void euListTakesTwoLettersInAnyCase() {
        Gallery189474 activity = Robolectric.buildActivity(Gallery189474.class).setup().get();
        ConsentHelper.EuCountryListener listener = new ConsentHelper.EuCountryListener(activity);
        // Two letters in any case count as EU; a three-letter code, an empty string and null do
        // not, and isConsentRequired follows each answer.
        for (String code : new String[]{"gb", "UK", "EU", "de"}) {
            listener.onCountryCode(code);
            assertTrue(code, preferences().getBoolean("eu_country", false));
            assertTrue(AdBanner.isConsentRequired());
        }
        for (String code : new String[]{"us", "DEU", "", null}) {
            listener.onCountryCode(code);
            assertFalse(code, preferences().getBoolean("eu_country", true));
            assertFalse(AdBanner.isConsentRequired());
        }
    }

    @Test
    public void charsetComesFromTheCharsetParameterNotTheContentEncoding() {
        // Traced: the charset parameter wins over gzip encoding; no parameter, an empty value, no
        // header or no connection all give the default; with two parameters the first, named
        // Charset, is taken.
        assertEquals("ISO-8859-1", CharsetParser.getCharset(headers("gzip", "text/plain; charset=ISO-8859-1"), "UTF-8"));
        assertEquals("UTF-8", CharsetParser.getCharset(headers("gzip", "text/plain"), "UTF-8"));
        assertEquals("ISO-8859-1", CharsetParser.getCharset(headers(null, "text/plain; Charset=ISO-8859-1; charset=US-ASCII"), "UTF-8"));
        assertEquals("UTF-8", CharsetParser.getCharset(headers(null, "text/plain; charset="), "UTF-8"));
        assertEquals("UTF-8", CharsetParser.getCharset(headers(null, null), "UTF-8"));
        assertEquals("UTF-8", CharsetParser.getCharset(null, "UTF-8"));
    }
}
