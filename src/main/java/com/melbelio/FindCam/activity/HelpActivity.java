/*
 * Shows the help layout and hands its back button a HelpCloseListener built with this activity.
 */
package com.melbelio.FindCam.activity;

import android.app.Activity;
import android.os.Bundle;

import com.melbelio.FindCam.controll.R;

/**
 * A Help Activity
 * Shows helps for this app
 * 
 * 应用帮助界面
 *
 */
public class HelpActivity
	extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set first, or findViewById below returns null.
		setContentView(R.layout.activity_help);
		
		
		
		findViewById(R.id.btnhelpback).setOnClickListener(new HelpCloseListener(this));
			
    }
	
	
}
