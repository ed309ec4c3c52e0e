/*
 * Network helpers: a connectivity check, and a blocking HTTP GET that reads the whole response
 * body as UTF-8 text. The GET turns every failure into null, including a timeout, a bad URL and an
 * error status, so callers need test only for null.
 */
package city.modern.amazing.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class JsonUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * The body of a GET of url, or null when the request fails or the server answers an error.
     */
    public static String getJSONString(Context context, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each timeout is 15 seconds, so an unresponsive server can hold the caller for about
            // 30 seconds before null comes back.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any 4xx or 5xx status returns null here without reading the error body; the finally
            // block still disconnects.
            if (connection.getResponseCode() >= 400)
                return null;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) != -1; )
                    out.write(buffer, 0, n);
                return out.toString(StandardCharsets.UTF_8.name());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
