package org.cymelix.gui.main;

import java.awt.Font;
import java.awt.HeadlessException;

/**
 * Application's main window methods.
 * 
 */
public interface IMainWindow {

    /**
     * Returns font of all application.
     */
    Font getApplicationFont();

    /**
     * Returns application's main menu.
     */
    IMainMenu getMainMenu();
    
    /*
    * Shows a confirmation dialog.
    */
    public int showConfirmDialog(Object message, String title, int optionType, int messageType)
            throws HeadlessException;

    /**
        * Shows a simple message dialog with OK button.
        *
        * @param message the Message
        */
    public void showMessageDialog(String message);
}
