package com.pelmeren.traceroute;

public final class R {

    private R() {}

    public static final class string {
        public static final int app_name = 2131758766;

        private string() {}

    }

}
