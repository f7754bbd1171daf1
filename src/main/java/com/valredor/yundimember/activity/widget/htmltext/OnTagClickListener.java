/*
 * Click callbacks for tags. An image tap passes the whole URL list plus the tapped index.
 */
package com.valredor.yundimember.activity.widget.htmltext;

import android.content.Context;

import java.util.List;

public interface OnTagClickListener {

        void onImageClick(Context context, List<String> imageUrlList, int position);

        void onLinkClick(Context context, String url);

}
