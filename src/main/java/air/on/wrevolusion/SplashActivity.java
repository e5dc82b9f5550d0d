/*
 * Checks for a network connection, fetches a settings JSON from the server, and copies its ad unit
 * ids, ad frequency and privacy link into static fields on App. It then opens VideoListing after a
 * two-second pause. Without a network it shows a dialog instead, which offers the system settings
 * or closes the app. The request is sent from onCreate with service code 1, and onTaskCompleted
 * handles that code. VideoListing and VideoSelected read the App fields it sets when they build
 * their ads, so those fields must be filled before those screens open.
 */
package air.on.wrevolusion;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements AsyncTaskCompleteListener {
    private static int SPLASH_TIME_OUT = 4000;

    // Set the content view
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The connection check chooses between fetching settings and showing the no-network
        // dialog. The dialog branch sends no request, so the app never moves past this screen.
        if (App.isNetworkAvailable(SplashActivity.this)) {
            //put urls here
            Map<String, String> urlVol = new HashMap<String, String>();
            urlVol.put("url", "https://video-api.example/api/getsetting.php?cat_id=87");
            // Service code 1 is matched in onTaskCompleted's switch. This activity is passed as
            // both the context and the completion listener.
            new HttpRequester(SplashActivity.this, urlVol, 1, true, SplashActivity.this);
        } else {
            showNetDisabledAlertToUser(SplashActivity.this);
        }
    }

    /**
     * Builds and shows a two-button dialog. Enable Internet opens the system settings screen.
     * Cancel calls finishAffinity, which closes this activity and those below it in the same task.
     */
    public void showNetDisabledAlertToUser(final Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                context, AlertDialog.THEME_TRADITIONAL);
        alertDialogBuilder
                .setMessage("Please start internet connection and restart app.")
                .setTitle("No Internet Connection")
                .setPositiveButton(
                        " Enable Internet ",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {

                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                // NEW_TASK lets the start succeed when the given context is not an
                                // activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        });

        alertDialogBuilder.setNegativeButton(" Cancel ",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        finishAffinity();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show alert
        alertDialog.show();
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // Only service code 1 is handled; any other code is ignored.
        switch (serviceCode) {
            case 1: {
                try {
                    // Every key read below is required. A missing key or a non-numeric ads_counter
                    // throws, the catch only logs it, and the splash thread is never started, so
                    // the app stays on this screen.
                    JSONObject object = new JSONObject(response);
                    JSONObject cat = object.getJSONObject("category");
                    String banner_ads_code = cat.getString("banner_ads_code");
                    String interstial_ads_code = cat.getString("interstial_ads_code");
                    String force_banner_ads_code = cat.getString("force_banner_ads_code");
                    String force_interstial_ads_code = cat.getString("force_interstial_ads_code");
                    // ads_counter arrives as text and is parsed to an integer. For example "3"
                    // gives 3, which VideoListing compares its tap counter against.
                    Integer ads_counter = Integer.valueOf(cat.getString("ads_counter"));
                    String privacy_policy = cat.getString("privacy_policy");

                    App.app_banner_add = banner_ads_code;
                    App.app_interstial_add = interstial_ads_code;
                    App.app_force_banner_add = force_banner_ads_code;
                    App.app_force_interstial_add = force_interstial_ads_code;
                    App.app_force_ads_show_counter = ads_counter;
                    App.app_privacy_url = privacy_policy;

                    // This check runs after the server values are stored. When showDemoAds is 1,
                    // these fixed ids replace the server's banner and interstitial ids, while the
                    // counter and privacy link keep the server values.
                    if (App.showDemoAds == 1) {
                        App.app_banner_add = "ca-app-pub-3940256099942544/6300978111";
                        App.app_force_banner_add = "ca-app-pub-3940256099942544/6300978111";
                        App.app_interstial_add = "ca-app-pub-3940256099942544/1033173712";
                        App.app_force_interstial_add = "ca-app-pub-3940256099942544/1033173712";
                    }

                    // A background thread waits two seconds, then starts VideoListing and finishes
                    // this activity, so Back from the list does not return to the splash.
                    Thread mSplashThread = new Thread() {
                        @Override
                        public void run() {

                            try {
                                sleep(2000L);

                                //start new Activity
                                Intent intent = new Intent(getApplicationContext(), VideoListing.class);
                                startActivity(intent);

                                //kill this activity
                                finish();
                            } catch (InterruptedException ex) {
                                // If the sleep is interrupted, the exception is only logged and
                                // VideoListing is never started.
                                ex.printStackTrace();
                            }

                        }

                    };

                    mSplashThread.start();
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The remaining listener callbacks, including onError, are empty here.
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
