/*
 * Shows one to four images for comparison, taking their paths from the "list" string-array extra.
 * addImages builds CompareImageView children inside ll_root by count: one fills the area, two
 * share the width, three put two stacked on the left and one on the right, and four form two
 * columns of two. Any other count adds no image. setupBackButton attaches CompareCloseListener to
 * the back button.
 */
package com.melbelio.FindCam.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.melbelio.FindCam.controll.R;
import com.melbelio.FindCam.view.CompareImageView;

import java.util.ArrayList;

public class CompareActivity extends Activity {

    private LinearLayout rootLayout;

    private ArrayList<String> images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare);

        images = new ArrayList<String>();
        // Paths keep the sender's order, and that order decides each image's place in the layout.
        images = getIntent().getStringArrayListExtra("list");

        addImages();
        setupBackButton();
    }

    /**
     * 按图片数量排列对比视图
     * */
    private void addImages() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);

        // Zero width with weight 1 makes siblings share the width equally in a horizontal parent;
        // each side gets a 3-pixel margin.
        LayoutParams param1 = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        param1.weight = 1;
        param1.setMargins(3, 3, 3, 3);

        // Zero height with weight 1 splits the height equally between the two views stacked in a
        // vertical column.
        LayoutParams param2 = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        param2.weight = 1;
        param2.setMargins(3, 3, 3, 3);

        if (images.size() == 1) {
            LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            param.setMargins(3, 3, 3, 3);
            CompareImageView ci1 = new CompareImageView(this);
            ci1.setImageResource(images.get(0));
            rootLayout.addView(ci1, param);
        }

        if (images.size() == 2) {
            for (String image : images) {
                CompareImageView ci = new CompareImageView(this);
                ci.setImageResource(image);
                rootLayout.addView(ci, param1);
            }
        }

        // Three images: the first two are stacked in a left column, and the third fills the right
        // half.
        if (images.size() == 3) {
            CompareImageView ci1 = new CompareImageView(this);
            ci1.setImageResource(images.get(0));
            CompareImageView ci2 = new CompareImageView(this);
            ci2.setImageResource(images.get(1));
            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.addView(ci1, param2);
            ll.addView(ci2, param2);
            CompareImageView ci3 = new CompareImageView(this);
            ci3.setImageResource(images.get(2));
            rootLayout.addView(ll, param1);
            rootLayout.addView(ci3, param1);
        }

        // Four images: the first and second are stacked on the left, the third and fourth on the
        // right.
        if (images.size() == 4) {
            CompareImageView ci1 = new CompareImageView(this);
            ci1.setImageResource(images.get(0));
            CompareImageView ci2 = new CompareImageView(this);
            ci2.setImageResource(images.get(1));
            LinearLayout ll = new LinearLayout(this);
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.addView(ci1, param2);
            ll.addView(ci2, param2);
            CompareImageView ci3 = new CompareImageView(this);
            ci3.setImageResource(images.get(2));
            CompareImageView ci4 = new CompareImageView(this);
            ci4.setImageResource(images.get(3));
            LinearLayout ll2 = new LinearLayout(this);
            ll2.setOrientation(LinearLayout.VERTICAL);
            ll2.addView(ci3, param2);
            ll2.addView(ci4, param2);
            rootLayout.addView(ll, param1);
            rootLayout.addView(ll2, param1);
        }
    }

    private void setupBackButton() {
        findViewById(R.id.BtnBack).setOnClickListener(new CompareCloseListener(this));
    }
}
