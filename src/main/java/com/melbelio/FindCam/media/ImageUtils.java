/*
 * Image helpers: a fourteen-digit local timestamp string, and a two-pass decode that reads a
 * file's bounds before sampling the image down and cropping it to the display size.
 */
package com.melbelio.FindCam.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {

    public static String getTimeStamp() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        return formatter.format(new Date());
    }

    public static Bitmap decodeThumbnail(String srcPath, int displayWidth, int displayHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        options.inJustDecodeBounds = false;
        int inSampleSize;
        // Integer ratios; taking the smaller keeps the sampled bitmap at least as large as the
        // target on both sides, e.g. 4000x3000 for 400x400 gives ratios 10 and 7, so sample size
        // 7.
        int heightRatio = srcHeight / displayHeight;
        int widthRatio = srcWidth / displayWidth;
        // use the smaller of the two ratios
        if (widthRatio >= heightRatio) {
            inSampleSize = heightRatio;
        } else {
            inSampleSize = widthRatio;
        }
        // A source smaller than the target gives a ratio of 0, which becomes 1, so the file
        // decodes at full size.
        options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
        Bitmap originalBm = BitmapFactory.decodeFile(srcPath, options);
        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(originalBm, displayWidth, displayHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return thumbnail;
    }
}
