package com.mg.sqsdk;

public final class R {
    public static final class xml {
        public static final int mg_file_paths = 2131165184;
        public static final int network_security_config = 2131165185;
    }

    public static final class string {
        public static final int app_name = 2131099648;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131034112;
    }

    public static final class layout {
        public static final int activity_demo = 2130968576;
        public static final int activity_main = 2130968577;
        public static final int activity_mg_webview = 2130968578;
        public static final int dialog_mg_privacy = 2130968579;
    }

    public static final class id {
        public static final int btn_H5 = 2130903040;
        public static final int btn_exit = 2130903041;
        public static final int btn_init = 2130903042;
        public static final int btn_login = 2130903043;
        public static final int btn_logout = 2130903044;
        public static final int btn_pay = 2130903045;
        public static final int btn_upload = 2130903046;
        public static final int iv_sw_back = 2130903047;
        public static final int tv_sp_cancel = 2130903048;
        public static final int tv_sp_confirm = 2130903049;
        public static final int tv_sp_content = 2130903050;
        public static final int webview = 2130903051;
        public static final int wv_sw_webview = 2130903052;
    }

    public static final class drawable {
        public static final int mg_ic_back_black = 2130837504;
        public static final int shape_solid_4_efefef = 2130837505;
    }

    public static final class color {
        public static final int colorAccent = 2130771968;
        public static final int colorPrimary = 2130771969;
        public static final int colorPrimaryDark = 2130771970;
    }
}
