/* Stand-in for the Weex SDK, which is not served here (a renderer: plain stand-in that lets the code run): only the members this app calls, written from its callers. */
package com.taobao.weex;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;

/** Settings for WXSDKEngine.initialize. */
public class InitConfig {
    private IWXImgLoaderAdapter mImgAdapter;

    public IWXImgLoaderAdapter getImgAdapter() {
        return mImgAdapter;
    }

    public static class Builder {
        private IWXImgLoaderAdapter mImgAdapter;

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            mImgAdapter = adapter;
            return this;
        }

        public InitConfig build() {
            InitConfig config = new InitConfig();
            config.mImgAdapter = mImgAdapter;
            return config;
        }
    }
}
