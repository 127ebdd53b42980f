package com.oblatia.camera_lib;

public final class R {

	public final static class id {
		private id() {
		}
        public static final int focus_indicator = 2131298015;
        public static final int focus_indicator_rotate_layout = 2131298016;
        public static final int camera_view = 2131297216;
    }

    public final static class anim {
		private anim() {
		}
        public static final int anim_scale_camera_focus = 2130772022;
    }

    public final static class string {
		private string() {
		}
        public static final int app_name = 2131758766;
    }

    public final static class layout {
		private layout() {
		}
        public static final int vw_focus = 2131495178;
        public static final int vw_focus_camera = 2131495179;
        public static final int vw_zoom = 2131495180;
    }
    private R() {
	}

}
