/*
 * Connects host lifecycle events and the plugin's checkbox menu item to ExcelModel's export and
 * import runs, acting as a singleton listener. At startup it installs the menu and subscribes to
 * project events only when a spreadsheet installation was detected. When a project is created or
 * loaded it opens the per-project Setting and may export; on compile it may import; on close it
 * releases the setting and disables the menu.
 */
package jp.quadevex.users.yutang.cymelix.plugin.htmlinexcel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JCheckBoxMenuItem;

import org.cymelix.core.CoreEvents;
import org.cymelix.core.events.IApplicationEventListener;
import org.cymelix.core.events.IProjectEventListener;
import org.cymelix.util.Log;

/**
 * プラグインによるExcelのImEx処理を制御するコントローラ。
 */
public class ImExController implements
		IApplicationEventListener,
		IProjectEventListener,
		ActionListener {
	
	/** シングルトンな実体。 */
	private static final ImExController instance = new ImExController();
	
	/**
	 * コントローラのインスタンスを提供する。
	 * 
	 * @return シングルトンなインスタンス。
	 */
	public static ImExController getInstance() {
		return instance;
	}

	////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	
	/** 既定のコンストラクタ。 */
	private ImExController() { }

	////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	
	/**
	 * アプリケーション起動時に呼び出される。
	 */
	public void onApplicationStartup() {
		// Without a detected installation, no menu item or project listener is registered, so the
		// handlers below receive nothing from those sources.
		if (ExcelModel.getInstalledExcelVersion() != ExcelModel.INSTALLED_VERSION_NOT_FOUND) {
			// メニューエントリを追加。
			MenuHandler.initializeMenu(this);
			
			// プロジェクトの切り替わりを処理するのハンドラーを登録する。
			CoreEvents.registerProjectChangeListener(this);
		}
	}
	
	/**
	 * アプリケーション終了時に呼び出される。
	 */
	public void onApplicationShutdown() {
		// Excel側の終了処理を行う。
		ExcelModel.close();
	}
	
	/**
	 * メニュー項目がクリックされたときに呼び出される。
	 * */
	public void actionPerformed(ActionEvent e) {
		JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem)e.getSource();
		String action = menuItem.getActionCommand();

		Log.logInfoRB("LOG_MENU_CLICK", action);
		
		try {
			// The checkbox state is saved, and turning it on triggers an export at once; turning
			// it off runs nothing.
			boolean enabled = menuItem.isSelected();
			Setting.setEnabled(enabled);
			
			if (enabled) ExcelModel.exportHTML();
		} catch (IOException ex) {
			Log.log(ex);
		}
	}

	/**
	 * プロジェクトの開閉時に呼び出される。
	 * 
	 * <p>CREATE, LOAD, COMPILE, CLOSEの場合に処理をする。</p>
	 * 
	 * @param eventType イベント種類
	 */
	public void onProjectChanged(PROJECT_CHANGE_TYPE eventType) {
	
		try {
			// Event types not listed fall through to default and are ignored.
			switch (eventType) {
			case CREATE:
			case LOAD:
				// Project設定ファイルを初期化。
				Setting.open();
				
				// 自動変換オプションの状態を見て、メニュー上の表示に反映させる。
				boolean autoConvEnabled = Setting.getEnabled();
				
				MenuHandler.enableSettingMenuItem(autoConvEnabled);

				// 有効なら、変換を実行。
				if (autoConvEnabled) {
					ExcelModel.exportHTML();
				}
				break;
			// On compile, the target HTML is imported back only when automatic conversion is
			// enabled.
			case COMPILE:
				if (Setting.getEnabled()) {
					ExcelModel.importHTML();
				}
				break;
			case CLOSE:
				// Project設定ファイルを解放。
				Setting.close();

				// メニューを無効化。
				MenuHandler.disableSettingMenuItem();
				break;
			default:
				break;
			}
		}
		catch (IOException ex) {
			Log.log(ex);
		}
	}
}
