package com.cy.bytw.uc;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int ssdk_auth_title_back=0x7f020002;
        public static final int ssdk_back_arr=0x7f020003;
        public static final int ssdk_logo=0x7f020004;
        public static final int ssdk_oks_classic_bluetooth=0x7f020005;
        public static final int ssdk_oks_classic_check_checked=0x7f020006;
        public static final int ssdk_oks_classic_check_default=0x7f020007;
        public static final int ssdk_oks_classic_qq=0x7f020008;
        public static final int ssdk_oks_classic_qzone=0x7f020009;
        public static final int ssdk_oks_classic_sinaweibo=0x7f02000a;
        public static final int ssdk_oks_classic_tencentweibo=0x7f02000b;
        public static final int ssdk_oks_classic_wechat=0x7f02000c;
        public static final int ssdk_oks_classic_wechatfavorite=0x7f02000d;
        public static final int ssdk_oks_classic_wechatmoments=0x7f02000e;
        public static final int ssdk_title_div=0x7f02000f;
    }
    public static final class string {
        public static final int app_name=0x7f030000;
    }
}
