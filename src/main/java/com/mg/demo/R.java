package com.mg.demo;

public final class R {
	public static final class drawable{
		public static final int mg_ic_back_black = 0x7f010000;
		public static final int shape_solid_4_efefef = 0x7f010001;
	}
	public static final class layout{
		public static final int activity_mg_webview = 0x7f030000;
		public static final int dialog_mg_privacy = 0x7f030001;
	}
	public static final class string{
		public static final int app_name = 0x7f040000;
	}
	public static final class id{
		public static final int iv_sw_back = 0x7f020000;
		public static final int tv_sp_cancel = 0x7f020001;
		public static final int tv_sp_confirm = 0x7f020002;
		public static final int tv_sp_content = 0x7f020003;
		public static final int wv_sw_webview = 0x7f020004;
	}
	
}
