/*
 * Tracks whether the device has an active network and reports changes to a delegate. Once register
 * is called, the receiver gets connectivity broadcasts in onReceive. It moves to the main thread
 * and calls checkForChanges, which compares a fresh status with the static mCurrentStatus and
 * calls networkRestored or networkLost only when the status changed.
 */
package com.talmezo.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class MMReachability extends BroadcastReceiver
{
    public MMReachabilityDelegate delegate;
	
	/**
	 * Shared by all instances and starts at TYPE_UNKNOWN; since getConnectivityStatus returns only
	 * 0 or 1, the first check always counts as a change.
	 */
	public static int mCurrentStatus = -1;
	public static int TYPE_CONNECTED = 1;
	public static int TYPE_NOT_CONNECTED = 0;
	public static int TYPE_UNKNOWN = -1;
	
	public MMReachability()
	{
        this.delegate = null;
	}

    @Override
    public void onReceive(Context context, Intent intent)
    {
		// Posting to the main looper makes the delegate callbacks run on the main thread, whatever
		// thread delivered the broadcast.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				checkForChanges();
			}
		});
    }
	
	private void checkForChanges()
	{
		int status = MMReachability.getConnectivityStatus(MMMobile.context);
		if(status == MMReachability.mCurrentStatus)
			return;
		
		MMReachability.mCurrentStatus = status;
		
		if(this.delegate == null)
			return;
		
		if(status == MMReachability.TYPE_CONNECTED)
			this.delegate.networkRestored();
		else
			this.delegate.networkLost();
	}
	
	public static int getConnectivityStatus(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	    if(activeNetwork != null)
	    {
			MMMobile.logMessage("NETWORKTYPE=" + activeNetwork.getType());
	        // Any active network whose type is not -1 counts as connected; having no active
	        // network also gives TYPE_NOT_CONNECTED.
	        if(activeNetwork.getType() == -1)
				return MMReachability.TYPE_NOT_CONNECTED;
			else
				return MMReachability.TYPE_CONNECTED;
	    }
	    return MMReachability.TYPE_NOT_CONNECTED;
	}
	
	public static String getConnectivityStatusString(Context context)
	{
		int conn = MMReachability.getConnectivityStatus(context);
		String status = null;
		
		if(conn == MMReachability.TYPE_CONNECTED)
			status = "connected to the internet";
		else if(conn == MMReachability.TYPE_NOT_CONNECTED)
			status = "not connected to the internet";
		
		return status;
	}

    public void register(Context context)
    {
        context.registerReceiver(this, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }
	
	public static boolean hasNetwork()
	{
		int status = MMReachability.getConnectivityStatus(MMMobile.context);
		return (status == MMReachability.TYPE_CONNECTED);
	}
}
