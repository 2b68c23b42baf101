/*
 * Shows a web page inside the app under a title. The title, the link and an optional screen
 * orientation come from the starting intent. onCreate reads these extras and sets the title.
 * onResume sets up the WebView and loads the link only on the first resume, keeping the page
 * hidden behind a loading dialog until progress reaches 100. Links in the page open in the same
 * WebView, and the back button steps through the page history before leaving the activity.
 */
package com.evvitia.galileo.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evvitia.galileo.R;
import com.evvitia.galileo.utils.AppActivity;

public class ActWebview extends AppActivity {

    @BindView(R.id.txt_titolo)
    TextView txt_titolo;

    @BindView(R.id.web_view)
    WebView web_view;


    private String link;

    /**
     * Portrait is the default when the intent carries no orientation extra.
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        Bundle b = i.getExtras();

        String title = b.getString("title");
        link = b.getString("link");
        // A missing orientation falls back to portrait, while a missing title or link comes back
        // as null.
        orientation = b.getInt("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        log.i(link);

        setContentView(R.layout.activity_webview, true);

        ButterKnife.bind(this);

        txt_titolo.setText(title);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onResume() {
        super.onResume();
        if (web_view.getUrl() != null) return; // the page reached stays when the user comes back

        // The view stays hidden and the loading dialog shows until the progress callback reports
        // 100.
        web_view.setBackgroundColor(Color.TRANSPARENT);
        web_view.setVisibility(View.GONE);
        loading.show(getString(R.string.loading_in_progress), getString(R.string.please_wait));

        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        web_view.getSettings().setUseWideViewPort(true);
        web_view.getSettings().setLoadWithOverviewMode(true);

        // Handling every link here keeps navigation inside this WebView and shows the loading
        // dialog again for each new page.
        web_view.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                web_view.setVisibility(View.GONE);
                loading.show(getString(R.string.loading_in_progress), getString(R.string.please_wait));
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Makes the page visible when it finishes. The loading dialog, though, is
                // dismissed only by the progress callback below.
                view.setVisibility(View.VISIBLE);
            }

        });

        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);

                // Progress 100 marks a finished load. In this class it is the only place that
                // dismisses the loading dialog.
                if (progress == 100) {
                    loading.dismiss();
                    web_view.setVisibility(View.VISIBLE);
                }
            }
        });

        web_view.loadUrl(link);
        web_view.setPadding(0, 0, 0, 0);


        // The intent's orientation is applied on the first resume, after loading has started.
        setRequestedOrientation(orientation);
    }

    @Override
    public void onBackPressed() {

        WebBackForwardList webViewHistory = web_view.copyBackForwardList();
        log.i(web_view.getUrl());
        // Index 0 is the first page loaded. Above that, back goes through the page's own
        // JavaScript history; otherwise the activity closes normally.
        if (webViewHistory.getCurrentIndex() > 0) {

            //va indietro
            web_view.loadUrl("javascript: history.back()");
        } else {
            super.onBackPressed();
        }
    }

}
