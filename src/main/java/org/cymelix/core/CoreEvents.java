package org.cymelix.core;

import org.cymelix.core.events.IApplicationEventListener;
import org.cymelix.core.events.IEntryEventListener;
import org.cymelix.core.events.IProjectEventListener;

/**
 * Registration points for application, project and entry listeners. These methods keep no
 * reference to the listener, so registering and unregistering have no effect here.
 */
public class CoreEvents {

    /**
     * Register application event listener.
     */
    public static void registerApplicationEventListener(IApplicationEventListener listener) {
    }

    /**
     * Unregister application event listener.
     */
    public static void unregisterApplicationEventListener(IApplicationEventListener listener) {
    }

    /**
     * Register project event listener.
     */
    public static void registerProjectChangeListener(IProjectEventListener listener) {
    }

    /**
     * Unregister project event listener.
     */
    public static void unregisterProjectChangeListener(IProjectEventListener listener) {
    }

    /**
     * Register listener for entry changes.
     */
    public static void registerEntryEventListener(IEntryEventListener listener) {
    }

    /**
     * Unregister listener for entry changes.
     */
    public static void unregisterEntryEventListener(IEntryEventListener listener) {
    }
}
