/*
 * Runnable posted with a delay to turn UfcActivity's record button back on.
 */
package com.melbelio.FindCam.activity;

//re-enables the record button
class RecButtonEnabler implements Runnable
{
	final UfcActivity ufcActivity;

	RecButtonEnabler(UfcActivity ufcActivity)
	{
		this.ufcActivity = ufcActivity;
	}
	
	@Override
	public void run()
	{
		ufcActivity.recButton.setEnabled(true);
	}
}
