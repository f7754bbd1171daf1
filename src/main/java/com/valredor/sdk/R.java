package com.valredor.sdk;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020696;
        public static final int sc_default=0x7f02084b;
    }
    public static final class id {
        public static final int button1=0x7f0e07c9;
        public static final int button2=0x7f0e07ca;
        public static final int button3=0x7f0e07cb;
        public static final int button4=0x7f0e07cc;
        public static final int imageView1=0x7f0e00f9;
    }
    public static final class layout {
        public static final int layout_main=0x7f040204;
    }
    public static final class string {
        public static final int app_name=0x7f0701d3;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a00c3;
        public static final int AppTheme=0x7f0a00c4;
    }
}
