/*
 * Holds static game settings (an id, a zone key, keys, deployment URLs and a local preload
 * directory) plus a helper that strips HOST_PATH from a URL.
 */
package com.belretix.mobile.xxsy;

public class ComConst {

	/**
	 * 游戏id
	 */
	public static int gameId = 107;
	public static String zoneKey = "frx_gr_5";

	public static String tsKey = "";// ts密钥
	public static String snKey = "YOUR_SN_KEY";// sn密钥
	/**
	 * 游戏部署地址
	 */
	public static final String GAME_PATH = "https://cdn.game-host.example/index_native_android.html";
	public static final String HOST_PATH = "https://cdn.game-host.example/";
	public static String preloadUrl = "/sdcard/dorratiaGame/xxsy/";

	
	
	/**
	 * 去掉主机字符串，获得相对路径
	 */
	public static String getRelativURL(String url) {
		// Every occurrence of HOST_PATH is removed, not only a leading one; a null url comes back
		// as null.
		return url != null ? url.replace(HOST_PATH, "") : url;
	}
}
