package com.oblatia.sdk.common.http;

public final class R {

	private R() {
	}

	public static final class color {
		private color() {
		}

		public static final int colour_d = 2131099951;
		public static final int colour_e = 2131099952;
		public static final int colour_f = 2131099953;
		public static final int colour_g = 2131099954;
		public static final int red_b = 2131100466;
		public static final int view_bg_color = 2131100660;
		public static final int view_bg_color_beta = 2131100661;
	}

	public static final class string {
		private string() {
		}

		public static final int app_name = 2131758766;
		public static final int kernel_AESUtils_string_1 = 2131763363;
		public static final int kernel_FileUtils_string_1 = 2131763364;
		public static final int kernel_NetWorkStatusUtils_string_1 = 2131763365;
		public static final int kernel_NetWorkStatusUtils_string_2 = 2131763366;
		public static final int kernel_NetWorkStatusUtils_string_3 = 2131763367;
		public static final int kernel_RSAUtils_string_1 = 2131763368;
		public static final int kernel_RSAUtils_string_2 = 2131763369;
		public static final int kernel_RSAUtils_string_3 = 2131763370;
		public static final int kernel_RSAUtils_string_4 = 2131763371;
		public static final int web_user_agent = 2131765712;
	}

	public static final class layout {
		private layout() {
		}

		public static final int view_layout = 2131495145;
	}

	/**
	 * Id
	 */
	public static final class Id2{
		private Id2(){}
		public static final int scrollView = 2131301738;
		public static final int tvClose = 2131302351;
		//log view
		public static final int tvLog = 2131302442;
	}
}
