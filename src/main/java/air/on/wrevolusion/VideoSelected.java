/*
 * Shows the chosen video's title and thumbnail between two banner ads and leads on to PlayVideo
 * with the same three extras it received. imageClick calls loadAds, which shows the interstitial
 * first whenever one is loaded. The ad's close listener then reloads it and starts PlayVideo; when
 * no ad is loaded, PlayVideo starts at once. The toolbar icons go back to the list, quit, rate,
 * share or open the privacy link, the same actions as on the list screen.
 */
package air.on.wrevolusion;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

public class VideoSelected extends AppCompatActivity {

    String YOUTUBE_VIDEO_CODE;
    String YOUTUBE_VIDEO_TITLE;
    String YOUTUBE_VIDEO_THUMBNAIL;

    TextView tvVideoTitle;
    public LinearLayout adMobLayout;
    private AdView adView;
    private AdView adViewTop;
    public LinearLayout adMobLayoutTop;
    ImageView imgExit;
    ImageView imgPrivacy;
    ImageView imgRateIt;
    ImageView imgShareIt;
    ImageView imgBack;
    Uri url;
    private InterstitialAd mInterstitialAd;

    // Set the content view
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_selected);

        Config config = new Config();

        // Copies the extras VideoListing put under Yid, Ytitle and Yimg. All three are passed on
        // unchanged to PlayVideo.
        Bundle extras = new Bundle(getIntent().getExtras());
        YOUTUBE_VIDEO_CODE = extras.getString("Yid");
        YOUTUBE_VIDEO_TITLE = extras.getString("Ytitle");
        YOUTUBE_VIDEO_THUMBNAIL = extras.getString("Yimg");

        tvVideoTitle = findViewById(R.id.tvVideoTitle);
        // The title goes through Html.fromHtml, so markup or entities in the server's title text
        // are rendered rather than shown raw.
        tvVideoTitle.setText(Html.fromHtml(YOUTUBE_VIDEO_TITLE));

        //add banner at top side
        adMobLayoutTop = findViewById(R.id.lladvertiestop);
        // The top and bottom banners use the same banner id, and each gets its own AdView and
        // request.
        adViewTop = new AdView(VideoSelected.this);
        adViewTop.setAdSize(AdSize.SMART_BANNER);
        adViewTop.setAdUnitId(App.app_banner_add);
        Bundle extrasTop = new Bundle();
        extrasTop.putString("max_ad_content_rating", "G");
        AdRequest adRequestTop = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extrasTop).build();
        adMobLayoutTop.addView(adViewTop);
        adViewTop.loadAd(adRequestTop);

        //end of top
        adMobLayout = findViewById(R.id.lladverties);
        adView = new AdView(VideoSelected.this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(App.app_banner_add);
        Bundle extrasBottom = new Bundle();
        extrasBottom.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extrasBottom).build();
        adMobLayout.addView(adView);
        adView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        // Unlike on the list screen, this interstitial uses app_interstial_add and has no counter,
        // so every tap shows it if it is loaded.
        mInterstitialAd.setAdUnitId(App.app_interstial_add);
        Bundle extras2 = new Bundle();
        extras2.putString("max_ad_content_rating", "G");
        AdRequest adRequest2 = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras2).build();
        mInterstitialAd.loadAd(adRequest2);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                // Reloads after each close so the next tap can show an ad, then continues to
                // playback.
                Bundle extras3 = new Bundle();
                extras3.putString("max_ad_content_rating", "G");
                AdRequest adRequest3 = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras3).build();
                mInterstitialAd.loadAd(adRequest3);

                setParamAndStartIntent();
            }
        });

        // The thumbnail URL text is parsed to a Uri. Picasso shows the noimage drawable while
        // loading and if the load fails.
        url = Uri.parse(YOUTUBE_VIDEO_THUMBNAIL);
        ImageView imageView = findViewById(R.id.youtube_view);

        Picasso.get().load(url)
                .placeholder(getResources().getDrawable(R.drawable.noimage))
                .error(getResources().getDrawable(R.drawable.noimage))
                .into(imageView);

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new VideoListing instead of finishing this one, so the list screen runs
                // onCreate again, including a new list request.
                Intent videoListing = new Intent(VideoSelected.this, VideoListing.class);
                startActivity(videoListing);
            }
        });

        imgExit = findViewById(R.id.imgQuit);
        imgExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this activity and those below it in the task.
                finishAffinity();
            }
        });

        imgRateIt = findViewById(R.id.imgRate);
        imgRateIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reviewMe();
            }
        });

        imgShareIt = findViewById(R.id.imgShare);
        imgShareIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        imgPrivacy = findViewById(R.id.imgPrivacy);
        imgPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyPolicy();
            }
        });

    }

    /**
     * The privacy link opens only if its text form is non-empty.
     */
    public void showPrivacyPolicy() {
        if (!TextUtils.isEmpty(String.valueOf(App.app_privacy_url))) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(App.app_privacy_url)));
            startActivity(browserIntent);
        }
    }

    /**
     * Share failures are caught and ignored.
     */
    public void shareApp() {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "\nLet me recommend you this application\n\n";
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "https://play.google.com/store/apps/details?id=air.on.wrevolusion" + " \n\n");
            startActivity(Intent.createChooser(sharingIntent, "choose one"));
        } catch (Exception e) {
        }
    }

    public void reviewMe() {
        Intent rateIntent = new Intent(Intent.ACTION_VIEW);
        rateIntent.setData(Uri.parse("market://details?id=air.on.wrevolusion"));
        // fall back to the web store page when no market app is installed
        if (!MyStartActivity(rateIntent)) {
            rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=air.on.wrevolusion"));
            MyStartActivity(rateIntent);
        }
    }

    /**
     * Returns false when no activity handles the intent, so reviewMe can fall back to the web
     * address.
     */
    private boolean MyStartActivity(Intent aIntent) {
        try {
            startActivity(aIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * The View parameter lets this serve as a click handler; the view itself is not used.
     */
    public void imageClick(View v) {
        loadAds();
    }


    /**
     * Forwards the three fields read in onCreate under the same keys.
     */
    public void setParamAndStartIntent() {
        Intent playVideo = new Intent(VideoSelected.this, PlayVideo.class);
        playVideo.putExtra("Yid", YOUTUBE_VIDEO_CODE);
        playVideo.putExtra("Ytitle", YOUTUBE_VIDEO_TITLE);
        playVideo.putExtra("Yimg", YOUTUBE_VIDEO_THUMBNAIL);
        startActivity(playVideo);
    }

    public void loadAds() {
        // If no ad is loaded yet, playback starts at once rather than waiting for one.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            setParamAndStartIntent();
        }
    }

}
