package air.on.wrevolusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Starts the splash with showDemoAds as given and waits for it to open the list. The counter
     * and the privacy URL come from the server either way.
     */
    private static void startAndWaitForTheList(int showDemoAds) throws InterruptedException {
        App.showDemoAds = showDemoAds;
        // ToolbarIconsTest sets this same URL, so clearing it first makes the assertion below
        // prove that this run stored it.
        App.app_privacy_url = null;
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ShadowActivity shadow = shadowOf(splash);
            // peekNextStartedActivity does not consume the intent, so getNextStartedActivity on
            // the next line still returns it. Await idles the main looper between checks, which
            // lets the reply and the splash's timer reach the activity.
            Await.until(() -> shadow.peekNextStartedActivity() != null && splash.isFinishing());
            assertEquals(VideoListing.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        } finally {
            // The finally restores the default even when the wait times out, so demo ids cannot
            // leak into later tests.
            App.showDemoAds = 0;
        }
        assertEquals(3, App.app_force_ads_show_counter);
        assertEquals("https://video-api.example/privacy.html", App.app_privacy_url);
    }

    private static void assertUnitIds(String banner, String interstitial, String forceBanner, String forceInterstitial) {
        assertEquals(banner, App.app_banner_add);
        assertEquals(interstitial, App.app_interstial_add);
        assertEquals(forceBanner, App.app_force_banner_add);
        assertEquals(forceInterstitial, App.app_force_interstial_add);
    }

    @Test
    public void withANetworkStoresTheCategorySettingsThenOpensTheList() throws InterruptedException {
        startAndWaitForTheList(0);
        assertUnitIds("ca-app-pub-0000000000000087/1000000001", "ca-app-pub-0000000000000087/1000000002",
                "ca-app-pub-0000000000000087/1000000003", "ca-app-pub-0000000000000087/1000000004");
    }

    @Test
    public void demoAdsReplaceOnlyTheUnitIds() throws InterruptedException {
        startAndWaitForTheList(1);
        // The demo ids replace all four values, and the force slots repeat the plain banner and
        // interstitial ids.
        assertUnitIds("ca-app-pub-3940256099942544/6300978111", "ca-app-pub-3940256099942544/1033173712",
                "ca-app-pub-3940256099942544/6300978111", "ca-app-pub-3940256099942544/1033173712");
    }

    @Test
    public void aCounterThatIsNotANumberLeavesTheSplashAsAnyBadReplyDoes() {
        // Hold the splash's own request back, so that only this reply arrives.
        ShadowPausedAsyncTask.overrideExecutor(request -> { });
        // The executor above drops every task, so the splash's own HttpRequester never runs and
        // the only reply is the one passed in below.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // onTaskCompleted is called directly on this thread, so the check can follow at once
        // without idling the looper. Here "ads_counter" is an empty string.
        splash.onTaskCompleted("{\"category\":{\"banner_ads_code\":\"b\",\"interstial_ads_code\":\"i\","
                + "\"force_banner_ads_code\":\"fb\",\"force_interstial_ads_code\":\"fi\","
                + "\"ads_counter\":\"\",\"privacy_policy\":\"p\"}}", 1);
        assertFalse(splash.isFinishing());
    }

    @Test
    public void withoutANetworkTheDialogOpensTheSettingsOrCloses() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active NetworkInfo, App.isNetworkAvailable returns false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash's dialog is an android.app.AlertDialog, so ShadowAlertDialog finds it.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());

        // Idling the looper runs whatever the click posted. Settings must open as a new task, and
        // the splash stays open behind it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(splash.isFinishing());

        // The negative button, on the same dialog, is the one that finishes the splash.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
