/*
 * Routes UfcActivity's messages, turning HTTP replies, device data and poll ticks into UI changes.
 * Wi-Fi settings arrive as bytes under what 6 and are saved in the activity. A 1152 reply without
 * "success" starts a chain that sends the SSID (reply 294913), then the password (reply 294914),
 * then a restart request. MSG_POLL drives the record button and the elapsed-time text from
 * recTicks, and the other codes update the video views, the FPS text or pass raw commands to the
 * activity.
 */
package com.melbelio.FindCam.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melbelio.FindCam.base.UfcApp;
import com.melbelio.FindCam.controll.R;
import com.wifi.WifiInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

class UfcMessageHandler extends Handler {
    final UfcActivity activity;

    UfcMessageHandler(UfcActivity ufcActivity) {
        this.activity = ufcActivity;
    }

    /**
     * Percent-encodes a query value, so "my net" becomes "my+net"; null stays null, and since
     * UTF-8 is always supported, the catch branch is not expected to run.
     */
    private static String encodeQueryValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.hide();
                return;
            case 6:
                // This is where savedSsid and savedPassword come from; the 1152 and 294913
                // branches later send them to the device.
                WifiInfo wi = new WifiInfo((byte[]) msg.obj);
                Log.i("TAG", "SSID=" + wi.getSsid());
                this.activity.savedSsid = wi.getSsid();
                this.activity.ssidEdit.setText(this.activity.savedSsid);
                this.activity.savedPassword = wi.getPassword();
                return;
            case 8:
                Log.i("TAG", "IOCTRL_TYPE_SET_SOFT_AP_INFO_RESP");
                return;
            case 1152:
                // Any reply without "success", including an "ERROR" reply, goes on to send the
                // SSID.
                if (((String) msg.obj).contains("success")) {
                    if (this.activity.settingPopup.isShowing()) {
                        this.activity.settingPopup.dismiss();
                    }
                    Toast.makeText(this.activity, "Success!please reconnect Wifi and restart this app.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The SSID is encoded so spaces or & in it cannot break the query string.
                this.activity.httpGet("http://" + UfcApp.CAMERA_IP + ":8001/goform/Wifissid?ssid=" + encodeQueryValue(this.activity.savedSsid), 294913);
                return;
            case 294913:
                // SSID accepted: send the password a second later
                if (((String) msg.obj).contains("success")) {
                    // Passing this handler lets DelayedWifiPasswordPost reach the activity's
                    // httpGet once the delay ends.
                    this.activity.mHandler.postDelayed(new DelayedWifiPasswordPost(this, "http://" + UfcApp.CAMERA_IP + ":8001/goform/Wifipasswd?passwd=" + encodeQueryValue(this.activity.savedPassword)), 1000);
                    return;
                } else {
                    Toast.makeText(this.activity, "Setting error.", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 294914:
                if (((String) msg.obj).contains("success")) {
                    if (this.activity.settingPopup.isShowing()) {
                        this.activity.settingPopup.dismiss();
                    }
                    Toast.makeText(this.activity, "Success!please restart this app.", Toast.LENGTH_SHORT).show();
                    // The restart request is given code 0, the code that case 0 handles by calling
                    // hide().
                    this.activity.httpGet("http://" + UfcApp.CAMERA_IP + ":8001/goform/Wifirestart", 0);
                    return;
                }
                Toast.makeText(this.activity, "Setting error.", Toast.LENGTH_SHORT).show();
                return;
            case 294915:
                this.activity.fpsText.setText((String) msg.obj);
                return;
            case 294916:
                Toast.makeText(this.activity.getApplicationContext(), "重新连接", Toast.LENGTH_SHORT).show();
                return;
            case 294917:
                Toast.makeText(this.activity.getApplicationContext(), "断开连接", Toast.LENGTH_SHORT).show();
                return;
            case 294918:
                // The raw command bytes go to the activity unchanged.
                this.activity.handleCommand((byte[]) msg.obj);
                return;
            case UfcActivity.MSG_POLL:
                // recording tick: blink the record button and show the elapsed time (500 ms per tick)
                if (this.activity.recording) {
                    // recBlink flips before it is tested, so the first tick after recording starts
                    // shows video_n.
                    this.activity.recBlink = !this.activity.recBlink;
                    if (this.activity.recBlink) {
                        this.activity.recButton.setBackgroundResource(R.drawable.video_n);
                    } else {
                        this.activity.recButton.setBackgroundResource(R.drawable.video_p);
                    }
                    // Elapsed time is taken before the increment, so the first tick shows 00:00:00
                    // and the eighth shows 7 × 500 = 3500 ms as 00:00:03.
                    long recTime = (long) (this.activity.recTicks * 500);
                    this.activity.recTicks++;
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                    // Formatting in GMT makes the millisecond count read as a duration with no
                    // zone offset; HH wraps back to 00 after 24 hours.
                    timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                    this.activity.recTimeText.setText(timeFormat.format(Long.valueOf(recTime)));
                    return;
                }
                // While not recording, each poll restores the idle image and resets the counter
                // and the text.
                this.activity.recButton.setBackgroundResource(R.drawable.video_n);
                this.activity.recTicks = 0;
                this.activity.recTimeText.setText("00:00:00");
                return;
            case UfcActivity.MSG_RESIZE:
                this.activity.surfaceView.setVisibility(View.VISIBLE);
                this.activity.player.updateStreamInfo();
                Log.i("TAG", "WHAT_UPDATE_STREAM_INFO");
                return;
            case UfcActivity.MSG_VIDEO_READY:
                this.activity.wfImageView.setVisibility(View.VISIBLE);
                this.activity.surfaceView.setVisibility(View.GONE);
                // wfImageView replaces the surface on screen and is handed the player.
                this.activity.wfImageView.setPlayer(this.activity.player);
                return;
            case UfcActivity.MSG_STREAM_URL:
                // A non-null stream URL is only logged; nothing else changes.
                if (((String) msg.obj) != null) {
                    Log.i("TAG", "WHAT_GET_AV_IP_MSG");
                    return;
                }
                return;
            default:
                return;
        }
    }
}
