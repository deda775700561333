/*
 * Base activity that turns drone broadcasts into three abstract callbacks: connected,
 * disconnected, and autopilot failsafe with its message. The receiver is registered through the
 * application in onStart and removed in onStop, so subclasses get callbacks only while they are
 * started.
 */
package com.garnevan.simtooxt200.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garnevan.simtooxt200.STDroidPlannerApp;

public abstract class SuperUI extends AppCompatActivity {




	protected abstract void onDroneConnected();

	protected abstract void onDroneDisconnected();

	

	/**
	 * Receiver to handle notifications from STDroidPlannerApp.
	 */
	private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// Call drone connect/disconnect callbacks
			if ("com.garnevan.simtoodrone.STATE_CONNECTED".equals(action)) {
				onDroneConnected();
			} else if ("com.garnevan.simtoodrone.AUTOPILOT_FAILSAFE".equals(action)) {
				// getStringExtra returns null when the extra is missing, so onAutopilotFailsafe
				// may receive null.
				String failsafeMessage = intent.getStringExtra("com.garnevan.simtoodrone.extra.AUTOPILOT_FAILSAFE_MESSAGE");
				onAutopilotFailsafe(failsafeMessage);
			} else if ("com.garnevan.simtoodrone.STATE_DISCONNECTED".equals(action)) {
				onDroneDisconnected();
			}
		}
	};

	protected abstract void onAutopilotFailsafe(String failsafeMessage);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}



	@Override
	protected void onStart() {
		super.onStart();
		STDroidPlannerApp.getInstance().registerDroneReceiver(stateReceiver, intentFilter);
	}



	@Override
	protected void onStop() {
		// Unregisters before super.onStop, in the reverse order of onStart, which registers after
		// super.onStart.
		STDroidPlannerApp.getInstance().unregisterDroneReceiver(stateReceiver);
		super.onStop();
	}

	/**
	 * Static and filled in the static block when the class loads, so every subclass instance
	 * shares the same three actions.
	 */
	private static final IntentFilter intentFilter = new IntentFilter();
	static {
		intentFilter.addAction("com.garnevan.simtoodrone.STATE_CONNECTED");
		intentFilter.addAction("com.garnevan.simtoodrone.AUTOPILOT_FAILSAFE");
		intentFilter.addAction("com.garnevan.simtoodrone.STATE_DISCONNECTED");

	}


}
