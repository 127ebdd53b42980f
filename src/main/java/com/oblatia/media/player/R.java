package com.oblatia.media.player;

/**
 * Class containing resource IDs.
 */
public final class R {

    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int black = 0x7F06005E;
        public static final int player_controller_background = 0x7F060300;
        public static final int transparent = 0x7F0603A5;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int activity_horizontal_margin = 0x7F070054;
        public static final int activity_vertical_margin = 0x7F070055;
        public static final int back_btn_padding = 0x7F070084;
        public static final int player_head_height = 0x7F070305;
        public static final int seekbar_max_height = 0x7F070311;
        public static final int seekbar_min_height = 0x7F070312;
        public static final int text_size_a = 0x7F070367;
        public static final int text_size_b = 0x7F070368;
        public static final int text_size_c = 0x7F070369;
        public static final int text_size_d = 0x7F07036A;
        public static final int text_size_e = 0x7F07036B;
        public static final int text_size_f = 0x7F07036C;
        public static final int text_size_g = 0x7F07036D;
        public static final int text_size_h = 0x7F07036E;
        public static final int text_size_i = 0x7F07036F;
        public static final int watermaker_height = 0x7F07039B;
        public static final int watermaker_width = 0x7F07039C;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7F100EAE;
    }
}
