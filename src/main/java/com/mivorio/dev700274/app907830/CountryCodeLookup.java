/*
 * lookup reads the URL from resources on the calling thread, runs fetch on a new background thread
 * and posts the result to the main looper, so the listener always runs on the main thread, success
 * or not. fetch turns every failure into null: a status other than 200, an I/O error, an unknown
 * charset, or a runtime error such as a connection that is not HTTP.
 */
package com.mivorio.dev700274.app907830;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Looks the device's country up over HTTP, at the URL of the setting country_lookup_url, and
 * answers on the main thread.
 */
public final class CountryCodeLookup {

    public interface CountryCodeListener {
        /**
         * @param countryCode the body the service answered, trimmed; null when the lookup failed.
         */
        void onCountryCode(String countryCode);
    }

    public static void lookup(Context context, final CountryCodeListener listener) {
        final String url = context.getString(R.string.country_lookup_url);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String countryCode = fetch(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCountryCode(countryCode);
                    }
                });
            }
        }).start();
    }

    private static String fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Five seconds to connect and five for each read wait, so an unreachable or silent
            // server ends the lookup quickly instead of holding the thread.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[256];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
            }
            // The charset comes from the response's Content-Type, UTF-8 when it names none; an
            // unknown name throws UnsupportedEncodingException, an IOException, so null is
            // returned. Trimming turns a body of "DE\n" into "DE"; an empty body gives an empty
            // string, not null.
            return body.toString(CharsetParser.getCharset(connection, "UTF-8")).trim();
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
