/*
 * from stores the source, setOnTagClickListener stores the listener, and into does all the work:
 * it parses the HTML, lays click spans over every picture and link, and hands the result to the
 * TextView. The listener field is read when a tap happens, not when into runs.
 */
package com.valredor.yundimember.activity.widget.htmltext;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows HTML in a TextView; taps on links and pictures go to the OnTagClickListener.
 * Usage: HtmlText.from(html).setOnTagClickListener(listener).into(textView).
 */
public class HtmlText {

    private final String mSource;
    private OnTagClickListener mOnTagClickListener;

    private HtmlText(String source) {
        this.mSource = source;
    }

    public static HtmlText from(String source) {
        return new HtmlText(source);
    }

    public HtmlText setOnTagClickListener(OnTagClickListener listener) {
        this.mOnTagClickListener = listener;
        return this;
    }

    public void into(final TextView textView) {
        // A null source shows as empty text.
        Spanned spanned = Html.fromHtml(mSource == null ? "" : mSource);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        // One list of every picture source, shared by all picture spans, so a tap reports the
        // whole set plus the tapped index; the second of three pictures gives position 1.
        final List<String> imageUrls = new ArrayList<String>();
        ImageSpan[] images = builder.getSpans(0, builder.length(), ImageSpan.class);
        for (ImageSpan image : images) {
            imageUrls.add(image.getSource());
        }
        for (int i = 0; i < images.length; i++) {
            final int position = i;
            int start = builder.getSpanStart(images[i]);
            int end = builder.getSpanEnd(images[i]);
            // The ImageSpan stays, so the picture still draws; the ClickableSpan over the same
            // range only adds the tap.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onImageClick(widget.getContext(), imageUrls, position);
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (final URLSpan link : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(link);
            int end = builder.getSpanEnd(link);
            // The URLSpan is removed so its own click, which opens the link, no longer runs; the
            // ClickableSpan hands the URL to the listener instead.
            builder.removeSpan(link);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (mOnTagClickListener != null) {
                        // With no listener set, a tap does nothing.
                        mOnTagClickListener.onLinkClick(widget.getContext(), link.getURL());
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
        // Without LinkMovementMethod the TextView delivers no taps to ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
