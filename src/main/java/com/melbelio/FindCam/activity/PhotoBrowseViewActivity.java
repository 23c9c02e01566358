/*
 * Shows the app's saved .jpg photos full screen in a swipeable ViewPager, opening at the index
 * given by the "position" intent extra, or 0 if it is absent. onCreate sets the window flags and
 * the layout, then setupPager asks loadPhotoFiles for the filtered, sorted file list. Each file is
 * wrapped in an ImageView tagged with its absolute path, and the views are handed to
 * PhotoPagerAdapter.
 */
package com.melbelio.FindCam.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.melbelio.FindCam.base.UfcApp;
import com.melbelio.FindCam.controll.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Preview a selected photo in full screen
 * 
 * 预览全图
 *
 */
public class PhotoBrowseViewActivity
	extends	AppCompatActivity
{
	private  UfcApp mTheApp;
	String TAG = "PhotoBrowseViewActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_photo_browse_view);
		
		// init variables
		mTheApp = (UfcApp) getApplication();
		
		// Runs after mTheApp is set, since loadPhotoFiles reads its photoDir.
		setupPager();
	}
	
	private void setupPager()
	{
		ViewPager pager = (ViewPager) findViewById(R.id.photo_viewPager);
		
// create photo adapter
        
        ArrayList <File> photoFiles = loadPhotoFiles();
		ArrayList <ImageView> photoViews = new ArrayList<ImageView>();
		
		for (File file : photoFiles)
		{
			// One view per file, built up front; no bitmap is set here, only the path tag below.
			ImageView portion = new ImageView(PhotoBrowseViewActivity.this);
			String imagePath = file.getAbsolutePath();
			
			
			portion.setScaleType(ImageView.ScaleType.FIT_XY);
			
			// PhotoPagerAdapter loads the original BMP while the page is within reach
			portion.setTag(imagePath);
			
			photoViews.add(portion);
		}
		
		PhotoPagerAdapter adapter = new PhotoPagerAdapter(
			PhotoBrowseViewActivity.this,
			photoViews
		);
		
		pager.setAdapter(adapter);
		Intent it = getIntent();
		int index = it.getIntExtra("position", 0);
		// Set after setAdapter so the pager has pages to move to; "position" counts from 0 in the
		// sorted list.
		pager.setCurrentItem(index);
	}
	
	// Load photos from the photo directory
	private ArrayList <File> loadPhotoFiles()
	{
        ArrayList <File> photoFiles = new ArrayList<File>();
        
        if(!photoFiles.isEmpty())
        {
            photoFiles.clear();
        }
        
        Log.e("怎么可能空", "initView: +.." + mTheApp.photoDir );
        // listFiles returns null when photoDir is not a readable directory: no photos then.
        File[] files = new File(mTheApp.photoDir).listFiles();
        if (files == null)
        {
            files = new File[0];
        }
        Log.e(TAG, "initView: " + files.length);
        for (File file : files)
        {
        	
            // The suffix test is case-sensitive, so "a.JPG" is skipped.
            if (!file.getName().endsWith("jpg"))		// only accept .jpg
            {						
                continue;
            }
            photoFiles.add(file);
        }
        
        // sort photo files
        Collections.sort(photoFiles, new PhotoFileNameComparator(PhotoBrowseViewActivity.this));
        return photoFiles;
	}
}
