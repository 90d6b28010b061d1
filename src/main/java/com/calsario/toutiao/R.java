package com.calsario.toutiao;

public final class R {

    private R() {
    }

    public static final class layout {
        public static final int applog_activity_simulate = 2130837504;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2130903040;

        private string() {
        }
    }

    public static final class id {
        public static final int applog_tag_ignore = 2130771968;
        public static final int applog_tag_view_id = 2130771969;
        public static final int applog_tag_view_name = 2130771970;
        public static final int text_tip = 2130771971;

        private id() {
        }
    }
}
