package org.cymelix.util;

/**
 * Constants of global used values
 * 
 */
public class OConsts {
    /**
     * Charset names in the form accepted by java.nio.charset.Charset.forName.
     */
    public static final String      UTF8    = "UTF-8";
    public static final String      UTF16LE = "UTF-16LE";
}
