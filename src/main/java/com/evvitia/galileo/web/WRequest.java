/*
 * Sends HTTP POST requests through the loopj AsyncHttpClient and hands each result to a caller
 * callback, adding a "k" parameter from Constants.APP.REQUESTS_KEY in every constructor. Building
 * a WRequest starts its request at once; there is no separate send call. The JSON constructors go
 * through jsonRequest, which decodes the body as UTF-8 and turns a non-200 status or a non-blank
 * "error" field into a failure, otherwise passing on the parsed JsonObject. The string
 * constructors pass the decoded body unchanged. Every failure reaches the callback as one message:
 * the exception's text if non-blank, otherwise a fixed fallback.
 */
package com.evvitia.galileo.web;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evvitia.galileo.Constants;
import com.evvitia.galileo.web.interfaces.WJsonResult;
import com.evvitia.galileo.web.interfaces.WStringResult;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;

public class WRequest
{

    private WJsonResult callback_json;
    private WStringResult callback_string;
    /**
     * Request timeout in milliseconds (two minutes), applied to each new client through
     * setTimeout.
     */
    private int timeout = 120000;
    
    public WRequest(String url, WJsonResult callback_json)
    {
        RequestParams params = new RequestParams();
        params.put("k", Constants.APP.REQUESTS_KEY);

        Log.i("response", url);
        jsonRequest(url, params, callback_json);
    }

    /**
     * Adds "k" to the caller's own RequestParams, so that object is changed after the call; a null
     * params throws NullPointerException here.
     */
    public WRequest(String url, RequestParams params, WJsonResult callback_json)
    {
        params.put("k", Constants.APP.REQUESTS_KEY);

        Log.i("response", url);
        jsonRequest(url, params, callback_json);
    }

    public WRequest(String url, WStringResult callback_string) {
        this.callback_string =  callback_string;
        // A new client is built for every request; false keeps the library's default SSL socket
        // factory, and 80 and 443 are the HTTP and HTTPS ports.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setTimeout(timeout);

        RequestParams params = new RequestParams();
        params.put("k", Constants.APP.REQUESTS_KEY);


        client.post(url, params, new AsyncHttpResponseHandler()
        {
            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    // Decoding with a named charset declares the checked
                    // UnsupportedEncodingException, which is why the catch below is needed.
                    String response = new String(responseBody, "UTF-8");

                    callback_string.onSuccess(response);

                } catch (UnsupportedEncodingException e) {

                    String error = (!e.getMessage().trim().equals("")) ? e.getMessage() : "Errore durante la richiesta.\nTi preghiamo di riprovare";
                    callback_string.onFailure(error);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {

                // The null check covers exceptions without a message, such as some timeouts; these
                // produce the fallback text instead of a NullPointerException.
                String error = (e.getMessage() != null && !e.getMessage().trim().equals("")) ? e.getMessage() : "Errore durante la richiesta.\nTi preghiamo di riprovare";
                callback_string.onFailure(error);
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
        });
    }

    /**
     * Same flow as the constructor above, but it posts the caller's parameters with "k" added to
     * them.
     */
    public WRequest(String url, RequestParams params, WStringResult callback_string) {
        this.callback_string =  callback_string;
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setTimeout(timeout);

        params.put("k", Constants.APP.REQUESTS_KEY);


        client.post(url, params, new AsyncHttpResponseHandler()
        {
            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                try {
                    String response = new String(responseBody, "UTF-8");

                    callback_string.onSuccess(response);

                } catch (UnsupportedEncodingException e) {

                    String error = (!e.getMessage().trim().equals("")) ? e.getMessage() : "Errore durante la richiesta.\nTi preghiamo di riprovare";
                    callback_string.onFailure(error);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e) {

                String error = (e.getMessage() != null && !e.getMessage().trim().equals("")) ? e.getMessage() : "Errore durante la richiesta.\nTi preghiamo di riprovare";
                callback_string.onFailure(error);
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
        });
    }

    private void jsonRequest(String url, RequestParams params, WJsonResult callback_json)
    {
        // Stored on the instance; the handler below reads it both through WRequest.this and as the
        // captured parameter, which are the same object.
        this.callback_json = callback_json;
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.setTimeout(timeout);

        client.post(url, params, new AsyncHttpResponseHandler()
        {
            @Override
            public void onStart() {
                // called before request is started
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
            {
                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.i("response", "" + statusCode);
                    Log.i("response", response);

                    // The library calls onSuccess for any 2xx status, so a 201 or 204 reply goes
                    // to onFailure here, with the raw body as its message.
                    if(statusCode != 200)
                    {
                        WRequest.this.callback_json.onFailure(response);

                        return;
                    }

                    JsonParser parser = new JsonParser();
                    // Malformed text throws JsonParseException, and valid JSON whose top level is
                    // not an object (for example "[1]") throws IllegalStateException; both are
                    // caught below.
                    JsonObject json_content = parser.parse(response).getAsJsonObject();

                    // A present but blank "error" value, such as {"error":" "}, trims to an empty
                    // string and falls through to onSuccess.
                    if(json_content.has("error"))
                    {
                        String error = json_content.get("error").getAsString().trim();

                        if(!error.equals(""))
                        {
                            WRequest.this.callback_json.onFailure(error);
                            return;
                        }
                    }

                    callback_json.onSuccess(json_content);

                } catch (UnsupportedEncodingException e) {

                    String error = (!e.getMessage().trim().equals("")) ? e.getMessage() : "Errore durante la richiesta.\nTi preghiamo di riprovare";
                    callback_json.onFailure(error);

                } catch (JsonParseException | IllegalStateException e) {

                    // Parse problems always report the fixed fallback text, not the exception
                    // message.
                    callback_json.onFailure("Errore durante la richiesta.\nTi preghiamo di riprovare");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable e)
            {
                // Transport errors and statuses of 300 or more arrive here; the response body is
                // ignored and only the exception message or the fallback is reported.
                String error = (e.getMessage() != null && !e.getMessage().trim().equals("")) ? e.getMessage() : "Errore durante la richiesta.\nTi preghiamo di riprovare";
                callback_json.onFailure(error);

            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
        });
    }
}
