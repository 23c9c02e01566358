/*
 * Runnable that UfcMessageHandler posts with a delay; when run, it sends the password URL through
 * the activity's httpGet with reply code 294914.
 */
package com.melbelio.FindCam.activity;

class DelayedWifiPasswordPost implements Runnable {
    final UfcMessageHandler handler;
    final String url;

    DelayedWifiPasswordPost(UfcMessageHandler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void run() {
        this.handler.activity.httpGet(this.url, 294914);
    }
}
