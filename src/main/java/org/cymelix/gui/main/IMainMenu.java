package org.cymelix.gui.main;

import javax.swing.JMenu;

/**
 * Application's main menu.
 */
public interface IMainMenu {
    /**
     * Returns machine translation menu.
     */
    JMenu getMachineTranslationMenu();

    /**
     * Getters for the other top-level menus, each returned as a Swing JMenu.
     */
    JMenu getOptionsMenu();

    JMenu getToolsMenu();

    JMenu getGlossaryMenu();
    
    JMenu getProjectMenu();
}
