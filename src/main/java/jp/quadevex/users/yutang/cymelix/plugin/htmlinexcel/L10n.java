/*
 * Looks up the plugin's user-facing strings in one resource bundle that is loaded once, when the
 * class initializes; each getter returns a single keyed entry.
 */
package jp.quadevex.users.yutang.cymelix.plugin.htmlinexcel;

import java.util.ResourceBundle;

public class L10n {
	/**
	 * A missing bundle makes class initialization fail, and a missing key makes getString throw
	 * MissingResourceException.
	 */
	private static final ResourceBundle bundle = ResourceBundle.getBundle(
			"jp/quadevex/users/yutang/cymelix/plugin/htmlinexcel/Bundle");
	
	/** OmegaTの設定メニューに追加するプラグインのメニュー項目のラベル */
	public static String getSettingMenuLabel() {
		return bundle.getString("HEC_SETTING_MENU_LABEL");
	}
	
	/** 
	 * エクスポート処理終了後に表示するメッセージの本文。
	 * 
	 * <p>引き数「{0}」は変換されたファイルの件数に置き換えること。
	 * </p>
	 */
	public static String getExportedMessage() {
		// ExcelModel substitutes {0} with String.replace rather than MessageFormat, so any other
		// placeholder stays as written.
		return bundle.getString("HEC_EXPORTED_MESSAGE");
	}

	/**
	 * スクリプトに渡すExcelの代替アプリケーションキャプション。
	 */
	public static String getExcelAltApplicationCaption() {
		return bundle.getString("HEC_EXCEL_ALT_APPLICATION_CAPTION");
	}
	
	/**
	 * ロード段階で出たエラーのメッセージフォーマット。
	 */
	public static String getLoadingErrorFormat() {
		return bundle.getString("HEC_LOADING_ERROR_FORMAT");
	}
	
	/**　WindowsOS以外で動いていることを教えるメッセージ。 */
	public static String getLoadingErrorWrongPlatform() {
		return bundle.getString("HEC_LOADING_ERROR_WRONG_PLATFORM");
	}
}
