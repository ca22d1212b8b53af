package org.cymelix.core.events;

/**
 * Stand-in for the host's callback for a change of the project.
 */
public interface IProjectEventListener {
    enum PROJECT_CHANGE_TYPE {
        CREATE, LOAD, COMPILE, CLOSE
    };

    void onProjectChanged(PROJECT_CHANGE_TYPE eventType);
}
