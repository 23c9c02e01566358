/*
 * A SurfaceView that holds on to the SurfaceRenderer given to setRenderer. The renderer in turn
 * reaches this view's holder to size and draw the surface.
 */
package com.melbelio.FindCam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The live view's surface; its SurfaceRenderer draws the stream on it.
 */
public class WFSurfaceView extends SurfaceView {

    private SurfaceRenderer renderer;

    public WFSurfaceView(Context context) {
        super(context);
    }

    public WFSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(SurfaceRenderer renderer) {
        this.renderer = renderer;
    }
}
