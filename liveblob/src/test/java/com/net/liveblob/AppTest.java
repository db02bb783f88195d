/*
 * Checks that starting the application sets the ad SDK's mediation provider and copies the ad
 * settings served by the shared test backend into App's static fields. It also checks that a
 * config missing a key updates only some fields, that an unparsable config changes none, and that
 * the two activity classes initialize in a plain JVM. App's fields are static and the backend's
 * config is shared by all tests. So each test first polls for a known value, and the second test
 * puts FULL back before it ends.
 */
package com.net.liveblob;

import static com.net.liveblob.Backend.waitFor;
import static org.junit.Assert.assertEquals;

import com.applovin.sdk.AppLovinSdk;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AppTest {
    /**
     * Every key is set, so once a fetch of this config has been applied RewardKey is "rk"; the
     * tests poll for that value to learn that the asynchronous fetch has landed.
     */
    private static final String FULL = "{\"BannerAd\":\"true\",\"BannerKey\":\"bk\",\"InterstitialAd\":\"true\",\"InterstitialKey\":\"ik\","
            + "\"InterstitialClick\":\"5\",\"RewardAd\":\"true\",\"RewardKey\":\"rk\"}";

    @BeforeClass
    public static void serveConfig() throws Exception {
        // Set before any test runs, so the application's first start already fetches FULL.
        Backend.server().adConfig = FULL;
    }

    @Test
    public void startReadsTheRemoteAdConfig() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals("max", AppLovinSdk.getInstance(app).getMediationProvider());
        waitFor(() -> App.RewardKey.equals("rk"));
        assertEquals("bk", App.BannerKey);
        assertEquals("5", App.InterstitialClick);
    }

    @Test
    public void aMissingKeyKeepsTheFieldsFromItOnAndAFailureKeepsAll() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        waitFor(() -> App.RewardKey.equals("rk"));
        BackendServer server = Backend.server();
        // InterstitialClick is absent here. The asserts below expect the fields before it to take
        // the new values, while it and the RewardAd that follows keep their FULL values, even
        // though RewardAd is present with "x".
        server.adConfig = "{\"BannerAd\":\"no\",\"BannerKey\":\"b2\",\"InterstitialAd\":\"no\",\"InterstitialKey\":\"i2\",\"RewardAd\":\"x\"}";
        app.onCreate();
        waitFor(() -> App.InterstitialKey.equals("i2"));
        assertEquals("b2", App.BannerKey);
        assertEquals("5", App.InterstitialClick);
        assertEquals("true", App.RewardAd);

        server.adConfig = "not a config";
        app.onCreate();
        // A failed parse changes no field, so there is nothing to poll for; a fixed pause gives
        // the fetch time to finish before InterstitialKey is compared.
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals("i2", App.InterstitialKey);
        // Restores the full config for the tests that share this server after this one.
        server.adConfig = FULL;
    }

    @Test
    public void splashAndMainLoadWithTheirNativeCodeUnbound() throws Exception {
        // Passing true runs the static initializers, so this fails if loading either activity
        // class needs its native code to be bound.
        Class.forName("com.net.liveblob.activity.Splash", true, getClass().getClassLoader());
        Class.forName("com.net.liveblob.activity.Main", true, getClass().getClassLoader());
    }
}
