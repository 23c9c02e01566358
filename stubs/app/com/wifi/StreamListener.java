package com.wifi;

/**
 * Stand-in for the camera SDK's stream callback, which can't be had here: what a player tells
 * the views about the stream.
 */
public interface StreamListener {

    void onSizeChanged(int width, int height);

    /**
     * @param type 8 for a JPEG frame
     */
    void onFrame(int type, byte[] data, int offset);
}
