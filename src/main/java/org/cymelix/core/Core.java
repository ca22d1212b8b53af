package org.cymelix.core;

import org.cymelix.core.data.IProject;
import org.cymelix.gui.main.IMainWindow;

/**
 * Contains links to application core functionality.
 * 
 */
public class Core {

    /**
     * Returns current project instance.
     */
    static public IProject getProject() {
        // Always throws UnsupportedOperationException, so callers get no project or window from
        // here.
        throw new UnsupportedOperationException("This method is only a stub.");
    }

    /**
     * Returns the main window object.
     */
    static public IMainWindow getMainWindow() {
        throw new UnsupportedOperationException("This method is only a stub.");
    }

    /**
     * Takes the plugin failure text; the body does nothing with it.
     */
    static public void pluginLoadingError(final String text) {
    }
}
