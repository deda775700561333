/*
 * Runs a live camera preview screen: it sets the camera's capture mode, switches the camera
 * between still and video preview, shows whichever of two preview views matches the stream type,
 * and handles photo, countdown-photo and record buttons. onCreateView builds the views and fetches
 * the controller singletons. initCamera then starts a PreviewThread, which puts the camera into
 * the preview mode for captureMode and registers event listeners whose events arrive as messages
 * on CameraHandler. captureMode is state shared by click handlers, the three handlers, timer tasks
 * and background threads, and the idle flag makes the guarded actions ignore input while another
 * one is running. onDestroy stops recording, then the view and the stream, then removes the
 * listeners and closes the camera handle.
 */
package com.garnevan.simtooxt200.camera.preview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.icatch.wificam.a.b.i;
import com.icatch.wificam.a.b.j;
import com.icatch.wificam.a.b_2;
import com.icatch.wificam.a.g;
import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.activity.MainActivity;
import com.garnevan.simtooxt200.state.AppState;
import com.garnevan.simtooxt200.util.DebugLog;
import com.garnevan.simtooxt200.camera.ExtendComponent.PreviewH264;
import com.garnevan.simtooxt200.camera.ExtendComponent.PreviewMjpg;
import com.garnevan.simtooxt200.camera.ExtendComponent.TouchState;
import com.garnevan.simtooxt200.camera.control.CameraController;
import com.garnevan.simtooxt200.camera.control.CameraSession;
import com.garnevan.simtooxt200.camera.control.CameraState;
import com.garnevan.simtooxt200.camera.control.CameraSwitcher;
import com.garnevan.simtooxt200.camera.control.RecordManager;
import com.garnevan.simtooxt200.camera.activity.PbImageActivity;
import com.garnevan.simtooxt200.camera.device.CameraConnection;
import com.garnevan.simtooxt200.camera.util.TimeFormatter;
import com.garnevan.simtooxt200.camera.util.UrlHelper;
import com.garnevan.simtooxt200.camera.task.StreamStarter;
import com.garnevan.simtooxt200.camera.global.event.EventDispatcher;
import com.garnevan.simtooxt200.camera.model.CheckResult;
import com.garnevan.simtooxt200.camera.global.App.ExitApp;
import com.garnevan.simtooxt200.camera.global.App.GlobalInfo;
import com.garnevan.simtooxt200.flycontrol.FollowController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A fragment whose buttons come from the host activity's layout, while the two preview views and
 * the touch area come from the fragment's own layout.
 */
@SuppressLint("NewApi")
public class RtPreview extends Fragment implements View.OnClickListener {


    // 1: 拍照预览 2: 拍照中 3: 录像预览 4: 录像中
    public int captureMode;
    /**
     * The stream type cached by the last updatePreviewView call. It starts at 134 so that
     * stopPreviewView targets the MJPG view before the camera has been queried.
     */
    private int previewType = 134;
    //倒计时
    private Boolean useCountdown = false;

    /**
     * Set to false when a mode change returns ABNORMAL and to true on any other non-FALSE result.
     * A FALSE result leaves it unchanged.
     */
    private Boolean previewOk = true;

    /**
     * Set by onStop when a preview view was really stopped, so that onStart restarts the view.
     * stateHandler message 1 also clears it because that message starts the view itself.
     */
    boolean resumeNeeded = false;
    /**
     * Recording seconds. The elapsed-timer task increments it on its timer thread, and
     * CameraHandler reads the field directly to show the time.
     */
    private int elapsedSeconds = 0;

    private boolean busy;

    /**
     * Reentrancy guard for the guarded actions. Each of them sets it to false on entry and must
     * set it back to true on every exit path, or later clicks are ignored.
     */
    private boolean idle = true;

    /**
     * Set after the album activity has been opened. Each later onStart then builds a new
     * PreviewThread, which restores the mode and the listeners that openAlbum removed.
     */
    private boolean openedAlbum = false;

    private boolean videoFlag = true;

    //倒计时
    private TextView countdownText = null;

    private TextView debugText = null;

    /**
     * Singletons taken in initCameras. ReconnectTask fetches cameraController and cameraSwitcher
     * again after it opens a new connection.
     */
    private CameraController cameraController;
    private CameraState statusManager;
    private CameraSession cameraSession;

    private RecordManager recordManager;
    private CameraSwitcher cameraSwitcher;

    //飞行控制
    private FollowController flyTracker;


    // 相机连接信息
    private g camSession;

    /**
     * Single-thread executor created in initCamera. It runs StreamStarter for countdown captures
     * and is shut down in onDestroy.
     */
    private ExecutorService executor;
    // 定时器
    private Timer elapsedTimer;
    private Future<Object> streamTask;

    private GlobalInfo globalInfo;
    /**
     * Cache time read from the camera and raised to at least 200 before it is passed on. For
     * example, a reported 150 becomes 200, while 500 stays 500.
     */
    private int cacheTime;

    /**
     * Runs on the main thread and drives the countdown text. Message 1 is the ten-step tick style,
     * message 3 the two-step style, and message 2 hides the text once the countdown task reaches
     * the full delay.
     */
    @SuppressLint("HandlerLeak")
    final Handler countdownHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    Log.d("倒计时", "delayTime-->" + countdownDelay + "count-->" + countdownStep);
                    // Each matching step plays the tick, shows the remaining whole seconds and
                    // advances by 1000. With countdownDelay 5000, step 0 shows (5000-0)/1000 = 5
                    // and step 1000 shows 4. Step 10000 resets to 0 without a tick, and any other
                    // value does nothing.
                    if (countdownStep == 0) {
                        timerSound.start();
                        countdownText.setText("倒计时中..." + (countdownDelay - countdownStep) / 1000);
                        countdownStep += 1000;
                    } else {
                        if (countdownStep == 1000) {
                            timerSound.start();
                            countdownText.setText("倒计时中..." + (countdownDelay - countdownStep) / 1000);
                            countdownStep += 1000;
                        } else {
                            if (countdownStep == 2000) {
                                timerSound.start();
                                countdownText.setText("倒计时中..." + (countdownDelay - countdownStep) / 1000);
                                countdownStep += 1000;
                            } else {
                                if (countdownStep == 3000) {
                                    timerSound.start();
                                    countdownText.setText("倒计时中..." + (countdownDelay - countdownStep) / 1000);
                                    countdownStep += 1000;
                                } else {
                                    if (countdownStep == 4000) {
                                        timerSound.start();
                                        countdownText.setText("倒计时中..." + (countdownDelay - countdownStep) / 1000);
                                        countdownStep += 1000;
                                    } else {
                                        if (countdownStep == 5000) {
                                            timerSound.start();
                                            countdownText.setText("倒计时中..." + (countdownDelay - countdownStep) / 1000);
                                            countdownStep += 1000;
                                        } else {
                                            if (countdownStep == 6000) {
                                                timerSound.start();
                                                countdownText.setText("倒计时中..." + (countdownDelay - countdownStep) / 1000);
                                                countdownStep += 1000;
                                            } else {
                                                if (countdownStep == 7000) {
                                                    timerSound.start();
                                                    countdownText.setText("倒计时中..." + (countdownDelay - countdownStep) / 1000);
                                                    countdownStep += 1000;
                                                } else {
                                                    if (countdownStep == 8000) {
                                                        timerSound.start();
                                                        countdownText.setText("倒计时中..." + (countdownDelay - countdownStep) / 1000);
                                                        countdownStep += 1000;
                                                    } else {
                                                        if (countdownStep == 9000) {
                                                            timerSound.start();
                                                            countdownText.setText("倒计时中..." + (countdownDelay - countdownStep) / 1000);
                                                            countdownStep += 1000;
                                                        } else {
                                                            if (countdownStep == 10000) {
                                                                countdownStep = 0;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 2:
                    countdownText.setVisibility(View.GONE);
                    break;
                case 3:
                    // Two-step tick style: steps 0 and 1000 tick and show the remaining seconds,
                    // and step 2000 resets to 0 silently. With a 2000 ms delay the text reads 2
                    // and then 1.
                    if (countdownStep == 0) {
                        timerSound.start();
                        countdownText.setText("倒计时中..." + (countdownDelay - countdownStep) / 1000);
                        countdownStep += 1000;
                    } else {
                        if (countdownStep == 1000) {
                            timerSound.start();
                            countdownText.setText("倒计时中..." + (countdownDelay - countdownStep) / 1000);
                            countdownStep += 1000;
                        } else {
                            if (countdownStep == 2000) {
                                countdownStep = 0;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Capture delay in milliseconds, set in startCapture. The countdown TimerTask reads it on its
     * timer thread, and countdownHandler reads it on the main thread.
     */
    private int countdownDelay;
    /**
     * Milliseconds already counted down. Only countdownHandler changes it, in steps of 1000.
     */
    private int countdownStep = 0;

    final Handler logHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {

            }
            super.handleMessage(msg);
        }
    };


    private ImageButton btnMode, btnTakePhoto, btnSortVideo, btnRecord, btnMedia;
    private WifiManager wifiManager;
    private TextView tvRecordTime;
    private Button actionButton;

    // 媒体操作
    private MediaPlayer timerSound, focusBeep, clickSound;

    /**
     * Created in initViews on the main thread, so its messages run there. EventDispatcher,
     * StreamStarter, the elapsed timer and ReconnectTask all post to it.
     */
    private CameraHandler uiHandler;
    /**
     * Non-null only while a reconnect is in progress. The 30-second check in showReconnectDialog
     * treats a non-null value as a reconnect that has not finished.
     */
    private ProgressDialog progressDialog;
    /**
     * When true, a recording started from the record button is stopped automatically after ten
     * seconds.
     */
    private boolean sortMode;
    /**
     * Toggle state of the sort button. Each click flips it and switches to the opposite preview
     * mode.
     */
    private boolean sortVideoActive;
    private Timer reconnectTimer;


    private RelativeLayout touchLayout;
    int screenWidth;
    int screenHeight;

    /**
     * Position of the last touch-up in the preview area, in view pixels. It is also writable
     * through the static setters below.
     */
    private static int touchX;
    private static int touchY;


    private Toast toast = null;

    private boolean pendingFlag = false;

    /**
     * Takes results from background threads to the main thread. Message 1 (preview mode applied)
     * updates button icons and starts the view, message 2 shows the stream-failure toast, and
     * message 3 hides both views after an ABNORMAL mode change.
     */
    private Handler stateHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    if (captureMode == 3) {
                        btnMode.setBackgroundResource(R.mipmap.moment_zhaoxiang);
                    } else if (captureMode == 1) {
                        btnMode.setBackgroundResource(R.mipmap.moment_videojing);
                    } else if (captureMode == 4) {//正在录像
                        btnTakePhoto.setBackgroundResource(R.mipmap.moment_takephoto);
                    }
                    // The view is started here, not in PreviewThread, because views may only be
                    // touched on the main thread.
                    updatePreviewView();
                    resumeNeeded = false;
                    break;
                case 2:
                    Toast.makeText(getActivity(), R.string.stream_startup_failed, Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    mjpgPreview.setVisibility(View.GONE);
                    h264Preview.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Used when the camera offers no preview URL. It applies the mode with default stream
     * parameters and reports the result in the same way as changeCameraMode: FALSE queues a toast,
     * ABNORMAL hides the views, and the result is returned so that the caller decides whether to
     * start the view.
     */
    private CheckResult changeCameraModeNormal(j mode) {
        Log.d("重连", "changeCameraModeNormal");
        com.icatch.wificam.a.b.h params = new com.icatch.wificam.a.b.h();
        CheckResult result = CheckResult.FALSE;
        result = cameraSwitcher.applyMode(camSession, params, mode);
        if (result == CheckResult.FALSE) {
            stateHandler.obtainMessage(2).sendToTarget();
        } else if (result == CheckResult.ABNORMAL) {
            stateHandler.obtainMessage(3).sendToTarget();
            previewOk = false;
        } else {
            previewOk = true;
        }
        return result;
    }


    /**
     * Lets other components pause or resume the preview by broadcast. It is registered in onStart
     * and unregistered in onStop, so it only acts while the fragment is started.
     */
    private BroadcastReceiver previewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "stop_preview":
                    pausePreview();
                    break;
                case "show_preview":
                    resumePreview();
                    break;
                default:
                    break;
            }
        }
    };

    public static void setTouchX(int touchX) {
        RtPreview.touchX = touchX;
    }

    /**
     * 初始化控件
     */
    private void initViews(View v) {
        // uiHandler must exist before initCamera passes it to EventDispatcher, and onCreateView
        // calls initViews first.
        uiHandler = new CameraHandler();
        countdownText = (TextView) v.findViewById(R.id.show);
        mjpgPreview = (PreviewMjpg) v.findViewById(R.id.preview_mjpg);
        // A tracker set before the views exist is attached here. setFlyTracker handles the
        // opposite order.
        if (flyTracker != null) {
            mjpgPreview.setFollowTracker(flyTracker);
        }
        h264Preview = (PreviewH264) v.findViewById(R.id.preview_h264);
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        DebugLog.log("zt", "findView ====================screenWidth" + screenWidth);
        DebugLog.log("zt", "findView ====================screenHeight" + screenHeight);

    }

    /**
     * Turns an MJPG URL into space-separated numbers and takes the first one. For example,
     * "MJPG?W=640&H=360&BR=2000" becomes "640 360 2000", which gives 640. The URL must start with
     * "MJPG?W=". A non-numeric field throws NumberFormatException, and fewer fields than expected
     * throws ArrayIndexOutOfBoundsException.
     */
    private int getPreviewWidth(String url) {
        String numbers = url.replace("MJPG?W=", "").replace("&H=", " ").replace("&BR=", " ")
                .replace("&", " ");
        String[] fields = numbers.split(" ");
        int width = Integer.parseInt(fields[0]);
        return width;
    }

    /**
     * 相机模式
     */
    private CheckResult changeCameraMode(j mode) {
        Log.d("重连", "changeCameraMode");
        CheckResult result = CheckResult.FALSE;
        String url = cameraController.getPreviewUrl();
        if (url == null) {
            result = changeCameraModeNormal(mode);
        } else if (url.contains("MJPG")) {
            int width = getPreviewWidth(url);
            int height = getPreviewHeight(url);
            int bitrate = getPreviewBitrate(url);
            // The quality value is fixed at 50 for every MJPG mode switch. Only size and bitrate
            // come from the URL.
            int quality = 50;
            com.icatch.wificam.a.b.h params = new com.icatch.wificam.a.b.h(width, height, bitrate, quality);
            result = cameraSwitcher.applyMode(camSession, params, mode);
            if (result == CheckResult.FALSE) {
                stateHandler.obtainMessage(2).sendToTarget();
            } else if (result == CheckResult.ABNORMAL) {
                previewOk = false;
                stateHandler.obtainMessage(3).sendToTarget();
            } else {
                previewOk = true;
            }
        } else {

            // When GlobalInfo.mFlagV is set, the URL is converted by UrlHelper before it is handed
            // to the camera.
            if (GlobalInfo.mFlagV) {
                url = UrlHelper.convert(url);
            }
            com.icatch.wificam.a.b.b params = new com.icatch.wificam.a.b.b(554, url);
            result = cameraSwitcher.applyMode(camSession, params, mode);
            if (result == CheckResult.FALSE) {
                stateHandler.obtainMessage(2).sendToTarget();
            } else if (result == CheckResult.ABNORMAL) {
                previewOk = false;
                stateHandler.obtainMessage(3).sendToTarget();
            } else {
                previewOk = true;
            }
        }
        return result;
    }

    public static void setTouchY(int touchY) {
        RtPreview.touchY = touchY;
    }

    /**
     * Same parsing as getPreviewWidth, taking the second field. For "MJPG?W=640&H=360&BR=2000"
     * this gives 360.
     */
    private int getPreviewHeight(String url) {
        String numbers = url.replace("MJPG?W=", "").replace("&H=", " ").replace("&BR=", " ")
                .replace("&", " ");
        String[] fields = numbers.split(" ");
        int height = Integer.parseInt(fields[1]);
        return height;
    }

    /**
     * Same parsing, taking the third field. For "MJPG?W=640&H=360&BR=2000" this gives 2000.
     */
    private int getPreviewBitrate(String url) {
        String numbers = url.replace("MJPG?W=", "").replace("&H=", " ").replace("&BR=", " ")
                .replace("&", " ");
        String[] fields = numbers.split(" ");
        int bitrate = Integer.parseInt(fields[2]);
        return bitrate;
    }

    /**
     * Starts the per-second recording clock only when feature 55293 is supported, seconds is not
     * negative and the mode is 4, 5 or 6. Any earlier timer is cancelled first, so only one ticks
     * at a time. The first run fires at once and increments before posting, so a start from 0
     * shows 1 first and a start from 12 shows 13.
     */
    private void startElapsedTimer(int seconds) {
        if (!CameraController.getInstance().isFeatureSupported(55293)) {
            return;
        }
        if (seconds < 0) {
            return;
        }
        if ((captureMode == 4) || (captureMode == 5) || (captureMode == 6)) {
            if (elapsedTimer != null) {
                elapsedTimer.cancel();
            }
            elapsedSeconds = seconds;
            // Daemon timer, so it does not keep the process alive. Its task posts message 4 to
            // uiHandler with the new count in arg1.
            elapsedTimer = new java.util.Timer(true);
            java.util.TimerTask task = new java.util.TimerTask() {
                public void run() {
                    elapsedSeconds++;
                    RtPreview.this.uiHandler.obtainMessage(4, elapsedSeconds, 0).sendToTarget();
                }
            };
            elapsedTimer.schedule(task, 0, 1000);
        }
    }

    /**
     * Must run before initCamera, which uses cameraController and cameraSwitcher. GlobalInfo is
     * refreshed before its current session is read.
     */
    private void initCameras() {
        cameraController = CameraController.getInstance();
        recordManager = RecordManager.getInstance();
        statusManager = CameraState.getInstance();
        GlobalInfo.getInstance().refresh();
        cameraSwitcher = CameraSwitcher.getInstance();
        cameraSession = CameraSession.getInstance();
        camSession = GlobalInfo.currentSession;
    }

    /**
     * Sets the starting captureMode from the camera's supported modes: 1 when video mode is
     * supported, otherwise 3. Both are overridden to 8 when time-lapse is not supported. For
     * example, video supported and time-lapse unsupported gives 8. The countdown is enabled only
     * when feature 55280 and setting 1 are both supported.
     */
    private void initCamera() {
        busy = false;
        ExitApp.getInstance().addActivity(getActivity());
        executor = Executors.newSingleThreadExecutor();
        globalInfo = GlobalInfo.getInstance();
        globalInfo.setActivity(getActivity());
        Log.d("相机模式", "模式==" + cameraController.supportsMode(i.ICH_MODE_VIDEO));
        if (!cameraController.supportsMode(i.ICH_MODE_VIDEO)) {
            captureMode = 3;
        } else {
            captureMode = 1;
        }
        if (!cameraController.supportsMode(i.ICH_MODE_TIMELAPSE)) {
            captureMode = 8;
        }
        // The dispatcher delivers camera events as messages to uiHandler. The field is static and
        // is replaced after a reconnect.
        eventDispatcher = new EventDispatcher(uiHandler);
        if (cameraController.isFeatureSupported(55280) && cameraController.isSettingSupported(1)) {
            useCountdown = true;
        }
        cacheTime = cameraController.getCacheTime();
        Log.e("1111", "-----------cacheTime =" + cacheTime);

        if (cacheTime < 200) {
            cacheTime = 200;
        }
        b_2.a().a(cacheTime, 200);
        // Started last because the thread uses the executor-free state set above, the dispatcher
        // and the singletons. It runs the slow camera calls off the main thread.
        previewThread = new PreviewThread();
        previewThread.start();
    }

    /**
     * 打开图库
     */
    private void openAlbum() {

        Log.d("图库", "0" + idle);
        if (!idle) {
            Log.d("图库", "1");
            return;
        }
        Log.d("图库", "2");
        idle = false;
        if ((captureMode != 1)
                && (captureMode != 3)
                && (captureMode != 7)
                && (captureMode != 8)) {
            idle = true;
            return;
        }
        Log.d("图库", "3");
        if (!stopPreviewView()) {
            idle = true;
            return;
        }
        Log.d("图库", "4");
        if (!stopStream()) {
            idle = true;
        } else {

            eventDispatcher.removeEventListener(99);
            eventDispatcher.removeEventListener(17);
            eventDispatcher.removeEventListener(36);
            eventDispatcher.removeEventListener(35);
            eventDispatcher.removeEventListener(82);
            eventDispatcher.removeEventListener(34);
            eventDispatcher.removeEventListener(1);
            eventDispatcher.removeEventListener(33);
            eventDispatcher.removeEventListener(74);
            eventDispatcher.removeEventListener(81);
            eventDispatcher.removeCustomEventListener(20481);
            Intent intent = new Intent();
            intent.setClass(getActivity(), PbImageActivity.class);
            startActivity(intent);
            idle = true;
            openedAlbum = true;
            Log.d("图库", "5");
        }
    }

    /**
     * Runs on PreviewThread. For each camera setting with a value list, it finds the entry equal
     * to the current value and stores it: white balance, image size and video size as strings, and
     * burst, lapse interval and capture delay as list indexes. For example, a burst list
     * {"off","3","5"} with current "3" stores 1. With no match a string key gets null and an index
     * key gets 0. With duplicate entries the last match wins.
     */
    private void saveSettings() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getActivity().getApplicationContext());

        final SharedPreferences.Editor editor = sharedPreferences.edit();
        String[] wbs = GlobalInfo.getInstance().getCurrentCamera().getWhiteBalance().getValueList();

        if (wbs != null) {
            int length = wbs.length;
            String whiteBalanceString = null;
            for (int i = 0; i < length; i++) {
                if (wbs[i].equals(GlobalInfo.getInstance().getCurrentCamera().getWhiteBalance().getCurrentValue()))
                    whiteBalanceString = wbs[i];
            }
            editor.putString("balanceString", whiteBalanceString).apply();

        }
        String[] imageSizes = GlobalInfo.getInstance().getCurrentCamera().getImageSize().getValueList();
        if (imageSizes != null) {
            int length = imageSizes.length;
            String imageSizeString = null;
            for (int i = 0; i < length; i++) {
                if (imageSizes[i].equals(GlobalInfo.getInstance().getCurrentCamera().getImageSize().getCurrentValue()))
                    imageSizeString = imageSizes[i];
            }

            editor.putString("imageSizeString", imageSizeString).apply();
        }

        String[] videoSizes = GlobalInfo.getInstance().getCurrentCamera().getVideoSize()
                .getValueList();
        if (videoSizes != null) {
            int length = videoSizes.length;
            String VideoSizeString = null;

            for (int i = 0; i < length; i++) {
                if (videoSizes[i].equals(GlobalInfo.getInstance().getCurrentCamera().getVideoSize().getCurrentValue())) {
                    VideoSizeString = videoSizes[i];
                    DebugLog.log("fen", "==============111==========VideoSizeString " + i);
                }
            }
            editor.putString("videoSizeString", VideoSizeString).apply();
        }


        String[] bursts = GlobalInfo.getInstance().getCurrentCamera().getBurstFunction().getValueList();
        if (bursts != null) {
            int length = bursts.length;
            int burstInt = 0;

            for (int i = 0; i < length; i++) {
                if (bursts[i].equals(GlobalInfo.getInstance().getCurrentCamera().getBurstFunction().getCurrentValue()))
                    burstInt = i;
            }

            editor.putInt("burst", burstInt).apply();
        }

        String[] lapseIntervals = GlobalInfo.getInstance().getCurrentCamera()
                .getTimeLapseInterval().getValueList();
        if (lapseIntervals != null) {
            int length = lapseIntervals.length;
            String lapseInterval = GlobalInfo.getInstance().getCurrentCamera().getTimeLapseInterval().getCurrentValue();
            int lapseIntervalInt = 0;

            for (int i = 0; i < length; i++) {
                if (lapseIntervals[i].equals(lapseInterval))
                    lapseIntervalInt = i;
            }

            editor.putInt("lapseinterval", lapseIntervalInt).apply();
        }

        String[] captureDelays = GlobalInfo.getInstance().getCurrentCamera().getTimerFunction()
                .getValueList();
        if (captureDelays != null) {
            int length = captureDelays.length;
            String captureDelay = GlobalInfo.getInstance().getCurrentCamera().getTimerFunction()
                    .getCurrentValue();
            int captureDelayInt = 0;

            for (int i = 0; i < length; i++) {
                if (captureDelays[i].equals(captureDelay))
                    captureDelayInt = i;
            }

            editor.putInt("captureDelay", captureDelayInt).apply();
        }
    }

    /**
     * The preview type is queried from the camera, and the matching view is shown and started
     * while the other is hidden. The cached previewType decides which view stopPreviewView stops. An
     * unknown type leaves both views as they are but is still cached.
     */
    private void updatePreviewView() {
        if (cameraSwitcher.getPreviewType(camSession) == 134) {
            mjpgPreview.setVisibility(View.VISIBLE);
            mjpgPreview.start(globalInfo.getCurrentCamera());
            Log.e("ar——preview", "MJPG");
            if (h264Preview != null) {
                h264Preview.setVisibility(View.GONE);

            }
        } else if (cameraSwitcher.getPreviewType(camSession) == 41) {
            h264Preview.setVisibility(View.VISIBLE);
            h264Preview.start(globalInfo.getCurrentCamera());
            Log.e("ar——preview", "h264");
            if (mjpgPreview != null) {
                mjpgPreview.setVisibility(View.GONE);
            }
        }

        previewType = cameraSwitcher.getPreviewType(camSession);
    }

    /**
     * Sets mode 2 first, because the photo-done event (4100) in CameraHandler only finishes a
     * capture in that mode. With the countdown enabled, the delay is read in milliseconds. Without
     * it, the view and the stream are stopped and takePicture is called at once.
     */
    private void startCapture() {
        captureMode = 2;
        if (useCountdown) {
            TimerTask stopPreviewTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread. The stream is stopped only if stopping the view
                    // succeeds, because || skips the second call when the first test is already
                    // true.
                    if (!stopPreviewView() || cameraSwitcher.stopStream(GlobalInfo.getInstance().getCurrentCamera().getCameraHandle())) {
                    }
                }
            };
            Timer countdownTimer = new Timer(true);
            countdownDelay = cameraController.getCurrentCaptureDelay();
            // if delay < 1s, do not show countdown
            if (countdownDelay >= 1000) {
                // A 3000 ms delay schedules ticks at 0, 1000, 2000 and 3000 ms, and the stop task
                // at 2500 ms. At 3000 the task sends message 2 and cancels itself, but that same
                // run still sends its tick message, since cancel() does not return from run.
                countdownText.setVisibility(View.VISIBLE);
                countdownText.setText("倒计时中..." + countdownDelay / 1000);
                // 倒计时Task
                TimerTask countdownTask = new TimerTask() {
                    int elapsedMs = 0;

                    @Override
                    public void run() {
                        if (elapsedMs == countdownDelay) {
                            countdownHandler.sendEmptyMessage(2);
                            cancel();
                        }
                        // AppState.timerState picks the tick style: 54342 sends message 1 (up to
                        // ten steps), 23454 sends message 3 (two steps).
                        if (AppState.timerState == 54342) {
                            countdownHandler.sendEmptyMessage(1);
                        }
                        if (AppState.timerState == 23454) {
                            countdownHandler.sendEmptyMessage(3);
                        }

                        elapsedMs += 1000;
                    }
                };
                countdownTimer.schedule(countdownTask, 0, 1000);
                countdownTimer.schedule(stopPreviewTask, countdownDelay - 500);
            } else {
                if (!stopPreviewView())
                    ;
                if (!cameraSwitcher.stopStream(GlobalInfo.getInstance().getCurrentCamera().getCameraHandle()))
                    ;
            }
            // Submitted as soon as the countdown is scheduled, not after it ends. The executor has
            // a single thread, so submissions run one after another.
            streamTask = executor.submit(new StreamStarter(getActivity(), uiHandler), null);
        } else {

            if (!stopPreviewView())
                ;
            if (!cameraSwitcher.stopStream(GlobalInfo.getInstance().getCurrentCamera().getCameraHandle()))
                ;
            RecordManager.getInstance().takePicture();

        }
    }


    /**
     * Paired with unregisterPreviewReceiver in onStop. A second registration without an unregister
     * in between would repeat deliveries.
     */
    private void registerPreviewReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("stop_preview");
        intentFilter.addAction("show_preview");
        getActivity().registerReceiver(previewReceiver, intentFilter);
    }

    private void unregisterPreviewReceiver() {
        getActivity().unregisterReceiver(previewReceiver);
    }

    /**
     * Offers reconnect or exit. Choosing reconnect shows the progress dialog through message 9 and
     * starts ReconnectTask after one second, repeating every second. If progressDialog still
     * exists after 30 seconds, meaning message 10 never arrived, the timer is cancelled and a
     * non-cancelable dialog ends the activity.
     */
    private void showReconnectDialog() {
        new AlertDialog.Builder(getActivity()).setIcon(R.mipmap.warning)
                .setTitle("警告").setMessage(R.string.dialog_timeout)
                .setPositiveButton(R.string.dialog_btn_reconnect,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                uiHandler.obtainMessage(9).sendToTarget();
                                reconnectTimer = new Timer();
                                java.util.TimerTask reconnectTask = new ReconnectTask();
                                reconnectTimer.schedule(reconnectTask, 1000, 1000);
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialog != null) {
                                            reconnectTimer.cancel();
                                            progressDialog.dismiss();
                                            progressDialog = null;
                                            new AlertDialog.Builder(getActivity())
                                                    .setIcon(R.mipmap.warning)
                                                    .setTitle(R.string.reconnect_failed)
                                                    .setCancelable(false)
                                                    .setPositiveButton(getString(R.string.dialog_btn_exit),
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog,
                                                                                    int which) {
                                                                    getActivity().finish();
                                                                }
                                                            }).show();
                                        }
                                    }
                                }, 30000);
                            }

                        })
                .setNegativeButton(R.string.dialog_btn_exit,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().finish();

                            }
                        }).setCancelable(false).show();
    }

    /**
     * Works in either order relative to onCreateView. If the MJPG view already exists, the tracker
     * is attached now, otherwise initViews attaches it.
     */
    public void setFlyTracker(FollowController flyTracker) {
        this.flyTracker = flyTracker;
        if (mjpgPreview != null) {
            mjpgPreview.setFollowTracker(this.flyTracker);
        }
    }

    public void showMessage(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.show();
    }

    /**
     * Uses camSession, which ReconnectTask replaces with the new connection's handle. startCapture
     * instead stops the stream through the current camera's handle.
     */
    public boolean stopStream() {
        return cameraSwitcher.stopStream(camSession);
    }

    /**
     * Stops whichever preview view matches the cached previewType
     * (134 is the MJPG view, 41 the H264 view) and returns that stop() result. Any other cached
     * type returns false without stopping anything. Every caller that uses it as a gate therefore
     * halts the live view first.
     */
    public boolean stopPreviewView() {
        boolean stopped = false;
        if (previewType == 134) {
            stopped = mjpgPreview.stop();
        } else if (previewType == 41) {
            stopped = h264Preview.stop();
        }
        return stopped;
    }

    /**
     * The card counts as full when the camera reports fewer than one remaining shot. For example,
     * 0 is full and 1 is not.
     */
    public boolean isSdCardFull() {
        int shotRemain = cameraController.getRemainingShots();
        return shotRemain < 1;
    }

    //点击拍照
    public boolean startCaptureIfReady() {
        boolean result = false;

        // prompt user if SD card not exist
        if (!cameraController.isSdCardInserted()) {
            Toast.makeText(getActivity(), R.string.sD_card_does_not_exist, Toast.LENGTH_LONG).show();
        }
        // prompt user if SD card is full
        else if (isSdCardFull()) {
            busy = false;
            Toast.makeText(getActivity(), R.string.sD_card_is_full, Toast.LENGTH_LONG).show();
        } else {
            startCapture();
            result = true;
        }

        return result;
    }

    //视频
    public boolean startRecording() {
        boolean result = false;
        if (!cameraController.isSdCardInserted()) {
            showMessage(getActivity().getString(R.string.dialog_card_removed));
        } else if (cameraController.getFreeSpace() <= 0) {
            showMessage(getActivity().getString(R.string.sD_card_is_full));
        } else {
            result = recordManager.startRecording();
            if (result) {
                captureMode = 4;
            }
            idle = true;
        }

        return result;
    }

    //停止录像
    public boolean stopRecording() {
        boolean result = recordManager.stopRecording();
        if (result) {
            captureMode = 3;
        }
        return result;
    }

    /**
     * Acts only from modes 1, 8 and 7. From any other mode it returns true without doing anything,
     * and the click handlers treat that as success. The view must stop before the stream. A FALSE
     * mode change returns false and keeps the mode, while ABNORMAL still sets mode 3 but leaves
     * the views hidden.
     */
    public boolean switchToVideoPreview() {
        boolean result = false;
        CheckResult changeModeResult = CheckResult.FALSE;
        if ((captureMode == 1)
                || (captureMode == 8)
                || (captureMode == 7)) {
            if (!stopPreviewView()) {
                return result;
            }
            stopStream();
            changeModeResult = changeCameraMode(j.ICH_VIDEO_PREVIEW_MODE);
            if (changeModeResult == CheckResult.FALSE) {
                return result;
            }
            captureMode = 3;
            if (changeModeResult == CheckResult.NORMAL) {
                updatePreviewView();
            }
            GlobalInfo.getInstance().getCurrentCamera().updateProperties();
        }
        return true;
    }

    /**
     * Acts only from modes 3, 8 and 7, following the same stop, change and restart steps as
     * switchToVideoPreview. The return value is true unless the mode is then 4, 5 or 6. For
     * example, calling it while recording (mode 4) skips the block and returns false.
     */
    public boolean switchToStillPreview() {
        boolean result = false;
        CheckResult changeModeResult = CheckResult.FALSE;
        if ((captureMode == 3)
                || (captureMode == 8)
                || (captureMode == 7)) {
            if (!stopPreviewView()) {
                return result;
            }
            stopStream();
            changeModeResult = changeCameraMode(j.ICH_STILL_PREVIEW_MODE);
            if (changeModeResult == CheckResult.FALSE) {
                return result;
            }
            captureMode = 1;
            if (changeModeResult == CheckResult.NORMAL) {
                updatePreviewView();
            }
            cameraController.getRemainingShots();
        }
        return (captureMode != 4
                && captureMode != 5 && captureMode != 6);
    }

    /**
     * Guarded by idle and acting only in modes 1 and 3. The stream is stopped before the view, the
     * opposite of openAlbum's order. The stop results are ignored, so it returns true once the
     * mode check passes.
     */
    public boolean pausePreview() {
        boolean pauseSuccess = false;
        // check busy state
        if (!idle) {
            return pauseSuccess;
        }
        idle = false;
        if ((captureMode != 1)
                && (captureMode != 3)) {
            idle = true;
            return pauseSuccess;
        }
        if (!stopStream()) {

        }
        if (!stopPreviewView()) {

        }
        idle = true;
        pauseSuccess = true;
        return pauseSuccess;
    }

    /**
     * Reapplies the preview mode that matches captureMode and starts the view only on a NORMAL
     * result. Other modes just cycle idle.
     */
    public void resumePreview() {
        if (!idle) {
            return;
        }
        idle = false;
        CheckResult changeModeResult = CheckResult.FALSE;
        if (captureMode == 1) {
            changeModeResult = changeCameraMode(j.ICH_STILL_PREVIEW_MODE);
            if (changeModeResult == CheckResult.NORMAL) {
                updatePreviewView();
            }
        } else if (captureMode == 3) {
            changeModeResult = changeCameraMode(j.ICH_VIDEO_PREVIEW_MODE);
            if (changeModeResult == CheckResult.NORMAL) {
                updatePreviewView();
            }
        }
        idle = true;
    }

    /**
     * Spins the record button while a recording runs. stopRotateAnimation clears it.
     */
    public void startRotateAnimation() {

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.version_image_rotate);
        LinearInterpolator lir = new LinearInterpolator();
        animation.setInterpolator(lir);
        if (animation != null) {
            btnRecord.startAnimation(animation);
        }
    }

    public void stopRotateAnimation() {
        btnRecord.clearAnimation();
    }

    /**
     * The buttons live in the activity's layout, so this must run after the activity has set its
     * content. idleTimer is created here and cancelled in onDestroy.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        actionButton = (Button) getActivity().findViewById(R.id.buttonan);
        tvRecordTime = (TextView) getActivity().findViewById(R.id.tv_record_time);
        btnMode = (ImageButton) getActivity().findViewById(R.id.ibVideo);
        btnTakePhoto = (ImageButton) getActivity().findViewById(R.id.video_start);
        btnSortVideo = (ImageButton) getActivity().findViewById(R.id.sort_video);
        btnRecord = (ImageButton) getActivity().findViewById(R.id.video_starts);
        btnMedia = (ImageButton) getActivity().findViewById(R.id.media);
        wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);


        btnMode.setOnClickListener(this);
        btnTakePhoto.setOnClickListener(this);
        btnSortVideo.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        btnMedia.setOnClickListener(this);
        idleTimer = new Timer(false);
        actionButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ibVideo:
                Log.d("wer","00000");
                if (!idle) {
                    return;
                }
                idle = false;
                // Modes 6 and 8 are caught by this first test, so the else branch below switches
                // to video only from mode 1. focusBeep plays whether or not the switch succeeds.
                if ((captureMode == 3)
                        ||(captureMode == 6)
                        || (captureMode == 8)) {
                    Log.d("wer","111");
                    if (switchToStillPreview()) {
                        btnMode.setBackgroundResource(R.mipmap.moment_videojing);
                        btnTakePhoto.setVisibility(View.VISIBLE);
                        btnRecord.setVisibility(View.GONE);
                        sortMode = false;
                        btnSortVideo.setBackgroundResource(R.mipmap.moment_sort_video_w);
                    }
                    focusBeep.start();

                } else {
                    // still mode, change to video mode
                    if ((captureMode == 1)
                            || (captureMode == 6)
                            || (captureMode == 8)) {
                        Log.d("wer","444");
                        if (switchToVideoPreview()) {
                            Log.d("wer","55");

                            btnMode.setBackgroundResource(R.mipmap.moment_zhaoxiang);
                            btnTakePhoto.setVisibility(View.GONE);
                            btnRecord.setVisibility(View.VISIBLE);
                        }
                        focusBeep.start();
                    }
                }
                idle = true;
                break;
            case R.id.media://媒体
                openAlbum();
                break;
            // Not guarded by idle. The icons and visibility change before, and regardless of, the
            // switch result.
            case R.id.sort_video://分拣
                if(sortVideoActive) {
                    btnTakePhoto.setVisibility(View.VISIBLE);
                    btnRecord.setVisibility(View.GONE);
                    btnSortVideo.setBackgroundResource(R.mipmap.moment_sort_video_w);
                    sortMode = false;
                    sortVideoActive = false;
                    btnMode.setBackgroundResource(R.mipmap.moment_videojing);
                    switchToStillPreview();
                }else{
                    btnRecord.setVisibility(View.VISIBLE);
                    btnTakePhoto.setVisibility(View.GONE);
                    btnSortVideo.setBackgroundResource(R.mipmap.moment_sort_video);
                    sortMode = true;
                    sortVideoActive = true;
                    switchToVideoPreview();
                    btnMode.setBackgroundResource(R.mipmap.moment_zhaoxiang);
                }
                break;
            case R.id.video_start:
                // The record button is hidden and the sound plays before the idle check, so this
                // happens even when the click is then ignored.
                btnRecord.setVisibility(View.GONE);
                timerSound.start();
                if (!idle) {
                    return;
                }
                idle = false;
                // On success idle stays false. CameraHandler sets it back to true when the
                // photo-done event 4100 arrives.
                if (captureMode == 1) {
                    if (startCaptureIfReady()) {
                        Toast.makeText(getActivity(), R.string.taking_pictures, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        idle = true;
                    }
                }
                break;
            // In mode 3 this starts recording, and in mode 4 it stops it. startRecording sets
            // captureMode to 4 itself, and the AppState.cameraState values mark started (1100001)
            // or stopped (1999991).
            case R.id.video_starts:
                btnTakePhoto.setVisibility(View.GONE);
                timerSound.start();
                if (!idle) {
                    return;
                }
                idle = false;
                if (captureMode == 3) {
                    if (startRecording()) {
                        // The auto-stop runs once, ten seconds later. If the fragment is busy at
                        // that moment, nothing happens and the recording continues. If the mode is
                        // no longer 4, the runnable only removes itself.
                        if (sortMode) {
                            // 分拣模式下 10 秒后自动停止录像
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (captureMode == 4) {
                                        if (!idle) {

                                        } else {
                                            idle = false;
                                            focusBeep.start();
                                            if (!stopRecording()) {
                                                idle = true;
                                                return;
                                            }
                                            tvRecordTime.setVisibility(View.GONE);
                                            captureMode = 3;
                                            idle = true;
                                            stopRotateAnimation();
                                            AppState.cameraState = 1999991;
                                        }
                                    }else{
                                        uiHandler.removeCallbacks(this);
                                    }
                                }
                            }, 10*1000);
                        }
                        startRotateAnimation();
                        AppState.cameraState = 1100001;

                    }
                    idle = true;
                } else {
                    if (captureMode == 4) {
                        if (stopRecording()) {
                            stopRotateAnimation();
                            tvRecordTime.setVisibility(View.GONE);
                            AppState.cameraState = 1999991;
                        }
                        idle = true;
                    }
                }
                break;
            default:
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.preview, null);
        initViews(v);
        initCameras();
        initCamera();

        focusBeep = MediaPlayer.create(getActivity(), R.raw.focusbeep);
        timerSound = MediaPlayer.create(getActivity(), R.raw.camera_timer);
        clickSound = MediaPlayer.create(getActivity(), R.raw.camera_click);
        touchLayout = (RelativeLayout) v.findViewById(R.id.lina);
        touchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d("坐标", "坐标===12121=");
                        System.out.println("---action down-----");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        System.out.println("---action move-----");
                        break;
                    case MotionEvent.ACTION_UP:
                        System.out.println("---action up-----");
                        // On touch-up the position is saved. When AppState.rockerState is 4, x is
                        // passed to MainActivity.centerRollFromX and y to adjustAuxFromY.
                        // Returning true consumes every touch event in this layout.
                        Log.d("zt", "onTouch======1111=========" + event.getX() + event.getY() + TouchState.describe());
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                        if (AppState.rockerState == 4) {
                            Log.d("坐标", "坐标====");
                            MainActivity.centerRollFromX(touchX);
                            Log.d("坐标", "坐标====1");

                            MainActivity.adjustAuxFromY(touchY);
                            Log.d("坐标", "坐标====2");
                        } else if (AppState.rockerState == 3) {
                        }
                        break;
                    default:
                        break;
                }
                return true;

            }
        });

        return v;

    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        // Recording is stopped before the view and session are torn down. The SDK session is
        // closed after the listeners are removed.
        if (captureMode == 4) {
            stopRecording();
        }
        if (!stopPreviewView()) {
            idle = true;
        }
        if (!stopStream()) {

        }
        // The field is cleared so that a later onStart after the album starts a fresh thread
        // object.
        if (previewThread != null) {
            previewThread.interrupt();
            previewThread = null;
        }
        eventDispatcher.removeEventListener(17);
        eventDispatcher.removeEventListener(36);
        eventDispatcher.removeEventListener(35);
        eventDispatcher.removeEventListener(82);
        eventDispatcher.removeEventListener(34);
        eventDispatcher.removeEventListener(1);
        eventDispatcher.removeEventListener(33);
        eventDispatcher.removeEventListener(74);
        eventDispatcher.removeEventListener(81);
        eventDispatcher.removeCustomEventListener(20481);
        eventDispatcher.removeEventListener(99);
        GlobalInfo.getInstance().getCurrentCamera().getCameraHandle().close();
        // The idle timer, the executor and the three sounds go with the fragment.
        idleTimer.cancel();
        executor.shutdown();
        if (focusBeep != null)
            focusBeep.release();
        if (timerSound != null)
            timerSound.release();
        if (clickSound != null)
            clickSound.release();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // GlobalInfo holds an activity reference, which is refreshed on each resume after other
        // screens may have replaced it.
        super.onResume();
        globalInfo.setActivity(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();

        // After the album, the whole preview setup is redone because openAlbum removed the
        // listeners. Otherwise only a view that onStop stopped is restarted.
        if (openedAlbum) {
            previewThread = new PreviewThread();
            previewThread.start();
        } else {
            if (resumeNeeded) {
                updatePreviewView();
                resumeNeeded = false;
            }
        }
        registerPreviewReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        // resumeNeeded is set only when a view was really stopped, so onStart does not start a
        // view that was not running.
        if (stopPreviewView()) {
            resumeNeeded = true;
        }
        unregisterPreviewReceiver();
    }


    @SuppressLint("HandlerLeak")
    private class CameraHandler extends Handler {
        public void handleMessage(Message msg) {
            CheckResult changeModeResult = CheckResult.FALSE;
            switch (msg.what) {
                case 1:
                case 4098:
                    break;
                case 4:
                    if ((captureMode != 4)
                            && (captureMode != 5)) {
                        break;
                    }
                    tvRecordTime.setVisibility(View.VISIBLE);
                    // Shows the field elapsedSeconds rather than msg.arg1. Both hold the value
                    // from the same tick.
                    tvRecordTime.setText(TimeFormatter.format(elapsedSeconds));
                    break;
                case 9:
                    progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage(getString(R.string.message_reconnect));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    break;
                case 10:
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    break;
                case 4099:
                    if ((captureMode != 4)
                            && (captureMode != 5)) {
                        break;
                    }
                    // Stops recording when the event arrives in mode 4 or 5, returns to video
                    // preview mode 3 and cancels the clock.
                    recordManager.stopRecording();
                    captureMode = 3;
                    if (elapsedTimer != null) {
                        elapsedTimer.cancel();
                    }
                    cameraController.getFreeSpace();
                    break;
                case 4100:
                    if (captureMode == 2) {
                        clickSound.start();
                        Toast.makeText(getActivity(), R.string.photo_end, Toast.LENGTH_SHORT).show();
                        // Completes a photo started from mode 2. idle is restored even if the mode
                        // change fails. On FALSE the mode stays 2, while ABNORMAL and NORMAL both
                        // return to 1, and only NORMAL restarts the view.
                        changeModeResult = changeCameraMode(j.ICH_STILL_PREVIEW_MODE);
                        idle = true;
                        if (changeModeResult != CheckResult.FALSE) {
                            if (changeModeResult == CheckResult.NORMAL) {
                                updatePreviewView();
                            }
                            captureMode = 1;
                            cameraController.getRemainingShots();
                        }
                        break;
                    }
                    if (captureMode == 6) {
                        cameraController.getRemainingShots();
                    }
                    break;
                case 4101:
                    if (captureMode != 6) {
                    }
                    break;
                case 4103:
                    if (captureMode == 3) {
                        captureMode = 4;
                        break;
                    }
                    if (captureMode == 7) {
                    }
                    break;
                case 4104:
                    showReconnectDialog();
                    break;
                case 4105:
                    // Mode 5 ends in 7 and mode 6 ends in 8. The query after each switch refreshes
                    // free space or remaining shots.
                    if (captureMode == 5) {
                        recordManager.stopRecording();
                        captureMode = 7;
                        cameraController.getFreeSpace();
                        break;
                    }
                    if (captureMode == 6) {
                        recordManager.stopRecording();
                        captureMode = 8;
                        cameraController.getRemainingShots();
                    }
                    break;
                case 4107:
                    // Starts the recording clock from zero. startElapsedTimer still applies its
                    // feature and mode checks.
                    startElapsedTimer(0);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }


    /**
     * Created in onActivityCreated and cancelled in onDestroy.
     */
    private Timer idleTimer;


    /**
     * Static, so a replacement made by ReconnectTask is the one that openAlbum, onDestroy and
     * later threads use.
     */
    public static EventDispatcher eventDispatcher;
    private PreviewH264 h264Preview;
    private PreviewMjpg mjpgPreview;
    PreviewThread previewThread;

    /**
     * Background setup of the preview. The camera's own recording state takes priority over
     * captureMode. A FALSE mode change returns early, leaving idle false and no listeners
     * registered. A NORMAL result posts message 1 so the view starts on the main thread. Mode 8
     * matches no branch, so the result stays FALSE, no view is started, but the listeners are
     * added and idle returns to true.
     */
    private class PreviewThread extends Thread {

        @Override
        public void run() {
            super.run();
            busy = false;
            idle = false;
            CheckResult result = CheckResult.FALSE;
            saveSettings();
            cameraController.getRemainingShots();
            cameraController.getFreeSpace();
            // If the camera is already recording, the screen takes mode 4 and the clock resumes
            // from the camera's elapsed count.
            if (statusManager.isRecording()) {
                captureMode = 4;
                result = changeCameraMode(j.ICH_VIDEO_PREVIEW_MODE);
                if (result == CheckResult.FALSE) {
                    return;
                }
                startElapsedTimer(cameraController.getElapsedSeconds());
            } else if (captureMode == 3) {
                result = changeCameraMode(j.ICH_VIDEO_PREVIEW_MODE);
                if (result == CheckResult.FALSE) {
                    return;
                }
            } else if (captureMode == 1) {
                result = changeCameraMode(j.ICH_STILL_PREVIEW_MODE);
                if (result == CheckResult.FALSE) {
                    return;
                }
            } else if (captureMode == 6) {
                result = changeCameraMode(j.ICH_TIMELAPSE_STILL_PREVIEW_MODE);
                if (result == CheckResult.FALSE) {
                    return;
                }
            }
            if (result == CheckResult.NORMAL) {
                stateHandler.obtainMessage(1).sendToTarget();
            }
            eventDispatcher.addEventListener(17);
            eventDispatcher.addEventListener(36);
            eventDispatcher.addEventListener(34);
            eventDispatcher.addEventListener(33);
            eventDispatcher.addEventListener(82);
            eventDispatcher.addEventListener(35);
            eventDispatcher.addEventListener(1);
            eventDispatcher.addEventListener(74);
            eventDispatcher.addEventListener(81);
            eventDispatcher.addCustomEventListener(20481);
            eventDispatcher.addEventListener(99);
            idle = true;
        }

    }

    /**
     * Each timer run starts a thread that waits until the phone is back on the saved network, then
     * cancels the timer so only one attempt proceeds. It pauses 1.5 seconds, tears down the view,
     * the stream and the listeners, releases the camera and opens a new connection. A connection
     * that is not open or not ready posts message 1 and ends, and since the timer is already
     * cancelled there is no further try.
     */
    private class ReconnectTask extends TimerTask {

        @Override
        public void run() {
            new Thread() {
                @Override
                public void run() {
                    // The saved SSID is later set from this same getSSID call, so both sides of
                    // the comparison come in the same format.
                    String wifiName = wifiManager.getConnectionInfo().getSSID();
                    if (!GlobalInfo.getInstance().getSsid().equals(wifiName)) {
                        return;
                    }
                    reconnectTimer.cancel();
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    if (!stopPreviewView())
                        ;
                    if (!stopStream())
                        ;
                    eventDispatcher.removeEventListener(17);
                    eventDispatcher.removeEventListener(36);
                    eventDispatcher.removeEventListener(35);
                    eventDispatcher.removeEventListener(82);
                    eventDispatcher.removeEventListener(34);
                    eventDispatcher.removeEventListener(1);
                    eventDispatcher.removeEventListener(33);
                    eventDispatcher.removeEventListener(74);
                    eventDispatcher.removeEventListener(81);
                    eventDispatcher.removeCustomEventListener(20481);
                    eventDispatcher.removeEventListener(99);
                    GlobalInfo.getInstance().getCurrentCamera().release();
                    CameraConnection connection = new CameraConnection();
                    if (!connection.getCameraHandle().isOpen()) {
                        uiHandler.obtainMessage(1).sendToTarget();
                        return;
                    } else {
                        if (!connection.getCameraHandle().isReady()) {
                            uiHandler.obtainMessage(1).sendToTarget();
                            return;
                        }
                        GlobalInfo.getInstance().setCurrentCamera(connection);
                        connection.initialize();
                        // Sends the phone's time when feature 20497 is supported, and otherwise
                        // when 55299 is. The text is formatted as yyyyMMdd HHmmss, the space is
                        // replaced with T, and ".0" is appended.
                        if (CameraController.getInstance().isFeatureSupported(20497)) {
                            long currentTime = System.currentTimeMillis();
                            Date date = new Date(currentTime);
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
                            String dateText = dateFormat.format(date);
                            dateText = dateText.replaceAll(" ", "T");
                            dateText = dateText + ".0";
                            CameraController.getInstance().syncDateTime(dateText);
                        } else if (CameraController.getInstance().isFeatureSupported(55299)) {
                            long currentTime = System.currentTimeMillis();
                            Date date = new Date(currentTime);
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
                            String dateText = dateFormat.format(date);
                            dateText = dateText.replaceAll(" ", "T");
                            dateText = dateText + ".0";
                            CameraController.getInstance().syncTime(dateText);
                        }
                        GlobalInfo.getInstance().setSsid(wifiManager.getConnectionInfo().getSSID());
                        GlobalInfo.getInstance().setActivity(getActivity());
                        // The fields are refreshed from the new connection so that stopStream and
                        // mode changes target it. The countdown flag and cache time are recomputed
                        // just as in initCamera.
                        camSession = GlobalInfo.getInstance().getCurrentCamera().getCameraHandle();
                        cameraController = CameraController.getInstance();
                        cameraSwitcher = CameraSwitcher.getInstance();
                        if (cameraController.isFeatureSupported(55280) && cameraController.isSettingSupported(1)) {
                            useCountdown = true;
                        }
                        cacheTime = cameraController.getCacheTime();
                        if (cacheTime < 200) {
                            cacheTime = 200;
                        }
                        b_2.a().a(cacheTime, 200);
                        // Posted to the main thread because it starts preview views. The new
                        // dispatcher replaces the static one, and the same eleven listeners are
                        // added again.
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (captureMode == 3) {
                                    CheckResult result = changeCameraMode(j.ICH_VIDEO_PREVIEW_MODE);
                                    if (result == CheckResult.FALSE) {
                                        return;
                                    }
                                    if (result == CheckResult.NORMAL) {
                                        if (videoFlag) {
                                            updatePreviewView();
                                        } else {
                                            updatePreviewView();
                                        }
                                    }
                                } else if (captureMode == 1) {
                                    CheckResult result = changeCameraMode(j.ICH_STILL_PREVIEW_MODE);
                                    if (result == CheckResult.FALSE) {
                                        return;
                                    }
                                    if (result == CheckResult.NORMAL) {
                                        updatePreviewView();
                                    }
                                }
                                eventDispatcher = new EventDispatcher(uiHandler);
                                eventDispatcher.addEventListener(17);
                                eventDispatcher.addEventListener(36);
                                eventDispatcher.addEventListener(34);
                                eventDispatcher.addEventListener(33);
                                eventDispatcher.addEventListener(82);
                                eventDispatcher.addEventListener(35);
                                eventDispatcher.addEventListener(1);
                                eventDispatcher.addEventListener(74);
                                eventDispatcher.addEventListener(81);
                                eventDispatcher.addCustomEventListener(20481);
                                eventDispatcher.addEventListener(99);
                                // Dismisses the progress dialog. After that, the 30-second failure
                                // check in showReconnectDialog finds progressDialog null and does
                                // nothing.
                                uiHandler.obtainMessage(10).sendToTarget();
                            }
                        });
                    }

                }
            }.start();
        }

    }

}
