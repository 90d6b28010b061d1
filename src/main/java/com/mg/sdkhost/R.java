package com.mg.sdkhost;

public final class R {
  private R() {}

  public static final class layout {
    public static final int activity_mg_webview= 2130903040;
    public static final int dialog_mg_privacy= 2130903041;
    private layout() {}
  }

  public static final class id {
    public static final int iv_sw_back= 2130837504;
    public static final int tv_sp_cancel= 2130837505;
    public static final int tv_sp_confirm= 2130837506;
    public static final int tv_sp_content= 2130837507;
    public static final int wv_sw_webview= 2130837508;
    private id() {}
  }

  public static final class drawable {

    public static final int mg_ic_back_black= 2130771968;
    public static final int shape_solid_4_efefef= 2130771969;
    private drawable() {}
  }
}
