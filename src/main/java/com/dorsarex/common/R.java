package com.dorsarex.common;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class layout {
        public static final int activity_test_js=0x7f0300c5;
    }
    public static final class id {
        public static final int wv=0x7f0e0380;
    }
    public static final class string {
        public static final int app_name=0x7f0700a6;
    }
}
