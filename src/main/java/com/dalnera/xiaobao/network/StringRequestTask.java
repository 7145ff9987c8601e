/*
 * Runs one form POST off the main thread. onPreExecute tells the listener the request is starting,
 * doInBackground builds the body and reads the whole reply as UTF-8 text, and onPostExecute gives
 * the listener either that text or the error string. A null from doInBackground is the only
 * failure signal, so error is set before each null return and read afterwards on the main thread.
 */
package com.dalnera.xiaobao.network;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * POSTs the parameters as a form to url and hands the answer's text to the listener. Values go
 * into the body as given: callers encode the ones that need it.
 */
public class StringRequestTask extends AsyncTask<Void, Void, String> {

    private final String url;
    private final Map<String, String> params;
    private final StringRequestListener listener;
    /**
     * Set only on the failure paths of doInBackground, and read by onPostExecute when the response
     * is null.
     */
    private String error;

    public StringRequestTask(Context context, String url, Map<String, String> params, StringRequestListener listener) {
        this.url = url;
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStartingRequest();
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Pairs are joined as key=value with '&' between them, in the map's iteration order: {a=1,
        // b=x} gives a=1&b=x, and an empty map sends an empty body.
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            // Any status other than 200 counts as a failure, including a redirect or a 204, and
            // gives an error such as "HTTP 500" without reading the body.
            if (code != HttpURLConnection.HTTP_OK) {
                error = "HTTP " + code;
                connection.disconnect();
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    text.write(buffer, 0, n);
                }
                return text.toString("UTF-8");
            } finally {
                in.close();
                connection.disconnect();
            }
        } catch (Exception e) {
            error = e.toString();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (response != null) {
            listener.onSuccessResponse(response);
        } else {
            listener.onErrorResponse(error);
        }
    }
}
