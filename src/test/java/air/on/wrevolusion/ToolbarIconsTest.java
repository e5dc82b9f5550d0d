/*
 * Runs one shared set of toolbar checks on the list screen and on the video screen. Each click's
 * started intent is read straight after the click. Share must offer a chooser around a SEND text
 * with the store page, Privacy must open App.app_privacy_url, Rate must open the market URI and
 * fall back to the web page, and Quit must finish.
 */
package air.on.wrevolusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ToolbarIconsTest {
    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=air.on.wrevolusion";

    @Before
    public void startPicasso() {
        // The screens load thumbnails through Picasso, whose content provider gives it the context
        // it starts from.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void theListsIcons() {
        checkTheIcons(Robolectric.buildActivity(VideoListing.class).setup().get());
    }

    @Test
    public void theVideoScreensIcons() {
        checkTheIcons(VideoSelectedTest.openTheVideo());
    }

    private static void checkTheIcons(Activity screen) {
        // No splash runs in this test, so the test sets the URL that the privacy icon is expected
        // to open.
        App.app_privacy_url = "https://video-api.example/privacy.html";
        ShadowActivity shadow = shadowOf(screen);

        screen.findViewById(R.id.imgShare).performClick();
        // getNextStartedActivity removes the intent it returns, so each later check reads only the
        // intent that its own click started.
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(STORE_PAGE));

        screen.findViewById(R.id.imgPrivacy).performClick();
        assertEquals(Uri.parse(App.app_privacy_url), shadow.getNextStartedActivity().getData());

        screen.findViewById(R.id.imgRate).performClick();
        assertEquals("market://details?id=air.on.wrevolusion", shadow.getNextStartedActivity().getDataString());

        // With no market app but a browser, Rate falls back to the web store page.
        shadowOf(screen.getApplication()).checkActivities(true);
        // checkActivities(true), set just above, makes startActivity fail for intents that nothing
        // resolves. The market URI then fails, and only this browser entry, registered for
        // STORE_PAGE, can take the fallback.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Browser";
        shadowOf(screen.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)), browser);
        screen.findViewById(R.id.imgRate).performClick();
        assertEquals(STORE_PAGE, shadow.getNextStartedActivity().getDataString());

        // Quit runs last, because it finishes the screen the other checks click on.
        screen.findViewById(R.id.imgQuit).performClick();
        assertTrue(screen.isFinishing());
    }
}
