package com.melbelio.FindCam.activity;

class DelayedWifiPasswordPost implements Runnable {
    final UfcMessageHandler handler;
    final String url;

    DelayedWifiPasswordPost(UfcMessageHandler handler2, String str) {
        this.handler = handler2;
        this.url = str;
    }

    @Override
    public void run() {
        this.handler.activity.connectStream(this.url, 294914);
    }
}
