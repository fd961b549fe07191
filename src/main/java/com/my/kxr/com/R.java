package com.my.kxr.com;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static int app_icon = 0x7f020000;
        public static int bjj = 0x7f020001;
        public static int chh = 0x7f020002;
        public static int default_image = 0x7f020003;
        public static int fhh = 0x7f020004;
        public static int fhj = 0x7f020005;
        public static int ghh = 0x7f020006;
        public static int ghu = 0x7f020007;
        public static int hhh = 0x7f020008;
        public static int hhhbnm = 0x7f020009;
        public static int hii = 0x7f02000a;
        public static int hjh = 0x7f02000b;
        public static int hji = 0x7f02000c;
        public static int hjj = 0x7f02000d;
        public static int julia = 0x7f02000e;
        public static int vhback = 0x7f02000f;
        public static int vhh = 0x7f020010;
        public static int vhhback = 0x7f020011;
        public static int vhhhanbin = 0x7f020012;
    }
    public static final class id {
        public static int b = 0x7f050011;
        public static int button1 = 0x7f050003;
        public static int button10 = 0x7f050018;
        public static int button13 = 0x7f050015;
        public static int button14 = 0x7f050016;
        public static int button15 = 0x7f050019;
        public static int button16 = 0x7f050017;
        public static int button17 = 0x7f05000d;
        public static int button18 = 0x7f050008;
        public static int button20 = 0x7f050009;
        public static int button9 = 0x7f050014;
        public static int imageview1 = 0x7f050007;
        public static int imageview2 = 0x7f05000e;
        public static int linear1 = 0x7f050006;
        public static int linear10 = 0x7f050013;
        public static int linear11 = 0x7f05001b;
        public static int linear18 = 0x7f05001a;
        public static int linear19 = 0x7f05000f;
        public static int linear3 = 0x7f050001;
        public static int linear4 = 0x7f050004;
        public static int linear5 = 0x7f050002;
        public static int linear7 = 0x7f05000b;
        public static int linear9 = 0x7f050012;
        public static int m = 0x7f050010;
        public static int textview1 = 0x7f050005;
        public static int textview7 = 0x7f05000c;
        public static int vscroll1 = 0x7f05000a;
        public static int webview1 = 0x7f050000;
        public static int webview2 = 0x7f05001c;
    }
    public static final class layout {
        public static int bjmnn = 0x7f030000;
        public static int ghj = 0x7f030001;
        public static int main = 0x7f030002;
        public static int tha = 0x7f030003;
        public static int two = 0x7f030004;
    }
    public static final class style {
        public static int AppTheme = 0x7f040000;
        public static int FullScreen = 0x7f040002;
        public static int NoActionBar = 0x7f040001;
    }
}
