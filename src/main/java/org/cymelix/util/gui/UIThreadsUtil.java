package org.cymelix.util.gui;

import javax.swing.SwingUtilities;

/**
 * Stand-in for the host's utilities for Swing's threads.
 */
public class UIThreadsUtil {

    /**
     * Runs the code on Swing's event thread: at once when called there, else later.
     */
    public static void executeInSwingThread(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }
}
