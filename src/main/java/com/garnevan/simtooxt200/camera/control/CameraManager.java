/*
 * A lazily created single instance wraps one camera control object taken from the global current
 * camera and turns each of its calls into a plain result. Each method passes its call straight
 * through. When one of the listed exceptions is caught, it prints the stack trace and falls back
 * to false, 0 or null. initCamera must run first, because it is the only place the camera field is
 * set, and isBusy is the only method that checks it for null.
 */
package com.garnevan.simtooxt200.camera.control;

import com.icatch.wificam.a.a.aa;
import com.icatch.wificam.a.a.c;
import com.icatch.wificam.a.a.j;
import com.icatch.wificam.a.a.n;
import com.icatch.wificam.a.a.s;
import com.icatch.wificam.a.a.w;
import com.icatch.wificam.a.a.x;
import com.icatch.wificam.a.a.y;
import com.icatch.wificam.a.l;
import com.garnevan.simtooxt200.camera.global.App.GlobalInfo;

public class CameraManager {
	private static CameraManager instance;
	/**
	 * Null until initCamera runs; calling it again picks up whatever camera is current at that
	 * moment.
	 */
	private l camera;

	private CameraManager() {

	}

	public static CameraManager getInstance() {
		if (instance == null) {
			instance = new CameraManager();
		}
		return instance;
	}

	/**
	 * A false result does not show whether the call itself returned false or one of the caught
	 * exceptions occurred.
	 */
	public boolean setZoomRatio(double ratio){
		try {
			return camera.a(ratio);
		} catch (y e) {
			e.printStackTrace();
		} catch (c e) {
			e.printStackTrace();
		} catch (j e) {
			e.printStackTrace();
		} catch (x e) {
			e.printStackTrace();
		} catch (aa e) {
			e.printStackTrace();
		}
		return false;
	}
	public boolean play(com.icatch.wificam.a.b.d file) {
		try {
			return camera.a(file);
		} catch (y e) {
			e.printStackTrace();
		} catch (c e) {
			e.printStackTrace();
		} catch (j e) {
			e.printStackTrace();
		} catch (n e) {
			e.printStackTrace();
		}
		return false;
	}

	public void initCamera() {
		this.camera = GlobalInfo.getInstance().getCurrentCamera().getCameraControl();
	}

	// Without a camera the manager reports itself as busy
	public boolean isBusy() {
		if (camera == null) {
			return true;
		}
		// A caught failure yields false, so a failing camera reads as not busy, unlike a missing
		// one.
		try {
			return this.camera.a();
		} catch (y e) {
			e.printStackTrace();
		} catch (c e) {
			e.printStackTrace();
		} catch (j e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean isRecording() {
		try {
			return this.camera.f();
		} catch (y e) {
			e.printStackTrace();
		} catch (c e) {
			e.printStackTrace();
		} catch (j e) {
			e.printStackTrace();
		} catch (s e) {
			e.printStackTrace();
		} catch (aa e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean isStreaming() {
		try {
			return this.camera.g();
		} catch (y e) {
			e.printStackTrace();
		} catch (c e) {
			e.printStackTrace();
		} catch (j e) {
			e.printStackTrace();
		} catch (w e) {
			e.printStackTrace();
		} catch (aa e) {
			e.printStackTrace();
		}
		return false;
	}

	public int getProgressPercent() {
		double progress = 0;
		try {
			progress = this.camera.e();
		} catch (y e) {
			e.printStackTrace();
		} catch (c e) {
			e.printStackTrace();
		} catch (j e) {
			e.printStackTrace();
		} catch (aa e) {
			e.printStackTrace();
		}
		// Scales the fraction to a percentage truncated toward zero: 0.456 gives 45.6 and then 45.
		// After a caught exception, progress stays 0 and the result is 0.
		return new Double(progress * 100).intValue();
	}

	public boolean isAvailable() {
		try {
			return this.camera.d();
		} catch (y e) {
			e.printStackTrace();
		} catch (c e) {
			e.printStackTrace();
		} catch (j e) {
			e.printStackTrace();
		} catch (aa e) {
			e.printStackTrace();
		}
		return false;
	}

	public com.icatch.wificam.a.b.a getCurrentFile() {
		// Stays null if a caught exception occurs, so callers must handle a null result.
		com.icatch.wificam.a.b.a file = null;
		try {
			file = this.camera.c();
		} catch (y e) {
			e.printStackTrace();
		} catch (c e) {
			e.printStackTrace();
		} catch (j e) {
			e.printStackTrace();
		} catch (aa e) {
			e.printStackTrace();
		}
		return file;
	}

	public com.icatch.wificam.a.b.l getCurrentState() {
		// As with getCurrentFile, a caught exception leaves this null for the caller to check.
		com.icatch.wificam.a.b.l state = null;
		try {
			state = this.camera.b();
		} catch (y e) {
			e.printStackTrace();
		} catch (c e) {
			e.printStackTrace();
		} catch (j e) {
			e.printStackTrace();
		} catch (aa e) {
			e.printStackTrace();
		}
		return state;
	}
}
