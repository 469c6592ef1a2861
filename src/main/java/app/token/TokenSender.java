/*
 * Sends this device's messaging token with its client id as one JSON request; run blocks on
 * network I/O, so on Android it cannot run on the main thread. run builds the body, opens a
 * connection to the URL from the token_server_url string resource, writes the body, then reads the
 * status. The flag goes into the shared preferences named by SharedPreferences_key, and apply
 * stores it asynchronously.
 */
package app.token;

import android.content.Context;
import android.util.Log;

import com.obvavia.app.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSTs the messaging token and the client id to the app's server. When the server takes it,
 * "fcm_posted" becomes "1"; any failure leaves it as it was.
 */
public class TokenSender implements Runnable {
    private final Context context;
    private final String token;
    private final String uuid;

    public TokenSender(Context context, String token, String uuid) {
        this.context = context;
        this.token = token;
        this.uuid = uuid;
    }

    @Override
    public void run() {
        try {
            // JSONObject.put removes the key when the value is null, so a null token or uuid gives
            // a body without that field.
            byte[] body = new JSONObject().put("token", token).put("client_id", uuid).toString()
                    .getBytes(StandardCharsets.UTF_8);
            HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.token_server_url)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            // getResponseCode waits for the server's reply; an unreachable server throws
            // IOException here or at getOutputStream and goes straight to the catch.
            int status = connection.getResponseCode();
            connection.disconnect();
            Log.d("QUT", "token posted: " + status);
            // For example 200 or 201 sets the flag, while 404 or 500 is only logged.
            if (status >= 200 && status < 300) {
                context.getSharedPreferences(context.getString(R.string.SharedPreferences_key), Context.MODE_PRIVATE)
                        .edit().putString("fcm_posted", "1").apply();
            }
        } catch (IOException | JSONException e) {
            Log.d("QUT", "token not posted: " + e);
        }
    }
}
