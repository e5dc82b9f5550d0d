/*
 * Turns a map into a GET URL on a background thread, reads the whole reply as UTF-8 text and hands
 * it, or a failure, back on the UI thread. Creating the object is the whole call, because the
 * constructor starts the work. serviceCode comes back unchanged, so one listener can tell its
 * requests apart.
 */
package air.on.wrevolusion;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends a GET of map's "url", with the map's other entries as key=value parameters, as soon as it
 * is created. The body reaches listener.onTaskCompleted on the UI thread; a failed request reaches
 * listener.onError.
 */
public class HttpRequester extends AsyncTask<Void, Void, String> {
    private final Map<String, String> map;
    private final int serviceCode;
    private final AsyncTaskCompleteListener listener;

    public HttpRequester(Context context, Map<String, String> map, int serviceCode, boolean isGetMethod,
                         AsyncTaskCompleteListener listener) {
        this.map = map;
        this.serviceCode = serviceCode;
        this.listener = listener;
        // AsyncTask runs each instance only once, so calling execute() again on this object throws
        // IllegalStateException.
        execute();
    }

    @Override
    protected String doInBackground(Void... params) {
        // The map must hold a non-empty "url". A missing one fails in the StringBuilder
        // constructor and an empty one at charAt, and neither is caught below.
        StringBuilder url = new StringBuilder(map.get("url"));
        try {
            // Parameters follow the map's iteration order. With url ".../video_list.php?" and
            // cat_id=1, the URL already ends in '?', so "cat_id=1" goes straight on. A second
            // entry then gets '&', because a '?' is present.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (!entry.getKey().equals("url")) {
                    char last = url.charAt(url.length() - 1);
                    if (last != '?' && last != '&') {
                        url.append(url.indexOf("?") < 0 ? '?' : '&');
                    }
                    url.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            // HttpURLConnection throws here for a status of 400 or more, so a 404 reaches onError
            // just as a network failure does.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                // The try-with-resources closes the stream before this finally runs, so disconnect
                // comes last.
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException becomes null. Any other exception leaves doInBackground uncaught.
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (response == null) {
            listener.onError();
        } else {
            listener.onTaskCompleted(response, serviceCode);
        }
    }
}
