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

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Intent startAndWaitForTheList() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        Await.until(() -> shadow.peekNextStartedActivity() != null);
        assertTrue(splash.isFinishing());
        return shadow.getNextStartedActivity();
    }

    @Test
    public void withANetworkStoresTheCategorySettingsThenOpensTheList() throws InterruptedException {
        App.showDemoAds = 0;
        App.app_privacy_url = null;
        Intent next = startAndWaitForTheList();

        assertEquals(VideoListing.class.getName(), next.getComponent().getClassName());
        assertEquals("ca-app-pub-0000000000000087/1000000001", App.app_banner_add);
        assertEquals("ca-app-pub-0000000000000087/1000000002", App.app_interstial_add);
        assertEquals("ca-app-pub-0000000000000087/1000000003", App.app_force_banner_add);
        assertEquals("ca-app-pub-0000000000000087/1000000004", App.app_force_interstial_add);
        assertEquals(3, App.app_force_ads_show_counter);
        assertEquals("https://video-api.example/privacy.html", App.app_privacy_url);
    }

    @Test
    public void demoAdsReplaceOnlyTheUnitIds() throws InterruptedException {
        App.showDemoAds = 1;
        App.app_privacy_url = null;
        try {
            startAndWaitForTheList();
        } finally {
            App.showDemoAds = 0;
        }
        assertEquals("ca-app-pub-3940256099942544/6300978111", App.app_banner_add);
        assertEquals("ca-app-pub-3940256099942544/6300978111", App.app_force_banner_add);
        assertEquals("ca-app-pub-3940256099942544/1033173712", App.app_interstial_add);
        assertEquals("ca-app-pub-3940256099942544/1033173712", App.app_force_interstial_add);
        assertEquals(3, App.app_force_ads_show_counter);
        assertEquals("https://video-api.example/privacy.html", App.app_privacy_url);
    }

    @Test
    public void withoutANetworkTheDialogOpensTheSettingsOrCloses() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(splash.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
