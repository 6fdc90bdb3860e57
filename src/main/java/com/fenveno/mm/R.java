package com.fenveno.mm;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bg=0x7f020000;
        public static final int btn_blue=0x7f020001;
        public static final int btn_blue_click=0x7f020002;
        public static final int btn_gray=0x7f020003;
        public static final int btn_gray_click=0x7f020004;
        public static final int button_blue=0x7f020005;
        public static final int button_gray=0x7f020006;
        public static final int icon=0x7f020007;
    }
    public static final class id {
        public static final int btn_cancel=0x7f050001;
        public static final int btn_ok=0x7f050002;
        public static final int msg_text=0x7f050000;
    }
    public static final class layout {
        public static final int custom_layout=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int cancel_str=0x7f040002;
        public static final int msg_buyshop1=0x7f040003;
        public static final int msg_buyshop2=0x7f040004;
        public static final int msg_buyshop3=0x7f040005;
        public static final int msg_buyshop4=0x7f040006;
        public static final int msg_buyshop5=0x7f040007;
        public static final int msg_jihuo=0x7f040008;
        public static final int msg_tips=0x7f040009;
        public static final int ok_str=0x7f040001;
    }
}
