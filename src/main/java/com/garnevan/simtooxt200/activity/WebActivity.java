/*
 * Shows a fixed public web page in a WebView with JavaScript and DOM storage enabled. Link
 * navigation stays inside the view, and downloads go to another app through a view intent. The
 * back key steps back through the page history before closing the screen, and onDestroy clears the
 * history and destroys the view.
 */
package com.garnevan.simtooxt200.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnevan.simtooxt200.R;
import com.garnevan.simtooxt200.view.LoadingDialog2;

public class WebActivity extends AppCompatActivity {


    private Context context;
    private WebView webView;

    private void initWebView() {
        // The loading dialog is shown before the page loads. It is dismissed when a page has
        // finished loading, or in shouldOverrideUrlLoading, when a link navigation is intercepted.
        showLoadingDialog(true);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl("https://uas.caac.gov.cn");
        webView.setDownloadListener(new DownloadStarter());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadingDialog.dismiss();
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Replaced each time showLoadingDialog runs; the WebView callbacks dismiss whichever dialog is
     * current.
     */
    public LoadingDialog2 loadingDialog;

    public void showLoadingDialog(boolean cancelable) {
        loadingDialog = LoadingDialog2.show(context, R.string.on_connections, cancelable, null);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = (WebView) findViewById(R.id.webview);
        // Must be set before initWebView, because showLoadingDialog builds its dialog from this
        // context.
        context = WebActivity.this;
        initWebView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.clearHistory();
            webView.destroy();
            // Setting the field to null after destroy lets the null check skip a second teardown.
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // canGoBack is true only when this view has earlier history; otherwise back closes
                // the activity.
                if (webView.canGoBack() == true) {
                    Log.d("服务", "ss==" + webView.canGoBack());
                    webView.goBack();
                } else {
                    finish();
                }

                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }


    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it; the user agent, content
     * disposition, MIME type and length are not used.
     */
    private class DownloadStarter implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

}
