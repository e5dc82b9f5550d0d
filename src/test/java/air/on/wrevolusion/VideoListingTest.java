package air.on.wrevolusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class VideoListingTest {

    @Before
    public void startPicasso() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    static VideoListing openTheList() throws InterruptedException {
        VideoListing list = Robolectric.buildActivity(VideoListing.class).setup().get();
        // A hidden progress row marks a filled list. Await idles the main looper, which lets
        // HttpRequester's onPostExecute run.
        Await.until(() -> list.lvProgress.getVisibility() == View.GONE);
        return list;
    }

    @Test
    public void listsTheServersVideosUnderABanner() throws InterruptedException {
        VideoListing list = openTheList();

        assertEquals(3, list.lv.getCount());
        View row = list.adapter.getView(0, null, list.lv);
        // VideoSelectedTest builds the intent for this video with "&amp;" in its title, so the row
        // is expected to show the name decoded.
        assertEquals("River & Sea Timelapse", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        // The slug field shows the video id, which Product keeps in price.
        assertEquals("kQ3wR7pX2mA", ((TextView) row.findViewById(R.id.txtSlug)).getText().toString());
        ImageView thumbnail = row.findViewById(R.id.imageViewVideo);
        assertEquals(R.drawable.noimage, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
        // The stub AdView keeps the last request it was given, so the test can read the extras the
        // list attached to the banner.
        AdView banner = (AdView) list.adMobLayout.getChildAt(0);
        assertEquals("G", banner.getLoadedAdRequest().getNetworkExtrasBundle(AdMobAdapter.class)
                .getString("max_ad_content_rating"));
    }

    @Test
    public void everyThirdTapShowsTheForceInterstitialBeforeTheVideo() throws InterruptedException {
        App.app_force_interstial_add = "force-unit";
        App.app_interstial_add = null;
        App.app_force_ads_show_counter = 3;
        App.var_ads_show_counter = 0;
        VideoListing list = openTheList();

        String[] ids = {"kQ3wR7pX2mA", "Zt8nB4cV1yE", "Hm5jL0sD9fG"};
        // With the stub InterstitialAd, a set unit id loads at once and show() calls onAdClosed at
        // once. Taps one and two raise the counter to 1 and 2. Tap three reaches the force counter
        // of 3, shows "force-unit" and resets the counter, and every tap still opens the video.
        for (int tap = 0; tap < 3; tap++) {
            list.lv.performItemClick(null, tap, tap);
            // Only the interstitial's path resets the counter, on the third tap.
            assertEquals(tap < 2 ? tap + 1 : 0, App.var_ads_show_counter);
            // Each video intent carries the id, the raw name and a thumbnail URL built from the
            // id.
            Intent video = shadowOf(list).getNextStartedActivity();
            assertEquals(VideoSelected.class.getName(), video.getComponent().getClassName());
            assertEquals(ids[tap], video.getStringExtra("Yid"));
            assertEquals(list.adapter.getItem(tap).getName(), video.getStringExtra("Ytitle"));
            assertEquals("https://img.youtube.com/vi/" + ids[tap] + "/hqdefault.jpg", video.getStringExtra("Yimg"));
        }
    }

    @Test
    public void backAsksBeforeClosingTheList() {
        // The list is not awaited here: the back dialog does not depend on the request's reply.
        VideoListing list = Robolectric.buildActivity(VideoListing.class).setup().get();

        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The list's dialog comes from the support library, so it is read through ShadowDialog and
        // cast to the support AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button only dismisses the dialog, and the list stays open. A second back
        // press then opens a fresh dialog.
        assertFalse(dialog.isShowing());
        assertFalse(list.isFinishing());

        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isFinishing());
    }

    @Test
    public void aReplyThatDoesNotParseLeavesTheProgressRow() {
        // Hold the list's own request back, so that only this reply arrives.
        ShadowPausedAsyncTask.overrideExecutor(request -> { });
        // The executor override drops every task, so the list's own request never runs and its
        // only reply is the one passed in below.
        VideoListing list = Robolectric.buildActivity(VideoListing.class).setup().get();

        // A body that is not JSON leaves the list empty and the progress row showing, and the
        // exception does not escape onTaskCompleted.
        list.onTaskCompleted("<html>Service Unavailable</html>", 1);
        assertEquals(View.VISIBLE, list.lvProgress.getVisibility());
        assertEquals(0, list.lv.getCount());
    }

    @Test
    public void aFailedRequestReachesOnError() throws InterruptedException {
        List<String> calls = new ArrayList<>();
        // The proxy records the name of every listener method called. Returning null fits because
        // each method of the interface returns void.
        AsyncTaskCompleteListener listener = (AsyncTaskCompleteListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {AsyncTaskCompleteListener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        Map<String, String> request = new HashMap<>();
        // The URL ends in '?', so HttpRequester adds "cat_id=1" right after it.
        request.put("url", "https://video-api.example/api/video_list.php?");
        request.put("cat_id", "1");

        new HttpRequester(RuntimeEnvironment.getApplication(), request, 1, true, listener);
        Await.until(() -> !calls.isEmpty());
        // The request must end in exactly one call, onError, with no onTaskCompleted.
        assertEquals(List.of("onError"), calls);
    }
}
