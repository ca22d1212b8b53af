/*
 * Holds the plugin's name, version, build and author constants. main shows them in a dialog, and
 * getVersionString returns the version and build joined by a dot.
 */
package jp.quadevex.users.yutang.cymelix.plugin.htmlinexcel;

import javax.swing.JOptionPane;

/**
 * プラグインの属性情報一覧。
 * 
 * <p>コンパイルのバージョンなどについての情報を提供する。</p>
 *
 */
public class VersionInfo {
	public static void main(String[] args) {
		// A null parent gives the dialog no owner window, so it is centered on the screen.
		JOptionPane.showMessageDialog(null, APP_NAME + " ver." + APP_VERSION + "." + APP_BUILD
				+ "\n"
				+ "by " + APP_AUTHOR
				);
	}
	
	/**
	 * バージョンの文字列を取得する。
	 * 
	 * @return version.build
	 */
	public static String getVersionString() {
		return APP_VERSION + "." + APP_BUILD;
	}
	
	////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	
	/** アプリケーション名 */
	private final static String APP_NAME = "HTMLinExcel";
	
	/** アプリケーションのバージョン情報 */
	private final static String APP_VERSION = "0.1";
	
	/** アプリケーションのビルド情報 */
	private final static String APP_BUILD = "20140203";
	
	/** アプリケーションの作者情報 */
	private final static String APP_AUTHOR = "Taro Example";
}
