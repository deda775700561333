/*
 * Entry screen that asks once for location and storage permissions, loads OpenCV and starts the
 * drone link each time it starts. Its buttons connect the camera or open the guide, media and web
 * screens. Connecting runs on a worker thread that creates or reuses a CameraConnection, registers
 * it globally and syncs the camera clock. The worker reports to statusHandler with code 6 for
 * connecting, 0 for success or 1 for failure. The main thread then closes the dialog and either
 * records the Wi-Fi SSID and opens MainActivity, or re-enables the connect button and shows a
 * toast.
 */
package com.garnevan.simtooxt200.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garnevan.simtooxt200.DroneManager;
import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.STDroidPlannerApp;
import com.garnevan.simtooxt200.camera.device.CameraConnection;
import com.garnevan.simtooxt200.camera.control.CameraController;
import com.garnevan.simtooxt200.camera.global.App.GlobalInfo;
import com.garnevan.simtooxt200.util.PrefsHelper;
import com.garnevan.simtooxt200.view.ConnectingDialog;
import com.garnevan.simtooxt200.view.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.opencv.android.OpenCVLoader;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Because dispatchMessage is overridden, every message dismisses loadingDialog whatever its
     * code. The null and showing checks make repeated requests harmless.
     */
    private Handler dialogDismissHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    };

    /**
     * Created on the first connect and reused after a release on later attempts; released and
     * cleared in onDestroy.
     */
    public CameraConnection cameraConnection;
    public ConnectingDialog connectingDialog;


    private LoadingDialog loadingDialog;
    private ImageView webIcon;
    private ImageButton mediaModeButton, userButton;
    private Button connectButton;
    private STDroidPlannerApp plannerApp;
    private DroneManager droneManager;
    private SharedPreferences prefs;
    private TextView mediaText;
    private int retryCount = 0;
    private Context context;
    private WebView webView;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraConnection != null) {
            cameraConnection.release();
            cameraConnection = null;
        }
    }

    /**
     * Must run in onCreate, because onStart calls getLink on the manager stored here. The second
     * assignment takes the manager from the application singleton.
     */
    private void initPlanner() {
        plannerApp = (STDroidPlannerApp) getApplication();
        droneManager = plannerApp.getDroneManager();
        droneManager = STDroidPlannerApp.getInstance().getDroneManager();

    }

    private void bindSplashClicks() {
        connectButton.setOnClickListener(this);
        mediaModeButton.setOnClickListener(this);
        userButton.setOnClickListener(this);
        mediaText.setOnClickListener(this);
        webIcon.setOnClickListener(this);
    }

    private void initSplashViews() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        mediaModeButton = (ImageButton) findViewById(R.id.mediaMode);
        userButton = (ImageButton) findViewById(R.id.user);
        mediaText = (TextView) findViewById(R.id.tvMedia);
        connectButton = (Button) findViewById(R.id.connect);
    }

    /**
     * Created on the main thread without an explicit Looper, so handleMessage runs there and may
     * touch views even though the messages come from the worker. Message 6 is queued before the
     * worker starts, so the connecting dialog exists by the time code 0 or 1 calls
     * dismissWaitDialog.
     */
    private final Handler statusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e("AppStart", "what =  " + msg.what);
            switch (msg.what) {
                case 1:
                    dismissWaitDialog();
                    connectButton.setClickable(true);
                    Toast.makeText(getApplicationContext(), R.string.Connection_failed, Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    dismissWaitDialog();
                    goToMainActivity();
                    break;
                case 6:
                    connectButton.setClickable(false);
                    showConnectDialog(false);
                    break;

            }
        }
    };

    /**
     * Sending 6 first disables the connect button until either outcome re-enables it.
     */
    private void connectInBackground() {
        statusHandler.obtainMessage(6).sendToTarget();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A previous connection is released but the same object is kept, so its camera
                // handle is checked afresh below.
                if (null == cameraConnection) {
                    cameraConnection = new CameraConnection();
                } else {
                    cameraConnection.release();
                }
                // Success requires the handle to be both open and ready; if either check fails,
                // code 1 is reported.
                if (cameraConnection.getCameraHandle().isOpen()) {
                    if (cameraConnection.getCameraHandle().isReady()) {
                        GlobalInfo.getInstance().setCurrentCamera(cameraConnection);
                        cameraConnection.initialize();
                        // Sync the camera clock with the phone's time, using whichever command the camera supports
                        if (CameraController.getInstance().isFeatureSupported(20497)) {
                            long currentTime = System.currentTimeMillis();
                            Date mDate = new Date(currentTime);
                            // Both branches format the phone's local time the same way. The
                            // pattern gives eight date digits, a space and six time digits; the
                            // space becomes T and ".0" is appended, giving a value shaped like
                            // yyyyMMddTHHmmss.0.
                            SimpleDateFormat mSimpleFormatter = new SimpleDateFormat("yyyyMMdd HHmmss");
                            String formattedDate = mSimpleFormatter.format(mDate);
                            String datetime = formattedDate.replaceAll(" ", "T") + ".0";
                            CameraController.getInstance().syncDateTime(datetime);
                        } else if (CameraController.getInstance().isFeatureSupported(55299)) {
                            long currentTime = System.currentTimeMillis();
                            Date mDate = new Date(currentTime);
                            SimpleDateFormat mSimpleFormatter = new SimpleDateFormat("yyyyMMdd HHmmss");
                            String formattedDate = mSimpleFormatter.format(mDate);
                            String datetime = formattedDate.replaceAll(" ", "T") + ".0";
                            CameraController.getInstance().syncTime(datetime);
                        }
                        // Reached after initialisation whether or not either clock feature is
                        // supported, so a camera that supports neither still counts as connected.
                        statusHandler.obtainMessage(0).sendToTarget();

                    } else {
                        statusHandler.obtainMessage(1).sendToTarget();
                    }
                } else {
                    statusHandler.obtainMessage(1).sendToTarget();
                }
            }
        }).start();

    }


    private void dismissWaitDialog() {
        connectingDialog.dismiss();
    }


    private void requestStartupPermissions() {
        // The flag is set before the request, so the permission dialog appears only on the first
        // run, whatever the user answers. On versions before M the flag is still set but nothing
        // is requested.
        boolean hasSplashed = PrefsHelper.getBoolean(this, "hasguids", false);
        Log.d("权限", "111" + hasSplashed);
        if (!hasSplashed) {
            PrefsHelper.putBoolean(this, "hasguids", true);
            Log.d("权限", "2222" + hasSplashed);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            }
        }
    }


    public void showConnectDialog(boolean cancelable) {
        // Uses the context field set in onCreate. Clicks can only reach this method after onCreate
        // has returned, so the field is set by then.
        connectingDialog = ConnectingDialog.show(context, R.string.on_connection, cancelable, null);
    }

    protected void goToMainActivity() {
        // Records the SSID of the current Wi-Fi connection in GlobalInfo and re-enables connect so
        // a later return here allows another attempt. This activity is not finished.
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiInfo.getSSID();

        GlobalInfo.getInstance().setSsid(ssid);
        connectButton.setClickable(true);
        startActivity(new Intent(SplashActivity.this, MainActivity.class));

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.connect:
                connectInBackground();
                com.garnevan.simtooxt200.state.AppState.connectMode = 1;
                break;
            case R.id.user:
                startActivity(new Intent(SplashActivity.this, GuidActivity.class));
                break;
            case R.id.mediaMode:
            // The media icon and its text label share one destination.
            case R.id.tvMedia:
                startActivity(new Intent(SplashActivity.this, MediaActivity.class));
                break;
            case R.id.ib_web:
                startActivity(new Intent(SplashActivity.this, WebActivity.class));
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        webIcon = (ImageView) findViewById(R.id.ib_web);
        requestStartupPermissions();
        if (STDroidPlannerApp.getInstance().isChinese(this)) {
            webIcon.setImageResource(R.drawable.moment_wen_zh);
        } else {
            webIcon.setImageResource(R.drawable.moment_wen_zh);
        }
        webView = (WebView) findViewById(R.id.webview);


        // initDebug loads the OpenCV native libraries bundled with the app. A failure is only
        // logged, and startup continues.
        if (!OpenCVLoader.initDebug()) {
            Log.e("log_wons", "OpenCV init error");
        }
        initSplashViews();
        bindSplashClicks();
        initPlanner();
        context = SplashActivity.this;
        GlobalInfo.getInstance().setActivity(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including each return from another screen, not only after creation.
        droneManager.getLink().start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;

        switch (keyCode) {
            // Back finishes the activity directly instead of using the default back handling.
            case KeyEvent.KEYCODE_BACK:
                finish();
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123: {
                // Only the first result is checked; given the order of the request, that is
                // ACCESS_FINE_LOCATION. Denying any of the other permissions shows no toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "No CAMERA or AudioRecord permission", Toast.LENGTH_LONG).show();
                }
            }
            break;
            default:
                break;
        }
    }
}
