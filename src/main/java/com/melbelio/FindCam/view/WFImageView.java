/*
 * Registers itself as a StreamPlayer listener. For each JPEG frame it decodes the bytes on the
 * calling thread and posts the bitmap to the view's UI thread. Other frame types and size changes
 * are ignored.
 */
package com.melbelio.FindCam.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melbelio.FindCam.util.StreamPlayer;
import com.wifi.StreamListener;

/**
 * Shows the JPEG frames of the player given to setPlayer, on the UI thread.
 */
public class WFImageView extends ImageView implements StreamListener {

    public WFImageView(Context context) {
        super(context);
    }

    public WFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(StreamPlayer player) {
        player.setListener(this);
    }

    @Override
    public void onSizeChanged(int width, int height) {
    }

    @Override
    public void onFrame(int type, byte[] data, int offset) {
        if (type != StreamPlayer.FRAME_JPEG) {
            return;
        }
        // Decoding here keeps the work off the UI thread. The length counts from offset to the end
        // of the array. A part that does not decode posts null, which clears the image.
        final Bitmap frame = BitmapFactory.decodeByteArray(data, offset, data.length - offset);
        // setImageBitmap must run on the UI thread, so the bitmap is posted to the view rather
        // than set from the reader thread.
        post(new Runnable() {
            @Override
            public void run() {
                setImageBitmap(frame);
            }
        });
    }
}
