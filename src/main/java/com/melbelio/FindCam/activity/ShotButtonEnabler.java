/*
 * Runnable that UfcActivity posts one second after a snapshot to re-enable its shot button.
 */
package com.melbelio.FindCam.activity;

//re-enables the camera shot button
class ShotButtonEnabler implements Runnable
{
	final UfcActivity ufcActivity;
	
	ShotButtonEnabler(UfcActivity ufcActivity)
	{
		this.ufcActivity = ufcActivity;
	}
	
	@Override
	public void run()
	{
		ufcActivity.shotButton.setEnabled(true);
	}
}
