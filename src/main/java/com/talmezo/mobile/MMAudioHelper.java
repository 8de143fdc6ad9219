/*
 * Reports the current audio output route as one of four strings and tells a delegate when that
 * route may have changed. A single shared instance, created when the class loads, reads the route
 * from the system AudioManager. Its constructor registers one broadcast receiver for wired headset
 * plug events and Bluetooth SCO state updates. On each broadcast the receiver posts to the main
 * looper, where a freshly computed route() is handed to the delegate if one is set.
 */
package com.talmezo.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

public class MMAudioHelper {
  //
  // Public Constants
  //

  public static final String ROUTE_BLUETOOTH = "Bluetooth";

  public static final String ROUTE_DEFAULT = "Default";

  public static final String ROUTE_HEADSET = "Headset";

  public static final String ROUTE_SPEAKER = "Speaker";

  //
  // Static
  //

  public static MMAudioHelper ourInstance = new MMAudioHelper();

  public static MMAudioHelper getInstance() {
    return ourInstance;
  }

  //
  // Instance
  //

  public MMAudioDeviceDelegate delegate;
  public AudioManager mAudioManager;

  public MMAudioHelper() {
    // MMMobile.context must already be non-null when this class is first loaded, because
    // ourInstance is built eagerly in a static initializer.
    mAudioManager = (AudioManager) MMMobile.context.getSystemService(Context.AUDIO_SERVICE);

    // Notify the delegate on the main thread whenever the audio route may have changed
    BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(final Context context, final Intent intent) {
        // The delegate and the route are read only when the posted runnable runs, so a delegate
        // set or cleared in between is honored.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            if (delegate != null) delegate.routeChanged(route());
          }
        });
      }
    };

    // The same receiver is registered for both actions, so either event leads to one route check
    // and one delegate call.
    MMMobile.context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    MMMobile.context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
  }

  //
  // Public
  //

  public String route() {
    String result = ROUTE_DEFAULT;

    // The order of checks sets precedence: Bluetooth A2DP beats speakerphone, which beats a wired
    // headset, and with none of them on the result stays Default.
    if (mAudioManager.isBluetoothA2dpOn()) {
      result = ROUTE_BLUETOOTH;
    } else if (mAudioManager.isSpeakerphoneOn()) {
      result = ROUTE_SPEAKER;
    } else if (mAudioManager.isWiredHeadsetOn()) {
      result = ROUTE_HEADSET;
    }

    // Logs on every call, including calls made from toString and from the broadcast receiver.
    MMMobile.logMessage("Route='" + result + "'");

    return result;
  }

  @Override
  public String toString() {
    return MMAudioHelper.class.getName() + "@" + Integer.toHexString(hashCode()) + ":  Route=" + route();
  }
}
