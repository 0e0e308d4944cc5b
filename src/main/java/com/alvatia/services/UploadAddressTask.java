/*
 * Runs one GET off the main thread through HttpConfig.getText, then logs the answer on the main
 * thread; the caller supplies the whole query tail.
 */
package com.alvatia.services;

import android.os.AsyncTask;
import android.util.Log;

import com.alvatia.utils.HttpConfig;
import com.alvatia.vamos.Const;

/**
 * Sends a looked-up address to the tracking server. It is run with one String: the encoded
 * address followed by "&lattitude=...&longitude=...&status=mob&appId=...".
 */
public class UploadAddressTask extends AsyncTask<String, Void, String> {

    /**
     * Appended directly to Const.API_URL, so that base must end with a slash.
     */
    public static final String UPLOAD_PATH = "storeAddress";

    @Override
    protected String doInBackground(String... params) {
        try {
            // params[0] is appended as it is after "?address=", so it must already be URL-encoded.
            // A call with no parameter throws inside the try and yields null.
            return HttpConfig.getText(Const.API_URL + UPLOAD_PATH + "?address=" + params[0]);
        } catch (Exception e) {
            Log.e("UploadAddressTask", "address upload failed", e);
            // Any failure becomes null, which onPostExecute logs as "null".
            return null;
        }
    }

    @Override
    protected void onPostExecute(String answer) {
        Log.d("UploadAddressTask", "address upload answer: " + answer);
    }
}
