/*
 * A Swing dialog for statistics, built for one statistic kind and then given progress and text.
 */
package org.cymelix.gui.stat;

import javax.swing.JDialog;

/**
 * Statistics window
 */
public class StatisticsWindow extends JDialog
{
    /**
     * The statistic kind the constructor takes.
     */
    public static enum STAT_TYPE {STANDARD, MATCHES, MATCHES_PER_FILE};
    
    public StatisticsWindow( STAT_TYPE statType )
    {
    }
    
    public void showProgress( final int progress )
    {
    }
    
    public void displayData( final String stat )
    {
    }
    
    public void appendData( final String stat )
    {
    }
    
    public void finishData()
    {
    }
}
