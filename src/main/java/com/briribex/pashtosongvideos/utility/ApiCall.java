package com.briribex.pashtosongvideos.utility;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs the URL given to execute off the main thread and hands the body to getData on the main
 * thread. A request that fails hands on an empty string, never null. Callers override getData;
 * without an override the answer is dropped.
 */
public class ApiCall extends AsyncTask<String, Void, String> {

    /**
     * The callers hand in their context; the request itself needs none.
     */
    public ApiCall(Context context) {
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return "";
        }
    }

    @Override
    protected void onPostExecute(String data) {
        getData(data);
    }

    public void getData(String data) {
    }
}
