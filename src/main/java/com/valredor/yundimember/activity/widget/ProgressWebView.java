/*
 * Adds a horizontal ProgressBar as a child of the WebView and drives it from a WebChromeClient,
 * which also forwards each page title to the listener set with setWebViewListener. The client is
 * installed in the constructor, so a later setWebChromeClient call would replace both behaviours.
 */
package com.valredor.yundimember.activity.widget;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.valredor.yundimember.R;

/**
 * WebView with a thin loading bar along its top edge; page titles are passed to the
 * WebViewListener.
 */
public class ProgressWebView extends WebView {

    public interface WebViewListener {
        void onReceivedTitle(WebView view, String title);
    }

    /**
     * Child of this WebView, shown while a page loads and hidden at 100.
     */
    private ProgressBar mProgressBar;
    private WebViewListener mWebViewListener;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // ClipDrawable reveals the colour from the left in proportion to its level, which
        // ProgressBar sets from the progress; 40 of 100 shows the left 40% of the bar.
        mProgressBar.setProgressDrawable(new ClipDrawable(
                new ColorDrawable(context.getResources().getColor(R.color.app_base_color)), Gravity.LEFT, ClipDrawable.HORIZONTAL));
        // The height is 5 raw pixels, not scaled by density.
        mProgressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5));
        addView(mProgressBar);
        getSettings().setJavaScriptEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 means loading is done; any other value shows the bar again, so the
                // next page load brings it back.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(GONE);
                } else {
                    mProgressBar.setVisibility(VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // With no listener set, titles are simply dropped.
                if (mWebViewListener != null) {
                    mWebViewListener.onReceivedTitle(view, title);
                }
            }
        });
    }

    public void setWebViewListener(WebViewListener webViewListener) {
        this.mWebViewListener = webViewListener;
    }
}
