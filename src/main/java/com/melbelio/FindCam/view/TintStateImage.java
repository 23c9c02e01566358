/*
 * Links opacity to the enabled state: alpha is 1 when enabled and 0.4 when disabled, and it is
 * reapplied on every setEnabled call.
 */
package com.melbelio.FindCam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button that fades while disabled.
 */
public class TintStateImage extends ImageView {

    public TintStateImage(Context context) {
        super(context);
    }

    public TintStateImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The superclass call keeps the usual enabled handling; this override only adds the alpha
        // change.
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }
}
