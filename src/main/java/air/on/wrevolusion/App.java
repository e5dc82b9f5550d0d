package air.on.wrevolusion;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * State shared by the screens: the ad settings that SplashActivity fetches, the tap counter and the
 * selected video.
 */
public class App {
    // 1 replaces the server's ad unit ids with the fixed demo ones.
    public static int showDemoAds = 0;

    public static String app_banner_add;
    public static String app_interstial_add;
    public static String app_force_banner_add;
    public static String app_force_interstial_add;
    public static int app_force_ads_show_counter;
    public static String app_privacy_url;

    public static int var_ads_show_counter;

    public static String selVid;
    public static String selVidTitle;
    public static String selVidThumb;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
