/*
 * Runnable that performs one HTTP GET and posts the outcome to UfcActivity's mHandler as a Message
 * whose what is the code given to the constructor. The first line of a 200 response becomes
 * msg.obj; any other status, or any exception, sends "ERROR" under the same code, so the handler
 * hears about failures too.
 */
package com.melbelio.FindCam.activity;

import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpGetTask implements Runnable {
    final UfcActivity activity;
    final String url;
    final int what;

    HttpGetTask(UfcActivity ufcActivity, String url, int what) {
        this.activity = ufcActivity;
        this.url = url;
        this.what = what;
    }

    @Override
    public void run() {
        // Blocking network I/O: this must run off the main thread, where Android throws
        // NetworkOnMainThreadException.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            // With 5000 ms for connecting and for reading, a silent device fails within seconds
            // through the catch below.
            connection.setReadTimeout(5000);
            // Only status 200 counts as success; every other code falls through to the "ERROR"
            // reply.
            if (connection.getResponseCode() == 200) {
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                // Only the first line is read; an empty body makes obj null.
                String readLine = reader.readLine();
                Message msg = Message.obtain();
                msg.what = this.what;
                msg.obj = readLine;
                this.activity.mHandler.sendMessage(msg);
                is.close();
                reader.close();
                connection.disconnect();
                return;
            }
            Message msg2 = Message.obtain();
            msg2.what = this.what;
            msg2.obj = "ERROR";
            this.activity.mHandler.sendMessage(msg2);
        } catch (Exception e) {
            Message msg3 = Message.obtain();
            msg3.what = this.what;
            msg3.obj = "ERROR";
            this.activity.mHandler.sendMessage(msg3);
            e.printStackTrace();
        }
    }
}
