/*
 * Gets startup and shutdown calls from CoreEvents for each registered listener.
 */
package org.cymelix.core.events;

public interface IApplicationEventListener {
    void onApplicationStartup();

    void onApplicationShutdown();
}
