/*
 * Each draw locks the holder's canvas, stretches the bitmap over the whole canvas and posts it.
 * draw and release share the object's lock, so once release has returned no later draw reaches the
 * surface.
 */
package com.melbelio.FindCam.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;

/**
 * Draws the player's frames on a WFSurfaceView, scaled to the surface. After release() it draws
 * none.
 */
public class SurfaceRenderer {

    private final WFSurfaceView view;
    private boolean released;

    public SurfaceRenderer(WFSurfaceView view) {
        this.view = view;
    }

    /** Sizes the surface's buffer to the frames. */
    public void setVideoSize(int width, int height) {
        // Zero or negative sizes, such as a player's before its first frame, leave the buffer size
        // unchanged.
        if (width > 0 && height > 0) {
            view.getHolder().setFixedSize(width, height);
        }
    }

    /**
     * StreamPlayer calls this on its reader thread for each decoded frame.
     */
    public synchronized void draw(Bitmap frame) {
        if (released) {
            return;
        }
        SurfaceHolder holder = view.getHolder();
        Canvas canvas = holder.lockCanvas();
        // null while the surface does not exist
        if (canvas == null) {
            return;
        }
        // A null source rectangle takes the whole bitmap. The destination is the full canvas, so
        // the frame's aspect ratio is not kept.
        canvas.drawBitmap(frame, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        holder.unlockCanvasAndPost(canvas);
    }

    public synchronized void release() {
        released = true;
    }
}
