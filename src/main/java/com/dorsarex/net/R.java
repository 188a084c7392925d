package com.dorsarex.net;

/** Auto-generated resource IDs. */
public final class R {
    public static final class id {
        public static final int wv = 2131624832;
    }
    public static final class layout {
        public static final int activity_test_js = 2130903237;
    }
    public static final class string {
        public static final int app_name = 2131165350;
    }
}
