/*
 * Binds BrowseFileActivity's annotated fields to views found under a source view, and gives five
 * buttons click listeners that each receive this binding and the target. The lookups through
 * ButterKnife's Utils are of the required kind, so a missing id or a view of the wrong type makes
 * binding fail. The constructor keeps the clicked views in its own fields so that unbind can
 * detach their listeners. unbind then sets the target's fields and every reference this binding
 * held to null.
 */
package com.melbelio.FindCam.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melbelio.FindCam.controll.R;

public class BrowseFileActivity_ViewBinding implements Unbinder {
    private BrowseFileActivity target;

    private View backView;
    private View cancelView;
    private View deleteView;
    private View selectAllView;
    private View selectInvertView;

    public BrowseFileActivity_ViewBinding(BrowseFileActivity target, View source) {
        this.target = target;

        target.mAudioRecy = Utils.findRequiredViewAsType(source, R.id.audio_recy, "field 'mAudioRecy'", RecyclerView.class);
        // A view that is both a field and a click target is found once, cast to the field's type,
        // and kept for unbind.
        View view = Utils.findRequiredView(source, R.id.BtnBack, "field 'mBtnBack' and method 'onViewClicked'");
        target.mBtnBack = Utils.castView(view, R.id.BtnBack, "field 'mBtnBack'", Button.class);
        backView = view;
        view.setOnClickListener(new BrowseFileBackClickListener(this, target));
        View view2 = Utils.findRequiredView(source, R.id.BtnCancel, "field 'mBtnCancel' and method 'onViewClicked'");
        target.mBtnCancel = Utils.castView(view2, R.id.BtnCancel, "field 'mBtnCancel'", TextView.class);
        cancelView = view2;
        view2.setOnClickListener(new BrowseFileCancelClickListener(this, target));
        View view3 = Utils.findRequiredView(source, R.id.BtnDelete, "field 'mBtnDelete' and method 'onViewClicked'");
        target.mBtnDelete = Utils.castView(view3, R.id.BtnDelete, "field 'mBtnDelete'", TextView.class);
        deleteView = view3;
        view3.setOnClickListener(new BrowseFileDeleteClickListener(this, target));
        View view4 = Utils.findRequiredView(source, R.id.btn_select_all, "field 'mBtnSelectAll' and method 'onViewClicked'");
        target.mBtnSelectAll = Utils.castView(view4, R.id.btn_select_all, "field 'mBtnSelectAll'", TextView.class);
        selectAllView = view4;
        view4.setOnClickListener(new BrowseFileSelectAllClickListener(this, target));
        target.mGridViewLayout = Utils.findRequiredViewAsType(source, R.id.GridViewLayout, "field 'mGridViewLayout'", RelativeLayout.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleTv'", TextView.class);
        View view5 = Utils.findRequiredView(source, R.id.btn_select_invert, "field 'mBtnSelectInvert' and method 'onViewClicked'");
        target.mBtnSelectInvert = Utils.castView(view5, R.id.btn_select_invert, "field 'mBtnSelectInvert'", TextView.class);
        selectInvertView = view5;
        view5.setOnClickListener(new BrowseFileSelectInvertClickListener(this, target));
    }

    @Override
    public void unbind() {
        // Clears the fields and listeners that the constructor set.
        target.mAudioRecy = null;
        target.mBtnBack = null;
        target.mBtnCancel = null;
        target.mBtnDelete = null;
        target.mBtnSelectAll = null;
        target.mGridViewLayout = null;
        target.mTitleTv = null;
        target.mBtnSelectInvert = null;
        target = null;
        // Listeners are removed through the saved views, because target and its fields are already
        // null at this point.
        backView.setOnClickListener(null);
        backView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        selectAllView.setOnClickListener(null);
        selectAllView = null;
        selectInvertView.setOnClickListener(null);
        selectInvertView = null;
    }

}
