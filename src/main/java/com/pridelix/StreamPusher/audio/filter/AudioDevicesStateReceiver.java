/*
 * Tracks whether a wired headset or a Bluetooth headset is connected, and reports the combined
 * state to a DeviceListener, which drives the AudioLoopFilter's PCM player. register() first takes
 * a Bluetooth snapshot from the default adapter and notifies the listener. It then subscribes to
 * headset-plug and Bluetooth headset broadcasts on the application context. onReceive updates only
 * the flag for that broadcast and notifies only when that flag changed. Call setListener before
 * register, or the initial snapshot reaches nobody. register, unregister and onReceive are
 * synchronized on the receiver, so flag updates never interleave.
 */
package com.pridelix.StreamPusher.audio.filter;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.PermissionChecker;

import com.pridelix.StreamPusher.StreamPusherManager;
import com.pridelix.StreamPusher.event.ErrorReport;
import com.pridelix.StreamPusher.event.ErrorReporter;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

/**
 * 捕捉音频设备连接变化的广播并记录
 *
 */
public final class AudioDevicesStateReceiver extends BroadcastReceiver {
	public static class DeviceListener {
  		final AudioLoopFilter loopFilter;
  		
		/**
		 * Acts only on a real change, so repeated reports of the same state neither recreate nor
		 * release the player. The data type is recomputed before the player is created or
		 * released.
		 */
		public void onAvailabilityChanged(boolean available) {
			if(loopFilter.headsetConnected != available) {
				loopFilter.headsetConnected = available;
				loopFilter.updateDataType();
				if(loopFilter.headsetConnected) {
					loopFilter.createPcmPlayer();
				} else {
					loopFilter.releasePcmPlayer(false);
				}
			}
		}
		
		DeviceListener(AudioLoopFilter loopFilter) {
			this.loopFilter = loopFilter;
		}
	}
	
	private DeviceListener listener = null;
	private Context context = null;
	
	private boolean headsetPlugged = false;
	private boolean bluetoothConnected = false;
	
	/*
	 * 有线耳机或者蓝牙耳机 是否已经连接
	 */
	private boolean isAnyDeviceConnected() {
		return (headsetPlugged || bluetoothConnected);
	}
	
	/**
	 * A null context means not registered, so a second call does nothing, and register can run
	 * again afterwards.
	 */
	public final synchronized void unregister() {
		if(null != context) {
			context.unregisterReceiver(this);
			context = null;
		}
	}
	
	public final synchronized void register(Context appContext) {
		if(null != appContext) {
			int ret = PermissionChecker.checkCallingOrSelfPermission(StreamPusherManager.appContext, Manifest.permission.BLUETOOTH);
	        // Any result other than granted is treated as missing Bluetooth permission.
	        // bluetoothConnected then keeps its previous value, and code 5311 is reported.
	        if ( ret != PermissionChecker.PERMISSION_GRANTED ) {
	            ALog.e("AudioDevicesStateReceiver", "Without permission of Bluetooth !" );
	            ErrorReport rep = ErrorReporter.create(5311);
	            rep.message = "Without permission of Bluetooth !";
	            rep.send();
	        } else {
	        	BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				if(adapter != null && adapter.isEnabled()) {
					/* 获取蓝牙设备连接状态, A2DP 或 HEADSET 任一已连接即视为蓝牙已连接 */
					int a2dp = adapter.getProfileConnectionState(BluetoothProfile.A2DP);
					int headset = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
					// -1 is a sentinel meaning neither profile is connected. For example, A2DP
					// disconnected and HEADSET connected leaves isProfile as STATE_CONNECTED, so
					// bluetoothConnected becomes true.
					int isProfile = -1;
					if (BluetoothProfile.STATE_CONNECTED == a2dp) {
						isProfile = BluetoothProfile.STATE_CONNECTED;
					} else if (BluetoothProfile.STATE_CONNECTED == headset) {
						isProfile = BluetoothProfile.STATE_CONNECTED; 
					}
					if (-1 != isProfile) {
						bluetoothConnected = true;
					} else {
						bluetoothConnected = false;
					}
				}
				else {
					bluetoothConnected = false;
				}
	        }
			
			if(null != listener) {
				// Fires before the receiver is registered, using whatever headsetPlugged already
				// holds; it is false on a fresh instance.
				listener.onAvailabilityChanged(isAnyDeviceConnected());
			}
			
			// The application context is stored so that unregister uses the same context that
			// registered the receiver.
			this.context = appContext.getApplicationContext();

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
            intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            // ACTION_HEADSET_PLUG is a sticky broadcast, so onReceive soon gets the current wired
            // state even if nothing is plugged in or out.
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            this.context.registerReceiver(this, intentFilter);
		}
	}
	
	public final synchronized void setListener(DeviceListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final synchronized void onReceive(Context context, Intent intent) {
		// Stays false for any action not matched below, and that is the value logged.
		boolean connected = false;
        String action = intent.getAction();
        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            // A missing "state" extra defaults to 0 and counts as unplugged.
            connected = (intent.getIntExtra("state", 0) == 1);
            // Duplicate broadcasts return here, before the log line and without notifying.
            if (headsetPlugged == connected)
                return;
            headsetPlugged = connected;
            if (listener != null) {
                listener.onAvailabilityChanged(isAnyDeviceConnected());
            }
        } else if (BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED.equals(action)) {
            // Both Bluetooth actions write the same flag. SCO audio disconnecting leaves it as is;
            // only the headset profile disconnecting clears it.
            int pscoState =
                intent.getIntExtra(
                    BluetoothHeadset.EXTRA_STATE,
                    BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
            // Example: the flag is false and SCO reports STATE_AUDIO_CONNECTED, so it becomes
            // true. If the flag is already true, connected is true whatever the state, and the
            // method returns at the next check.
            connected = bluetoothConnected || (pscoState == BluetoothHeadset.STATE_AUDIO_CONNECTED);
            if (bluetoothConnected == connected)
            	return;
            bluetoothConnected = connected;
            if (listener != null) {
                listener.onAvailabilityChanged(isAnyDeviceConnected());
            }
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
        	int pscoState =
                intent.getIntExtra(
                    BluetoothHeadset.EXTRA_STATE,
                    BluetoothHeadset.STATE_DISCONNECTED);
            // A connection-state extra other than STATE_CONNECTED, including connecting or
            // disconnecting, counts as disconnected.
            connected = (pscoState == BluetoothHeadset.STATE_CONNECTED);
            if (bluetoothConnected == connected)
            	return;
            bluetoothConnected = connected;
            if (listener != null) {
                listener.onAvailabilityChanged(isAnyDeviceConnected());
            }
        }
        
        ALog.i("AudioDevicesStateReceiver", "action : " + action + " , connected : " + connected);
	}
}
