package com.oblatia.sdk.common.log;

/**
 * 自动生成资源文件索引
 */
public final class R {
	private R() {
	}

	public static final class string {
		private string() {
		}

		public static final int kernel_AESUtils_string_1 = 2131763363;
		public static final int kernel_FileUtils_string_1 = 2131763364;
		public static final int kernel_NetWorkStatusUtils_string_1 = 2131763365;
		public static final int kernel_NetWorkStatusUtils_string_2 = 2131763366;
		public static final int kernel_NetWorkStatusUtils_string_3 = 2131763367;
		public static final int kernel_RSAUtils_string_1 = 2131763368;
		public static final int kernel_RSAUtils_string_2 = 2131763369;
		public static final int kernel_RSAUtils_string_3 = 2131763370;
		public static final int kernel_RSAUtils_string_4 = 2131763371;
		public static final int app_name = 2131758766;
		public static final int web_user_agent = 2131765712;
	}
}
