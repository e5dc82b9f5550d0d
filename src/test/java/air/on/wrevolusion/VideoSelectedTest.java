/*
 * Opens VideoSelected with the extras that VideoListing puts in its intent, then checks the title,
 * thumbnail and two banners, the back button, and the thumbnail tap that starts PlayVideo. The tap
 * tests clear App's interstitial ids, because other tests can leave them set. The last test builds
 * PlayVideo from the very intent the tap started and checks the embed page it loads.
 */
package air.on.wrevolusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoSelectedTest {
    static final String THUMBNAIL = "https://img.youtube.com/vi/kQ3wR7pX2mA/hqdefault.jpg";

    @Before
    public void startPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** The video screen as VideoListing opens it. */
    static VideoSelected openTheVideo() {
        // The title extra keeps its HTML entity, as the list passes the name on raw.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoSelected.class)
                .putExtra("Yid", "kQ3wR7pX2mA")
                .putExtra("Ytitle", "River &amp; Sea Timelapse")
                .putExtra("Yimg", THUMBNAIL);
        return Robolectric.buildActivity(VideoSelected.class, intent).setup().get();
    }

    private static Intent tapTheThumbnail(VideoSelected screen) {
        screen.findViewById(R.id.youtube_view).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void showsTitleThumbnailAndTwoBannersAndGoesBackToAFreshList() {
        VideoSelected screen = openTheVideo();

        // The screen shows the title with "&amp;" decoded, while the intent keeps it encoded.
        assertEquals("River & Sea Timelapse", screen.tvVideoTitle.getText().toString());
        ImageView thumbnail = screen.findViewById(R.id.youtube_view);
        // Right after setup, the thumbnail view holds the noimage placeholder.
        assertEquals(R.drawable.noimage, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        // One AdView each goes into the top and the bottom ad layouts.
        assertTrue(screen.adMobLayoutTop.getChildAt(0) instanceof AdView);
        assertTrue(screen.adMobLayout.getChildAt(0) instanceof AdView);

        screen.imgBack.performClick();
        // Back starts VideoListing again instead of only finishing this screen.
        assertEquals(VideoListing.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aThumbnailTapOpensPlayVideoWithOrWithoutAnInterstitial() {
        // VideoListingTest can leave "force-unit" here, so the test clears it and tries only the
        // plain interstitial.
        App.app_force_interstial_add = null;
        // A set plain unit makes the stub load an ad, whose show() closes at once. A null unit
        // loads none. Both paths must start PlayVideo.
        for (String plainUnit : new String[] {"plain-unit", null}) {
            App.app_interstial_add = plainUnit;
            Intent play = tapTheThumbnail(openTheVideo());

            assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
            assertEquals("kQ3wR7pX2mA", play.getStringExtra("Yid"));
            // PlayVideo receives the title still encoded, passed on unchanged.
            assertEquals("River &amp; Sea Timelapse", play.getStringExtra("Ytitle"));
            assertEquals(THUMBNAIL, play.getStringExtra("Yimg"));
        }
    }

    @Test
    public void playVideoLoadsTheEmbedPageOfTheTappedVideo() {
        // With no plain unit, no ad loads and the tap goes straight to PlayVideo.
        App.app_interstial_add = null;
        Intent intent = tapTheThumbnail(openTheVideo());
        PlayVideo play = Robolectric.buildActivity(PlayVideo.class, intent).setup().get();

        WebView webView = play.findViewById(R.id.webView);
        // The embed URL is built from the Yid extra that the tap passed on.
        assertEquals("https://www.youtube.com/embed/kQ3wR7pX2mA", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }
}
