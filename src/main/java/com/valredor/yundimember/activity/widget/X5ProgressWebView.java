/*
 * Extends the Tencent X5 WebView with a thin horizontal progress bar added as a child at the top
 * of the page. The chrome client installed in the constructor fills the bar as the page loads and
 * hides it at 100. That client also forwards page titles to an optional listener. Scroll changes
 * move the bar by the scroll offset so it stays in view.
 */
package com.valredor.yundimember.activity.widget;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.valredor.yundimember.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

public class X5ProgressWebView extends WebView {

    private ProgressBar progressbar;
    private WebViewListener mWebViewListener;

    public X5ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The clip drawable reveals its colour from the left in proportion to the progress level,
        // so a progress of 40 out of 100 shows the left 40% of the bar.
        ClipDrawable drawable = new ClipDrawable(new ColorDrawable(context.getResources().getColor(R.color.app_base_color)), Gravity.LEFT, ClipDrawable.HORIZONTAL);
        progressbar.setProgressDrawable(drawable);
        // The height is 5 pixels, not dp, so the bar looks thinner on denser screens.
        progressbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5));

        addView(progressbar);
        // Setting another chrome client later replaces this one, which stops both the progress
        // updates and the title callbacks.
        setWebChromeClient(new MyWebChromeClient());
    }

    public WebViewListener getWebViewListener() {
        return mWebViewListener;
    }

    public void setWebViewListener(WebViewListener mWebViewListener) {
        this.mWebViewListener = mWebViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The bar is shifted by the scroll offsets on each scroll, so it keeps its size and
        // stays at the top left of the visible area.
        ViewGroup.LayoutParams lp = progressbar.getLayoutParams();
        progressbar.setTranslationX(l);
        progressbar.setTranslationY(t);
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden; any later value below 100, as on a new load, shows it
            // again and sets the fill.
            if (newProgress == 100) {
                progressbar.setVisibility(GONE);
            } else {
                if (progressbar.getVisibility() == GONE)
                    progressbar.setVisibility(VISIBLE);
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // Titles reach the listener only after the superclass has handled them.
            if (mWebViewListener != null) {
                mWebViewListener.onReceivedTitle(view, title);
            }
        }
    }

    public interface WebViewListener {

        void onReceivedTitle(WebView view, String title);

    }
}
