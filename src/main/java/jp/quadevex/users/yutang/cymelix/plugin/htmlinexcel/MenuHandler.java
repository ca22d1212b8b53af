/*
 * Owns the single checkbox item under the host's Options menu that toggles automatic conversion.
 * initializeMenu must run before enableSettingMenuItem or disableSettingMenuItem, because both use
 * the static field it sets. The item starts disabled until a project opens.
 */
package jp.quadevex.users.yutang.cymelix.plugin.htmlinexcel;

import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import org.cymelix.core.Core;
import org.openide.awt.Mnemonics;

/**
 * プラグインのメニュー項目を制御するハンドラ。
 */
public class MenuHandler {
	
	/** 設定メニュー項目のアクションコマンド。 */
	private static final String OPTION_MENU_ACTION_COMMAND = "optionsHTMLinExcelMenuItem";
	
	/** 自動変換のON/OFFを制御するメニュー */
	private static JCheckBoxMenuItem menuHecSetting;
	
	
	public static void initializeMenu(ActionListener listener) {
		JMenu optionsMenu = Core.getMainWindow().getMainMenu().getOptionsMenu();
		
		menuHecSetting = createCheckboxMenuItem(
				L10n.getSettingMenuLabel(),
				listener,
				OPTION_MENU_ACTION_COMMAND);
		// The item stays disabled until a project loads, because the setting it reflects belongs
		// to a project.
		menuHecSetting.setEnabled(false);
		
		optionsMenu.add(menuHecSetting);
	}
	
	private static JCheckBoxMenuItem createCheckboxMenuItem(
			String labelString,
			ActionListener listener,
			String command) {
		
		JCheckBoxMenuItem item = new JCheckBoxMenuItem();
		// Mnemonics.setLocalizedText lets an ampersand in the label mark the mnemonic character.
		Mnemonics.setLocalizedText(item, labelString);
		
		item.addActionListener(listener);
		item.setActionCommand(command);
		
		return item;
	}
	
	/** 設定メニュー項目を有効にする。 */
	static void enableSettingMenuItem(boolean selected) {
		menuHecSetting.setEnabled(true);
		menuHecSetting.setSelected(selected);
	}
	
	/** 設定メニュー項目を無効にする。 */
	static void disableSettingMenuItem() {
		// The item is unchecked before it is disabled, so a closed project shows the option as
		// off.
		menuHecSetting.setSelected(false);
		menuHecSetting.setEnabled(false);
	}
}
