package org.cymelix.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cymelix.core.events.IApplicationEventListener;
import org.cymelix.core.events.IEntryEventListener;
import org.cymelix.core.events.IProjectEventListener;

/**
 * Registration points for application, project and entry listeners. Application and project
 * listeners are kept and called when the host fires their events; entry listeners are not kept.
 */
public class CoreEvents {

    private static final List<IApplicationEventListener> applicationEventListeners =
            new CopyOnWriteArrayList<IApplicationEventListener>();

    private static final List<IProjectEventListener> projectEventListeners =
            new CopyOnWriteArrayList<IProjectEventListener>();

    /**
     * Register application event listener.
     */
    public static void registerApplicationEventListener(IApplicationEventListener listener) {
        applicationEventListeners.add(listener);
    }

    /**
     * Unregister application event listener.
     */
    public static void unregisterApplicationEventListener(IApplicationEventListener listener) {
        applicationEventListeners.remove(listener);
    }

    /**
     * Register project event listener.
     */
    public static void registerProjectChangeListener(IProjectEventListener listener) {
        projectEventListeners.add(listener);
    }

    /**
     * Unregister project event listener.
     */
    public static void unregisterProjectChangeListener(IProjectEventListener listener) {
        projectEventListeners.remove(listener);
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

    /**
     * Fire application startup; called by the host.
     */
    public static void fireApplicationStartup() {
        for (IApplicationEventListener listener : applicationEventListeners) {
            listener.onApplicationStartup();
        }
    }

    /**
     * Fire application shutdown; called by the host.
     */
    public static void fireApplicationShutdown() {
        for (IApplicationEventListener listener : applicationEventListeners) {
            listener.onApplicationShutdown();
        }
    }

    /**
     * Fire a change of the project; called by the host.
     */
    public static void fireProjectChange(IProjectEventListener.PROJECT_CHANGE_TYPE eventType) {
        for (IProjectEventListener listener : projectEventListeners) {
            listener.onProjectChanged(eventType);
        }
    }
}
