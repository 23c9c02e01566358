/*
 * Scales its picture to fit the cell centred while keeping its shape, and loads the picture
 * straight from a file path. If the path does not decode, the view is left with no image.
 */
package com.melbelio.FindCam.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * One picture of CompareActivity, fitted into its cell.
 */
public class CompareImageView extends ImageView {

    public CompareImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Shows the picture at path. */
    public void setImageResource(String path) {
        setImageBitmap(BitmapFactory.decodeFile(path));
    }
}
