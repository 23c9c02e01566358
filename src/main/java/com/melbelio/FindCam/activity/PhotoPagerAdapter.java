/*
 * Pager adapter over a fixed list of prebuilt ImageViews; the pager calls instantiateItem for
 * pages it is about to show and destroyItem for pages it drops, and the page count is the list
 * size.
 */
package com.melbelio.FindCam.activity;

import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

class PhotoPagerAdapter extends PagerAdapter {
    final PhotoBrowseViewActivity activity;
    final ArrayList<ImageView> pages;

    PhotoPagerAdapter(PhotoBrowseViewActivity photoBrowseViewActivity, ArrayList<ImageView> pages) {
        this.activity = photoBrowseViewActivity;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Identity works because instantiateItem returns the page view itself as the key.
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView(this.pages.get(i));
        // Clearing the drawable lets go of the bitmap decoded for this page; it is decoded again
        // if the page comes back.
        this.pages.get(i).setImageDrawable(null);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // each page holds its photo, from the path in its tag, only while it is within reach
        ImageView page = this.pages.get(i);
        // The tag must be a String path, or this cast throws.
        page.setImageBitmap(BitmapFactory.decodeFile((String) page.getTag()));
        viewGroup.addView(page);
        return this.pages.get(i);
    }
}
