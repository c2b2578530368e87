/*
 * Static checks for an active network, a mounted SD card, and the text format of email addresses
 * and phone numbers; each returns a boolean and keeps no state.
 */
package com.sollavan.zt.tools.file;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

/**
 * 功能：网络、SD卡和输入格式的检查
 */
public class Check {

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean hasInternet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, and that counts as no
		// connection.
		return info != null && info.isConnected();
	}

	/**
	 * SD卡是否已挂载
	 */
	public static boolean isSdPresent() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * 邮箱格式：name@host.domain
	 */
	public static boolean checkEmail(String email) {
		return email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/**
	 * 号码格式：11位手机号，或带不带区号的7到8位固定电话
	 */
	public static boolean chekPhone(String phone) {
		// "13800138000", "010-12345678" and "1234567" pass; a space between the area code and the
		// number fails.
		return phone.matches("^(1\\d{10}|(0\\d{2,3}-?)?\\d{7,8})$");
	}
}
