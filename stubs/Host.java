/*
 * Stand-in for the host translation tool, which can't be had here. It opens a main window on the
 * project folder named on the command line, with a Project menu (one item for each project
 * change, which fires it) and an Options menu; sets the project and the window in Core; loads the
 * plug-in, fires application startup, and fires shutdown when the window closes.
 *
 * Run as a single-file program, with the built classes and their dependencies on the class path
 * and stubs/bin first on PATH: see README.md.
 */
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jp.quadevex.users.yutang.cymelix.plugin.htmlinexcel.HTMLinExcelPlugin;
import org.cymelix.core.Core;
import org.cymelix.core.CoreEvents;
import org.cymelix.core.data.IProject;
import org.cymelix.core.data.ProjectProperties;
import org.cymelix.core.events.IProjectEventListener.PROJECT_CHANGE_TYPE;
import org.cymelix.gui.main.IMainMenu;
import org.cymelix.gui.main.IMainWindow;

public class Host {

	public static void main(String[] args) throws Exception {
		final File projectDir = new File(args[0]).getAbsoluteFile();
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				MainWindow window = new MainWindow(projectDir);
				Core.setProject(new FolderProject(projectDir));
				Core.setMainWindow(window);

				// The plug-in runs on Windows only, but the JDK's own Linux process and font code
				// read os.name too: Windows is claimed only while the plug-in loads.
				String osName = System.getProperty("os.name");
				System.setProperty("os.name", "Windows 10");
				try {
					HTMLinExcelPlugin.loadPlugins();
				}
				finally {
					System.setProperty("os.name", osName);
				}

				CoreEvents.fireApplicationStartup();
				window.setVisible(true);
			}
		});
	}
}

/** The main window and its menu. */
class MainWindow extends JFrame implements IMainWindow, IMainMenu {

	private final JMenu projectMenu = new JMenu("Project");
	private final JMenu optionsMenu = new JMenu("Options");
	private final JMenu toolsMenu = new JMenu("Tools");
	private final JMenu glossaryMenu = new JMenu("Glossary");
	private final JMenu machineTranslationMenu = new JMenu("Machine Translation");

	MainWindow(File projectDir) {
		super("Host: " + projectDir.getName());
		for (final PROJECT_CHANGE_TYPE type : PROJECT_CHANGE_TYPE.values()) {
			JMenuItem item = new JMenuItem(type.name());
			item.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					CoreEvents.fireProjectChange(type);
				}
			});
			projectMenu.add(item);
		}
		JMenuBar bar = new JMenuBar();
		bar.add(projectMenu);
		bar.add(optionsMenu);
		bar.add(toolsMenu);
		bar.add(glossaryMenu);
		bar.add(machineTranslationMenu);
		setJMenuBar(bar);
		add(new JLabel(" Project folder: " + projectDir));

		setDefaultCloseOperation(EXIT_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				CoreEvents.fireApplicationShutdown();
			}
		});
		setSize(640, 240);
	}

	public Font getApplicationFont() {
		return UIManager.getFont("Label.font");
	}

	public IMainMenu getMainMenu() {
		return this;
	}

	public int showConfirmDialog(Object message, String title, int optionType, int messageType) {
		return JOptionPane.showConfirmDialog(this, message, title, optionType, messageType);
	}

	public void showMessageDialog(String message) {
		JOptionPane.showMessageDialog(this, message);
	}

	public JMenu getMachineTranslationMenu() {
		return machineTranslationMenu;
	}

	public JMenu getOptionsMenu() {
		return optionsMenu;
	}

	public JMenu getToolsMenu() {
		return toolsMenu;
	}

	public JMenu getGlossaryMenu() {
		return glossaryMenu;
	}

	public JMenu getProjectMenu() {
		return projectMenu;
	}
}

/** The project in one folder: its files are not listed, as the plug-in reads none of them. */
class FolderProject implements IProject {

	private final ProjectProperties properties;

	FolderProject(File projectDir) {
		this.properties = new ProjectProperties(projectDir);
	}

	public ProjectProperties getProjectProperties() {
		return properties;
	}

	public boolean isProjectLoaded() {
		return true;
	}

	public boolean isProjectModified() {
		return false;
	}

	public List<FileInfo> getProjectFiles() {
		return new ArrayList<FileInfo>();
	}
}
