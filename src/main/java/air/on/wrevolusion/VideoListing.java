/*
 * Shows the list of videos fetched from the server and sends taps to VideoSelected, putting an
 * interstitial ad in front once enough taps have built up. onCreate places the banner, wires the
 * list and toolbar icons, binds the adapter to arrayList, sends the list request with service code
 * 1, and loads the interstitial. onTaskCompleted fills the shared arrayList from the response and
 * refreshes the adapter. The tapped item is kept in static App fields, so moveToSelectVideo can
 * read it both on a direct tap and later, after an ad is closed.
 */
package air.on.wrevolusion;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListing extends AppCompatActivity implements AsyncTaskCompleteListener {

    private static final String URL_STORE_URL = "https://video-api.example/api/ins_token.php";
    private static String devideId;
    public LinearLayout adMobLayout;
    public LinearLayout lvProgress;
    public customListAdapter adapter;
    /**
     * This list is replaced in onCreate before the adapter is built. From then on the adapter and
     * onTaskCompleted share that one instance, so it must be changed in place, not reassigned, for
     * the list view to see the changes.
     */
    ArrayList<Product> arrayList = new ArrayList<Product>();
    ListView lv;
    ImageView imgExit;
    ImageView imgPrivacy;
    ImageView imgRateIt;
    ImageView imgShareIt;
    ImageView imgBack;
    private AdView adView;

    private BroadcastReceiver broadcastReceiver;
    private InterstitialAd mInterstitialAd;

    private ProgressBar spinner;

    // Set the content view
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_listing);

        // The progress row stays visible until a parsed response arrives.
        lvProgress = findViewById(R.id.linlaHeaderProgress);
        lvProgress.setVisibility(View.VISIBLE);

        adMobLayout = findViewById(R.id.lladverties);
        adView = new AdView(VideoListing.this);
        // The banner uses the id stored by the splash screen. The G rating extra goes to the AdMob
        // adapter with this request and with each interstitial request.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(App.app_banner_add);
        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        adMobLayout.addView(adView);
        adView.loadAd(adRequest);

        imgBack = findViewById(R.id.imgBack);
        imgBack.setVisibility(View.GONE);

        arrayList = new ArrayList<>();
        lv = findViewById(R.id.lvList);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // The adapter holds Product objects, so the cast holds for any row.
                final Product item = (Product) parent.getItemAtPosition(position);

                // Every tap is counted, including taps that navigate directly; the ad threshold is
                // compared against this running total.
                App.var_ads_show_counter = App.var_ads_show_counter + 1;

                // The item's price value is stored as the selected video id and later sent as the
                // Yid extra, while name and image become the title and thumbnail. They are stored
                // before the branch so the ad-closed listener can use them.
                App.selVid = item.getPrice();
                App.selVidTitle = item.getName();
                App.selVidThumb = item.getImage();

                if (mInterstitialAd.isLoaded()) {

                    // Example with app_force_ads_show_counter 3: taps one and two open the video
                    // directly. Tap three, if an ad is loaded, resets the counter to 0 and shows
                    // the ad. If no ad is loaded, the counter keeps growing, and the first tap
                    // with a loaded ad shows it.
                    if (App.var_ads_show_counter >= App.app_force_ads_show_counter) {
                        App.var_ads_show_counter = 0;
                        // The video is opened from onAdClosed, not here, so it appears only after
                        // the ad is dismissed.
                        mInterstitialAd.show();
                    } else {
                        moveToSelectVideo();
                    }

                } else {
                    moveToSelectVideo();
                }


            }
        });


        imgExit = findViewById(R.id.imgQuit);
        imgExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this activity and those below it in the task, which quits the app from
                // the list.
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


        adapter = new customListAdapter(getApplicationContext(), R.layout.custom_list_layout, arrayList);

        lv.setAdapter(adapter);

        //put urls here
        Map<String, String> urlVol = new HashMap<String, String>();
        urlVol.put("url", "https://video-api.example/api/video_list.php?");
        urlVol.put("cat_id", String.valueOf(87));

        // Service code 1 ties this request to the case handled in onTaskCompleted. Category 87 is
        // the same one the splash screen asks settings for.
        new HttpRequester(VideoListing.this, urlVol, 1, true, VideoListing.this);

        mInterstitialAd = new InterstitialAd(this);
        // This interstitial uses the force id from App, not app_interstial_add, which
        // VideoSelected uses.
        mInterstitialAd.setAdUnitId(App.app_force_interstial_add);
        Bundle extras2 = new Bundle();
        extras2.putString("max_ad_content_rating", "G");
        AdRequest adRequest2 = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras2).build();
        mInterstitialAd.loadAd(adRequest2);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                // After each close a new ad is requested so the next threshold hit can show one,
                // and then the stored video is opened.
                Bundle extras3 = new Bundle();
                extras3.putString("max_ad_content_rating", "G");
                AdRequest adRequest3 = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras3).build();
                mInterstitialAd.loadAd(adRequest3);

                moveToSelectVideo();

            }
        });

    }

    /**
     * Reads the selection from the App statics rather than from parameters, because the ad
     * listener calls this with no item at hand.
     */
    public void moveToSelectVideo() {

        Intent videoSelected = new Intent(VideoListing.this, VideoSelected.class);
        videoSelected.putExtra("Yid", App.selVid);
        videoSelected.putExtra("Ytitle", App.selVidTitle);
        videoSelected.putExtra("Yimg", App.selVidThumb);
        startActivity(videoSelected);

    }

    /**
     * Any failure while building or starting the share chooser is caught and ignored, so the tap
     * then does nothing.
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

    public void showPrivacyPolicy() {
        // Opens the privacy link, which comes from the splash settings, only when its text form is
        // non-empty.
        if (!TextUtils.isEmpty(String.valueOf(App.app_privacy_url))) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(App.app_privacy_url)));
            startActivity(browserIntent);
        }
    }

    /**
     * Back is consumed and replaced by a confirm dialog. Yes finishes only this activity and No
     * just closes the dialog. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.splash)
                    .setTitle("Exit Application")
                    .setMessage("Are you sure you want to close ?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton("No", null)
                    .show();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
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
     * Reports whether some activity accepted the intent, so reviewMe can try the web address next.
     */
    private boolean MyStartActivity(Intent aIntent) {
        try {
            startActivity(aIntent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // Only service code 1 is handled.
        switch (serviceCode) {
            case 1: {
                try {
                    // Parsing json object response
                    // response will be a json object
                    JSONObject object = new JSONObject(response);
                    // A missing products array throws before the clear, so the old items stay.
                    // Each product needs image, name and price, or parsing stops at that item.
                    JSONArray array = object.getJSONArray("products");
                    // Clearing first means a repeated response replaces the list instead of
                    // appending duplicates.
                    arrayList.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object1 = array.getJSONObject(i);

                        String _image = object1.getString("image");
                        String _name = object1.getString("name");
                        String _price = object1.getString("price");

                        arrayList.add(new Product(_image, _name, _price));
                    }
                    adapter.notifyDataSetChanged();
                    // The progress row is hidden only here, so it stays visible after a parse
                    // error.
                    lvProgress.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Items added before a later parse error stay in arrayList; the list shows them.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Listener callbacks this screen does not use; they are empty.
     */
    @Override
    public void onItemClick(int itemPoistion) {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onItemClickLiked(int itemPoistion) {

    }

    @Override
    public void onItemClickShare(int itemPoistion) {

    }

    @Override
    public void onItemClickFavourite(int itemPoistion) {

    }
}
