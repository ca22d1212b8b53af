package org.cymelix.core;

import org.cymelix.core.data.IProject;
import org.cymelix.gui.main.IMainWindow;
import org.cymelix.util.Log;

/**
 * Contains links to application core functionality.
 * 
 */
public class Core {

    private static IProject currentProject;

    private static IMainWindow mainWindow;

    /**
     * Returns current project instance.
     */
    static public IProject getProject() {
        // The project and the window are the ones that the host has set.
        return currentProject;
    }

    /**
     * Returns the main window object.
     */
    static public IMainWindow getMainWindow() {
        return mainWindow;
    }

    /**
     * Sets the current project; called by the host.
     */
    static public void setProject(final IProject project) {
        currentProject = project;
    }

    /**
     * Sets the main window; called by the host.
     */
    static public void setMainWindow(final IMainWindow window) {
        mainWindow = window;
    }

    /**
     * Takes the plugin failure text and logs it.
     */
    static public void pluginLoadingError(final String text) {
        Log.log(text);
    }
}
