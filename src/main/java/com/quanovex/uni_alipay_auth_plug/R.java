package com.quanovex.uni_alipay_auth_plug;

public final class R {
	private R() {}
	
	public static final class xml {
		private xml() {}
		public static final int network_security_config = 0x7f0e0002;
	}
	
	public static final class string {
		private string() {}
		public static final int alipay_sdk_version_is = 0x7f0b0023;
		public static final int auth_failed = 0x7f0b005c;
		public static final int auth_success = 0x7f0b007f;
		public static final int auth_with_alipay = 0x7f0b0080;
		public static final int check_sdk_version = 0x7f0b0081;
		public static final int confirm;
		public static final int error;
		public static final int demo_info_text = 0x7f0b00ae;
		public static final int error_auth_missing_partner_appid_rsa_private_target_id = 0x7f0b00b0;
		public static final int error_missing_appid_rsa_private = 0x7f0b00b1;
		public static final int error_missing_global_partner_seller_rsa_private = 0x7f0b00b2;
		public static final int error_missing_h5_pay_url;
		public static final int error_missing_hk_partner_seller_rsa_private = 0x7f0b00b4;
		public static final int open_auth_scheme = 0x7f0b00b8;
		public static final int pay_cross_border = 0x7f0b00b9;
		public static final int pay_failed = 0x7f0b00ba;
		public static final int pay_result = 0x7f0b00bb;
		public static final int pay_success = 0x7f0b00bc;
		public static final int pay_with_alipay = 0x7f0b00bd;
		public static final int pay_with_alipay_hk = 0x7f0b00be;
		public static final int payment_inst_cn = 0x7f0b00bf;
		public static final int payment_inst_hk = 0x7f0b00c0;
		public static final int permission_already_granted = 0x7f0b00c1;
		public static final int permission_granted = 0x7f0b00c2;
		public static final int permission_rejected = 0x7f0b00c3;
		public static final int web_to_native = 0x7f0b00c9;
		
		static {
			confirm = 0x7f0b0091;
			error = 0x7f0b00af;
			error_missing_h5_pay_url = 0x7f0b00b3;
		}
	}
}
