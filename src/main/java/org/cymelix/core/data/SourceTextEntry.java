package org.cymelix.core.data;

/**
 * Represents single unit(sentence) that should be translated.
 */
public class SourceTextEntry {
}
