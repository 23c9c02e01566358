/*
 * Start-up probe for StartActivity: it checks UfcApp.CAMERA_IP off the main thread and records the
 * camera in the app state if it answers. Then, on the UI thread, it starts UfcActivity with "YN"
 * set to true for deviceType 2 and false for 0.
 */
package com.melbelio.FindCam.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.melbelio.FindCam.base.UfcApp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

class ServerReachabilityTask extends AsyncTask<Void, Void, Void> {
    final StartActivity activity;

    ServerReachabilityTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // isReachable waits up to 1000 ms; on a timeout or an exception, the app state is left
            // untouched.
            if (InetAddress.getByName(UfcApp.CAMERA_IP).isReachable(1000)) {
                this.activity.mTheApp.deviceType = 2;
                this.activity.mTheApp.deviceIp = UfcApp.CAMERA_IP;
                this.activity.mTheApp.recordExt = ".mp4";
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // deviceType is not reset here, so when the probe fails, the value it already held picks
        // the branch; values other than 0 and 2 start nothing.
        switch (this.activity.mTheApp.deviceType) {
            case 0:
                // Case 0 still opens UfcActivity, after a short toast.
                Toast.makeText(this.activity, "\u672a\u53d1\u73b0\u8bbe\u5907!", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this.activity, UfcActivity.class);
                intent.putExtra("YN", false);
                this.activity.startActivity(intent);
                return;
            case 2:
                Intent intent2 = new Intent(this.activity, UfcActivity.class);
                intent2.putExtra("YN", true);
                this.activity.startActivity(intent2);
                return;
            default:
                return;
        }
    }
}
