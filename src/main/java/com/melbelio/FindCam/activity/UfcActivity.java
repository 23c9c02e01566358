/*
 * Runs the live camera monitor: it plays the device's video stream, sends one-byte record commands
 * over the shared SocketClient, applies status packets to the buttons and check boxes, and slides
 * the controls away after inactivity. onCreate finds views before building the StreamPlayer,
 * because FindViews creates the SurfaceRenderer the player needs, and then starts a 500 ms poll
 * timer. Work from other sources reaches the UI through mHandler, a UfcMessageHandler: poll ticks,
 * player events, the SocketClient started with it, and the what 0 message that show() re-posts ten
 * seconds ahead and hide() cancels.
 */
package com.melbelio.FindCam.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melbelio.FindCam.base.UfcApp;
import com.melbelio.FindCam.controll.R;
import com.melbelio.FindCam.media.ImageUtils;
import com.melbelio.FindCam.media.SocketClient;
import com.melbelio.FindCam.util.StreamPlayer;
import com.melbelio.FindCam.view.SurfaceRenderer;
import com.melbelio.FindCam.view.TintStateImage;
import com.melbelio.FindCam.view.WFImageView;
import com.melbelio.FindCam.view.WFSurfaceView;
import com.wifi.StreamListener;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity for the FindCam live monitor.
 */
public class UfcActivity extends Activity implements View.OnClickListener, StreamListener {

	
	View topBanner, rootLayout;
	
	UfcApp mTheApp;
	
	WFSurfaceView surfaceView;
	WFImageView wfImageView;
	
	// 定义视频级别参数
	int videoWidth, videoHeight;
	/**
	 * Distance show() and hide() slide the banner and battery icon; while it is 0 those slides
	 * move nothing.
	 */
	int bannerHeight;
	
	// 播放器对象
	StreamPlayer 			player = null;
	
	// 视频渲染器
	private SurfaceRenderer		renderer = null;
	
	// 按钮的定义
	Button 					recButton;
	TintStateImage			shotButton;
	TextView 				recTimeText;
	private CheckBox 		monitorCheckBox;
	private CheckBox 		motionCheckBox;
	private ImageView		batteryIcon;
	TextView 				fpsText;
	/**
	 * Built in FindViews as a 400 ms fade from 0 to 1 that reverses forever; handleCommand starts
	 * it on low battery.
	 */
	private AlphaAnimation 	blinkAnimation;
	
	// 设置弹框（WiFi）
	PopupWindow settingPopup;
	EditText ssidEdit, newPwdEdit, confirmPwdEdit;
	
	/**
	 * Only the first frame's type is inspected; streamReady records whether that frame was JPEG.
	 */
	private boolean	firstFrameSeen = false;
	private boolean streamReady = false;
	/**
	 * Flipped by toggleRecording; onDestroy sends the stop command only while this is true.
	 */
	boolean recording = false;
	
	int recTicks = 0;
	boolean recBlink = false;
	
	// 移动app状态标志量
	private GestureDetector gestureDetector;
	/**
	 * Starts true to match the layout; show() animates only when coming from false.
	 */
	private boolean controlsShown = true;
	private boolean stopRequested = false;
	private int retryCount = 0;
	
	/**
	 * Prefilled into the SSID field when the popup opens; written only by validateWifiSettings on
	 * success.
	 */
	String savedSsid;
	String savedPassword;
	
	//定义消息
	static final int MSG_POLL = 0x02000003;
	
	/**
	 * What codes for UfcMessageHandler: onSizeChanged sends MSG_RESIZE, onFrame sends
	 * MSG_VIDEO_READY and MSG_STREAM_URL.
	 */
	static final int MSG_STREAM_URL = 0x04000004;
	static final int MSG_RESIZE     = 0x04000001;
	static final int MSG_VIDEO_READY = 0x04000003;
	static final int MSG_REC_STOP = 0x04000005;
	static final int MSG_RESERVED = 0x04000006;


	/**
	 * 消息处理
	 */
	Handler mHandler = new UfcMessageHandler(this);

	/**
	 * TimerTask runs on the Timer's own background thread, so it only posts MSG_POLL and leaves
	 * view work to the handler.
	 */
	class PollTask extends TimerTask
	{
		public void run()
		{
			mHandler.sendEmptyMessage(MSG_POLL);
		}
	}
	// The main polling timer
	Timer pollTimer;
	/**
	 * Kept so onDestroy can cancel the task as well as the timer.
	 */
	PollTask pollTask;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mTheApp = (UfcApp) getApplication();
		setContentView(R.layout.activity_ufc);
		// Keeps the display awake while the stream is on screen.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// topBanner and renderer come from FindViews, so it must run before initLayoutListener and
		// the player setup.
		FindViews();
		initLayoutListener();
		initDeviceConnection();
		initSettingPopup();

		gestureDetector = new GestureDetector(this, new GestureListener());
		
		player = new StreamPlayer();
		// Static set-up that StreamPlayer.cleanup in onDestroy undoes.
		StreamPlayer.init();
		player.setListener(this);
		player.setRenderer(renderer);
		player.setOption("rtsp_transport", "udp");
		player.setUrl("http://" + mTheApp.deviceIp + "/ch1");
		
		pollTimer = new Timer();
		pollTask = new PollTask();
		// First tick at once, then every 500 ms until onDestroy cancels it.
		pollTimer.schedule(pollTask, 0, 500);


		
	    
	
	}
	
	private void initDeviceConnection()
	{
		// Gives the socket side this activity's handler, so its events are delivered through it.
		SocketClient.getInstance().start(mHandler);
		
	}

	private void initLayoutListener()
	{
		// add a custom layout listener to get notified when the top banner has been laid out.
		if(topBanner != null)
		{
			// Skipped when the layout has no banner.
			topBanner.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewHeightListener(this));
		}
		
		// Same ten-second what 0 message that show() schedules, so the first one starts the
		// inactivity countdown.
		mHandler.sendEmptyMessageDelayed(0, 10*1000);
	}
	
	void FindViews()
	{
		batteryIcon = (ImageView) findViewById(R.id.dianchi);
		rootLayout = findViewById(R.id.LayoutRoot);
		fpsText = (TextView) findViewById(R.id.tv_fps);
		
		findViewById(R.id.BtnBrowse).setOnClickListener(this);
		findViewById(R.id.BtnBack).setOnClickListener(this);
		recButton = (Button) findViewById(R.id.BtnRec);
		recButton.setOnClickListener(this);
		shotButton = (TintStateImage) findViewById(R.id.BtnShot);
		shotButton.setOnClickListener(this);
		findViewById(R.id.BtnSetting).setOnClickListener(this);
		
		recTimeText = (TextView) findViewById(R.id.TvRecTime);
		
		// find the player view and create the renderer.
		surfaceView = (WFSurfaceView) findViewById(R.id.WfSurfaceView);
		wfImageView = (WFImageView) findViewById(R.id.WfImageView);
		// A true "YN" extra forces both views visible; otherwise the layout's visibility stands.
		if(getIntent().getBooleanExtra("YN", false)){//判断传递标志
			surfaceView.setVisibility(View.VISIBLE);
			wfImageView.setVisibility(View.VISIBLE);
		}
		// The same renderer is later handed to the player in onCreate.
		renderer = new SurfaceRenderer(surfaceView);
		surfaceView.setRenderer(renderer);
		
		wfImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		topBanner = findViewById(R.id.LayoutTopBanner);
		
		blinkAnimation = new AlphaAnimation(0, 1);
		blinkAnimation.setDuration(400);
		blinkAnimation.setRepeatMode(AlphaAnimation.REVERSE);
		blinkAnimation.setRepeatCount(AlphaAnimation.INFINITE);

		monitorCheckBox = (CheckBox)findViewById(R.id.JT);
		motionCheckBox = (CheckBox)findViewById(R.id.MD);


		// These listeners also fire when handleCommand calls setChecked with a changed state.
		monitorCheckBox.setOnCheckedChangeListener(new MonitorCheckBoxListener(this));
		
		motionCheckBox.setOnCheckedChangeListener(new MotionCheckBoxListener(this));
		
		
	}
	
	
	
	
	@Override
	public void onClick(View v)
	{
		// Runs for every click, so any button reveals the controls and restarts the ten-second
		// countdown.
		show();
		switch(v.getId())
		{
			case R.id.BtnBack:
				finish();
				break;
			
			case R.id.BtnCancel:
				settingPopup.dismiss();
				break;
				
			case R.id.BtnRec:
				toggleRecording();
				break;
				
			case R.id.BtnShot:
				takeSnapshot();
				break;
			
			case R.id.BtnBrowse:
				if (recording)
				{
				}
				Intent it = new Intent(this, BrowseSelActivity.class);
				startActivity(it);
				break;
			
			case R.id.BtnSetting:
				ssidEdit.setText(savedSsid);
				newPwdEdit.setText("");
				confirmPwdEdit.setText("");
				// The last accepted SSID is prefilled and both password fields start empty.
				settingPopup.showAtLocation(surfaceView, Gravity.CENTER, 0, 0);
				break;
			
			case R.id.BtnOk:
				if (validateWifiSettings())
				{
					settingPopup.dismiss();
					// 1152 without "success" makes UfcMessageHandler send the SSID, then the password.
					mHandler.obtainMessage(1152, "").sendToTarget();
				}
				break;
		}
	}


	private void takeSnapshot()
	{
		vibrate();
		shotButton.setEnabled(false);
		// new Handler() binds to the calling thread's looper, and the button is disabled for 1000
		// ms to absorb repeated taps.
		new Handler().postDelayed(new ShotButtonEnabler(this),			// re-enable the button after one full second
				1000);
		// The file name is the timestamp plus ".jpg" appended directly to photoDir.
		String photoPath = mTheApp.photoDir+ ImageUtils.getTimeStamp() +".jpg";
		player.saveSnapshot(photoPath);
		//刷新系统图片库
		Intent intent =new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
		// The scan request names the saved file.
		Uri uri = Uri.fromFile(new File(photoPath));  
		// The media-scan broadcast makes the new file visible to the system gallery.
		intent.setData(uri);  
		this.sendBroadcast(intent); 
		//Toast 提示图片保存成功
		Toast.makeText(this, "图片保存成功.", Toast.LENGTH_SHORT).show();
	}

	private void toggleRecording()
	{
		show();
		vibrate();
		recButton.setEnabled(false);
		new Handler().postDelayed(new RecButtonEnabler(this), 1000);
		
		// The flag flips first, so the branch below runs for the new state.
		recording = !recording;
		if (recording)// 开始录制
		{
			// send to device -> trigger the recording now
			byte[] command = {(byte) 0xAA};
			// The one-byte command is sent on its own thread so the socket write stays off the UI
			// thread.
			CommandThread ct = new CommandThread(command);
			ct.start();

			// Video and thumbnail share one base name, with ".mp4" and ".thm", so they pair by
			// name.
			String s = mTheApp.photoDir + ImageUtils.getTimeStamp();
			// start recording the stream.
			player.startRecording(s+".mp4");
			player.saveSnapshot(s+".thm");
			

		} else// 停止录制
		{
			byte[] cmd = {(byte) 0x55};
			CommandThread ct = new CommandThread(cmd);
			ct.start();

			player.stopRecording();
			
			// Only the stop branch sets the button background.
			recButton.setBackgroundResource(R.drawable.video_n);
			
		}

	}
	
	private void vibrate()
	{
		Vibrator vrt = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// A 30 ms pulse as tap feedback.
		vrt.vibrate(30);
	}

	@Override
	protected void onDestroy()
	{
		// The stop byte is sent on this thread, not a CommandThread, so it is written before
		// close() below.
		if (recording)
		{
			byte[] cmd = {(byte)0x55};
			try
			{
				SocketClient.getInstance().send(cmd);
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		SocketClient.getInstance().close();

		if (recTimer != null)
		{
			recTimer.cancel();
		}

		if (renderer != null)
		{
			renderer.release();
		}
		// Both listeners are detached before the player is stopped; StreamPlayer.cleanup pairs
		// with init in onCreate.
		player.removeListener(wfImageView);
		player.removeListener(this);
		player.stopRecording();
		player.pause();
		player.stop();
		StreamPlayer.cleanup();
		
		// Cancels the task and the timer, then nulls the timer so this block runs once.
		if(pollTimer != null)
		{
			if(pollTask != null)
			{
				pollTask.cancel();
			}
			pollTimer.cancel();
			pollTimer = null;
		}


		super.onDestroy();
	}
	
	class CommandThread extends Thread
	{
		/**
		 * Holds the caller's array as given; each command gets its own thread.
		 */
		byte[] data;
		
		public CommandThread(byte[] data)
		{
			this.data = data;
		}
		
		public void run()
		{
			try
			{
				SocketClient.getInstance().send(data);
			} catch (IOException e)
			{
				// A failed send is only printed; the command is dropped.
				e.printStackTrace();
			}
		}

		
	}

	// Handle commands received from device
	// minimum length - 4 bytes
	final void handleCommand(byte[] data)
	{
		// Packets shorter than 4 bytes are ignored without effect.
		if(data == null || data.length < 4)
		{
			return;
		}
		// Byte addition wraps: for {0x7F, 0x01, 0x00, x}, 127+1+0=128 becomes (byte)-128, so x
		// must be 0x80. For {1, 2, 3, 6} it passes.
		byte checksum = (byte)(data[0] + data[1] + data[2]);
		if(checksum != data[3])								// wrong cksum
		{
			return;
		}
	
		for(int i = 0; i < data.length; i++)
		{
			// Logs every byte, trailing bytes included.
			Log.d("===", data[i]+"");
		}
		// data[1] is a flag byte. Sign extension from >> is masked off by & 0x01, so bits 0–4 read
		// correctly. Example: 0x1B sets shot, rec, battery and motion, while monitor is clear.
		if((data[1] & 0x01) == 1)							// shot
		{
			// Goes through the same path as the button, including the vibration and the one-second
			// disable.
			takeSnapshot();
		}
		
		if(((data[1] >> 1) & 0x01) == 1)					// rec
		{
			// The bit toggles, so every packet carrying it flips the recording state rather than
			// setting one.
			toggleRecording();
		}
		
		int instructionMonitor = ((int)(data[1] >> 2) & 0x01);	// 判断监护
		
		
		// setChecked only fires MonitorCheckBoxListener when the state actually changes.
		if(instructionMonitor == 1){
			monitorCheckBox.setChecked(true);
			
		} else if(instructionMonitor == 0){
			monitorCheckBox.setChecked(false);
		}
		
		// A set bit restarts the blink from the beginning; a clear bit stops it and removes the
		// icon.
		if(((data[1] >> 3) & 0x01) == 1)					// battery
		{
			Toast.makeText(this, "电池电量不足!", Toast.LENGTH_SHORT).show();
			batteryIcon.clearAnimation();
			batteryIcon.startAnimation(blinkAnimation);;
			batteryIcon.setVisibility(View.VISIBLE);
		} else
		{
			batteryIcon.clearAnimation();
			batteryIcon.setVisibility(View.GONE);
		}
		
		int instructionMotion = ((int)(data[1] >> 4) & 0x01);	// 判断动测
		
		if(instructionMotion == 1)
		{
			motionCheckBox.setChecked(true);
		} else if(instructionMotion == 0)
		{
			motionCheckBox.setChecked(false);
		}
		
	}
	
	private Timer recTimer;
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Stops the blink while paused; the icon keeps its visibility until the next packet sets
		// it.
		batteryIcon.clearAnimation();
	}
	
	void initSettingPopup()
	{
		// Inflated with no parent; the popup sizes to its content.
		View v = getLayoutInflater().inflate(R.layout.wifi_setting, null);
		settingPopup = new PopupWindow(v, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		settingPopup.setOutsideTouchable(false);
		// Focusable so its EditTexts can take keyboard input; outside touches do not dismiss it.
		settingPopup.setFocusable(true);
		
		ssidEdit = (EditText) v.findViewById(R.id.EtSsid);
		newPwdEdit = (EditText) v.findViewById(R.id.EtNewPwd);
		confirmPwdEdit = (EditText) v.findViewById(R.id.EtConfirmPwd);

		// Both buttons route to this activity's onClick, which is why it handles BtnOk and
		// BtnCancel.
		v.findViewById(R.id.BtnOk).setOnClickListener(this);
		v.findViewById(R.id.BtnCancel).setOnClickListener(this);
	}
	
	private boolean validateWifiSettings()
	{
		// Stays false unless all four checks pass.
		boolean result = false;
		String newPwd = newPwdEdit.getText().toString().trim();
		String confirmPwd = confirmPwdEdit.getText().toString().trim();
		String ssid = ssidEdit.getText().toString().trim();
		// Checks run in order and only the first failure is shown: SSID of 4–16 characters, both
		// passwords 4–16, passwords match, no spaces. Lengths are measured after trim. On success
		// the values are stored for the camera request that BtnOk starts.
		if(ssid.length() < 4 || ssid.length() > 16)
		{
			Toast.makeText(this, "SSID must be at least 4 characters and a maximum of 16 characters", Toast.LENGTH_LONG).show();
		}
		else if(newPwd.length() < 4 || confirmPwd.length() < 4
				 || newPwd.length() > 16 || confirmPwd.length() > 16)
				{
					Toast.makeText(this, "Passwords must be at least 4 characters and a maximum of 16 characters", Toast.LENGTH_LONG).show();
				}
				else if(!newPwd.equals(confirmPwd))
				{
					Toast.makeText(this, "Passwords don't match", Toast.LENGTH_LONG).show();
				}
				else if(ssid.contains(" ") || newPwd.contains(" ") || confirmPwd.contains(" "))
				{
					Toast.makeText(this, "Cannot contain spaces", Toast.LENGTH_LONG).show();
				}
				else
				{
					savedPassword = newPwd;
					savedSsid = ssid;
					result = true;

				}
		
		return result;
	}

	
	

	final void httpGet(String url, int what)
	{
		// Starts a new thread for each request; what travels with the task.
		Thread t = new Thread(new HttpGetTask(this, url, what));
		t.start();
	}
	
	


	/**
	 * Stores the new frame size and notifies the handler.
	 */
	@Override
	public void onSizeChanged(int width, int height)
	{
		videoWidth = width;
		videoHeight = height;
		mHandler.sendEmptyMessage(MSG_RESIZE);
	}

	/**
	 * Called when a frame arrives: reports the type of the first frame and
	 * forwards the stream URL carried by command frames.
	 */
	@Override
	public void onFrame(int type, byte[] data, int offset)
	{
		// The test runs once per activity instance, on the first frame only.
		if(!firstFrameSeen)
		{
			firstFrameSeen = true;
			// A JPEG first frame marks the stream ready and posts MSG_VIDEO_READY; any other type
			// posts nothing.
			if(type == StreamPlayer.FRAME_JPEG)
			{
				streamReady = true;
				
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_VIDEO_READY;
				mHandler.sendMessage(msg);
			}
			else
			{
				streamReady = false;
			}
		}
		
		// Type 1 frames need at least 10 bytes; offset is not used when reading them.
		if(type == 1 && null != data && data.length >= offset && data.length >= 10)
		{
			// Port is little-endian in bytes 8–9: data[8]=0x90 and data[9]=0x1F give 0x1F90 =
			// 8080, and bytes 4–7 are the dotted address.
			int port = (data[9] & 0xFF) << 8 | (data[8] & 0xFF);
			
			String url = String.format("http://%d.%d.%d.%d:%d/1/mjpeg",
					(data[4] & 0xFF), (data[5] & 0xFF),
					(data[6] & 0xFF), (data[7] & 0xFF),
					port);
			
			Message m2 = mHandler.obtainMessage();
			m2.what = MSG_STREAM_URL;
			m2.obj = url;
			mHandler.sendMessage(m2);
		}
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			// Toggles the controls, then returns the default result.
			toggleControls();
			return super.onSingleTapUp(e);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The detector sees every touch first; the default handling still decides the return
		// value.
		gestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	private void toggleControls()
	{
		if(controlsShown)
		{
			hide();
		}
		else
		{
			show();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		show();
	}

	


	private void show()
	{
		if(!controlsShown)
		{
			// Banner and battery icon slide from -bannerHeight back to 0 while the check boxes
			// fade in.
			ObjectAnimator.ofFloat(topBanner, "translationY", new float[]{-bannerHeight, 0}).start();
			ObjectAnimator.ofFloat(batteryIcon, "translationY", new float[]{-bannerHeight, 0}).start();
			ObjectAnimator.ofFloat(monitorCheckBox, "alpha", new float[]{0, 1}).start();
			ObjectAnimator.ofFloat(motionCheckBox, "alpha", new float[]{0, 1}).start();
		}

		controlsShown		 = true;
		// Removing before re-posting leaves at most one pending what 0 message.
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 10*1000);
	}

	
	final void hide()
	{
		// Runs without checking controlsShown, so calling it while already hidden replays the
		// slide.
		ObjectAnimator.ofFloat(topBanner, "translationY", new float[]{0 , -bannerHeight}).start();
		ObjectAnimator.ofFloat(batteryIcon, "translationY", new float[]{0 , -bannerHeight}).start();
		ObjectAnimator.ofFloat(monitorCheckBox, "alpha", new float[]{1 , 0}).start();
		ObjectAnimator.ofFloat(motionCheckBox, "alpha", new float[]{1 , 0}).start();
		// Cancels the pending countdown so nothing fires while hidden.
		mHandler.removeMessages(0);
		controlsShown = false;
	}

}
