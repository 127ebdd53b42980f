package com.taltarex.notchfit;

public final class R {
    private R() {}

    public static final class NotchViewIds {
        public static final int custom_notch_view = 2131297603;
        public static final int notch_statusbarutil_translucent_view = 2131300503;

        private NotchViewIds() {}
    }
}
