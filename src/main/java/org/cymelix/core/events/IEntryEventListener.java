/*
 * Callbacks for a new file's name and an activated text entry.
 */
package org.cymelix.core.events;

import org.cymelix.core.data.SourceTextEntry;

public interface IEntryEventListener {

    void onNewFile(String activeFileName);
    
    void onEntryActivated(SourceTextEntry newEntry);
}
