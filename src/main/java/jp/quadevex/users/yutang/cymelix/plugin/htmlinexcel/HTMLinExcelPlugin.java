package jp.quadevex.users.yutang.cymelix.plugin.htmlinexcel;

import org.cymelix.core.Core;
import org.cymelix.core.CoreEvents;

/**
 * The plug-in's start, called by the host when it loads its plug-ins.
 */
public class HTMLinExcelPlugin {
	
	/**
	 * Registers the controller for application events on Windows. Elsewhere nothing is
	 * registered, and the host is told why.
	 */
	public static void loadPlugins() {
		if (System.getProperty("os.name").startsWith("Windows")) {
			CoreEvents.registerApplicationEventListener(ImExController.getInstance());
		}
		else {
			Core.pluginLoadingError(L10n.getLoadingErrorFormat()
					.replace("{0}", L10n.getLoadingErrorWrongPlatform()));
		}
	}
	
	private HTMLinExcelPlugin() { }
}
