package com.oblatia.meetyoucost;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int red_b = 0x7F060332;

        public static final int view_bg_color = 0x7F0603F4;
        public static final int view_bg_color_beta = 0x7F0603F5;

        public static final int colour_d = 0x7F06012F;
        public static final int colour_e = 0x7F060130;
        public static final int colour_f = 0x7F060131;
        public static final int colour_g = 0x7F060132;
    }

    public static final class id {
        private id() {
        }
        public static final int scrollView = 0x7F09156A;
        public static final int tvClose = 0x7F0917CF;
        public static final int tvLog = 0x7F09182A;
    }


    public static final class layout {
        private layout() {
        }

        public static final int view_layout = 0x7F0C08E9;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7F100EAE;
    }
}
