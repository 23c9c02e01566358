/*
 * Entry screen with three buttons: one opens the system Wi-Fi settings, one opens HelpActivity,
 * and Connect runs ServerReachabilityTask, but only while the Wi-Fi network reports CONNECTED.
 * onRestart clears the app-wide connectStatus to 0 when the user comes back. Back must be pressed
 * twice within two seconds to leave, and onDestroy closes the shared SocketClient singleton.
 */
package com.melbelio.FindCam.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.melbelio.FindCam.base.UfcApp;
import com.melbelio.FindCam.controll.R;
import com.melbelio.FindCam.media.SocketClient;

/**
 * Start Activity
 * 
 * 起始界面
 */
public class StartActivity
	extends Activity
	implements View.OnClickListener
{

	private ConnectivityManager mCn;
	private WifiManager mWifiManager;
	UfcApp mTheApp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		mTheApp = (UfcApp) getApplication();

		mWifiManager = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		mCn = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		
		FindViews();
			
    }
   
	
	void FindViews()
	{
		findViewById(R.id.BtnConnect).setOnClickListener(this);
		findViewById(R.id.BtnHelp).setOnClickListener(this);
		findViewById(R.id.btn_set).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.btn_set:
				// 打开系统WiFi设置
				Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
				startActivity(wifiSettingsIntent);
				break;
			case R.id.BtnConnect:
				
				if (!wifiIsOpen())//判断wifi连接状态
				{
					Toast.makeText(this, "Please check you network connection", Toast.LENGTH_SHORT).show();
				} else
				{
					DevIdentify();//设备识别
				}
				
				
				break;
				
			case R.id.BtnHelp:
				
				Intent it = new Intent(this, HelpActivity.class);
				startActivity(it);break;
			
		}
	}
	
	void DevIdentify()
	{
		
		ServerReachabilityTask task = new ServerReachabilityTask(this);// 执行异步任务
		task.execute();
	}

	
	/**
	 * True only for CONNECTED; Wi-Fi that is switched on but still associating, or disconnected,
	 * counts as off.
	 */
	public boolean wifiIsOpen(){
		
		NetworkInfo mwifiInfo = mCn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);//获取wifi状态信息
		return (mwifiInfo.getState() == NetworkInfo.State.CONNECTED);
		
	}
	
	@Override
	protected void onRestart(){
		
		mTheApp.connectStatus = 0;//重置APP全局连接状态标签
		super.onRestart();
	}
	
	/**
	 * 双击退出主页
	 */
	private long exitTime;

	@Override
	public void onBackPressed() {
		// exitTime starts at 0, so the first press always shows the toast. Example: a press at t
		// and another at t+1500 ms exits; a second press at t+2500 ms toasts again and restarts
		// the window.
		if (System.currentTimeMillis() - exitTime > 2000) {
			Toast.makeText(this, "退出请再次点击", Toast.LENGTH_SHORT).show();

			exitTime = System.currentTimeMillis();
		} else {

			super.onBackPressed();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the same singleton that UfcActivity also closes in its own onDestroy.
		SocketClient.getInstance().close();
	}
}
