/*
 * Tests the plug-in against a fresh project folder with empty source and target subfolders, and a
 * window that records its messages, both installed in Core before each test. Each test loads the
 * plug-in under a chosen OS name and fires startup, then fires project changes or clicks the first
 * Options item. It checks that item's state, the setting file, the files left in the folder and
 * the recorded messages. Reads of script output come only after awaitScripts, and after each test
 * the shared controller is removed from both listener lists.
 */
package jp.quadevex.users.yutang.cymelix.plugin.htmlinexcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipInputStream;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.cymelix.core.Core;
import org.cymelix.core.CoreEvents;
import org.cymelix.core.data.IProject;
import org.cymelix.core.data.ProjectProperties;
import org.cymelix.core.events.IProjectEventListener.PROJECT_CHANGE_TYPE;
import org.cymelix.gui.main.IMainMenu;
import org.cymelix.gui.main.IMainWindow;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The plug-in as the host joins it: loaded, then driven by the events that CoreEvents fires and
 * by clicks on its menu item. The scripts run through the stand-ins in stubs/bin.
 */
public class HTMLinExcelPluginTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File projectDir;

	private RecordingWindow window;

	@Before
	public void setUpHost() throws IOException {
		projectDir = folder.getRoot();
		new File(projectDir, "source").mkdir();
		new File(projectDir, "target").mkdir();
		final ProjectProperties properties = new ProjectProperties(projectDir);
		// The project reports itself loaded and unmodified and lists no files; only its properties
		// point at the temporary folder.
		Core.setProject(new IProject() {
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
		});
		window = new RecordingWindow();
		Core.setMainWindow(window);
	}

	@After
	public void tearDownHost() throws Exception {
		// Script threads a test started may still be writing; waiting here lets them end before
		// the rule deletes the folder.
		awaitScripts();
		// getInstance is called on every load, so taking that instance out of both lists keeps one
		// test's registrations from hearing the next test's events.
		CoreEvents.unregisterApplicationEventListener(ImExController.getInstance());
		CoreEvents.unregisterProjectChangeListener(ImExController.getInstance());
	}

	@Test
	public void loadingOffWindowsRegistersNothingAndReportsWhy() {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Autoflush sends each print straight into the buffer, so the loading error can be
		// searched for in console output.
		System.setOut(new PrintStream(log, true));
		try {
			loadAndStart("Linux");
		}
		finally {
			System.setOut(console);
		}

		assertTrue(log.toString().contains(L10n.getLoadingErrorFormat()
				.replace("{0}", L10n.getLoadingErrorWrongPlatform())));
		// Nothing was registered, so startup reaches no listener and no menu item appears.
		assertEquals(0, window.optionsMenu.getItemCount());
	}

	@Test
	public void startupOnWindowsAddsTheDisabledItem() {
		loadAndStart("Windows 10");

		assertEquals(1, window.optionsMenu.getItemCount());
		JCheckBoxMenuItem item = menuItem();
		String label = L10n.getSettingMenuLabel();
		// The label marks its mnemonic with '&': a label "&Convert" gives the text "Convert" and
		// the mnemonic 'C'. Letter key codes are upper case, hence the toUpperCase.
		assertEquals(label.replace("&", ""), item.getText());
		assertEquals(Character.toUpperCase(label.charAt(label.indexOf('&') + 1)), item.getMnemonic());
		assertFalse(item.isEnabled());
	}

	@Test
	public void projectLoadChecksTheItemAsTheSettingFileSays() throws Exception {
		loadAndStart("Windows 10");

		// With no setting file yet, a load enables the item but leaves it unchecked.
		CoreEvents.fireProjectChange(PROJECT_CHANGE_TYPE.LOAD);
		assertTrue(menuItem().isEnabled());
		assertFalse(menuItem().isSelected());

		writeSetting(true);
		// CREATE reads the setting file as LOAD does.
		CoreEvents.fireProjectChange(PROJECT_CHANGE_TYPE.CREATE);
		assertTrue(menuItem().isSelected());
	}

	@Test
	public void clickSavesTheChoiceInTheSettingFile() throws Exception {
		loadAndStart("Windows 10");
		CoreEvents.fireProjectChange(PROJECT_CHANGE_TYPE.LOAD);

		menuItem().doClick();

		// The setting file records the plug-in version beside the flag.
		String setting = read(settingFile());
		assertTrue(setting.contains("Plugin Version:" + VersionInfo.getVersionString()));
		assertTrue(setting.contains("autoConversionEnabled=true"));
	}

	@Test
	public void projectCloseUnchecksAndDisablesTheItem() throws Exception {
		// Written before loading, so the load checks the item and the close has to clear it.
		writeSetting(true);
		loadAndStart("Windows 10");
		CoreEvents.fireProjectChange(PROJECT_CHANGE_TYPE.LOAD);

		CoreEvents.fireProjectChange(PROJECT_CHANGE_TYPE.CLOSE);

		assertFalse(menuItem().isSelected());
		assertFalse(menuItem().isEnabled());
	}

	@Test
	public void shutdownDeletesTheScriptsTemporaryCopy() throws Exception {
		File copy = new File(System.getProperty("java.io.tmpdir"), "HTMLinExcel.wsf");
		loadAndStart("Windows 10");
		// The copy is made after startup, so only the shutdown event can remove it.
		copy.createNewFile();

		CoreEvents.fireApplicationShutdown();

		assertFalse(copy.exists());
	}

	@Test
	public void clickExportsEachWorkbookAndTellsTheCount() throws Exception {
		copyWorkbooks();
		loadAndStart("Windows 10");
		CoreEvents.fireProjectChange(PROJECT_CHANGE_TYPE.LOAD);

		menuItem().doClick();
		awaitScripts();

		assertTrue(read(new File(projectDir, "source/Greetings.html")).contains("Good morning"));
		assertTrue(read(new File(projectDir, "source/Farewells.html")).contains("See you later"));
		// One message for the whole run, its {0} filled with the workbook count, 2.
		assertEquals(Arrays.asList(L10n.getExportedMessage().replace("{0}", "2")), window.messages);
	}

	@Test
	public void exportSkipsWorkbooksWhoseHtmlIsNewer() throws Exception {
		for (File workbook : copyWorkbooks()) {
			File html = new File(workbook.getPath().replace(".xlsx", ".html"));
			Files.write(html.toPath(), "translated before".getBytes("UTF-8"));
			// Each HTML is made one minute (60000 ms) newer than its workbook.
			html.setLastModified(workbook.lastModified() + 60000);
		}
		// With the setting on, the LOAD below starts an export by itself, so the skip is checked
		// on that path, without a click.
		writeSetting(true);
		loadAndStart("Windows 10");

		CoreEvents.fireProjectChange(PROJECT_CHANGE_TYPE.LOAD);
		awaitScripts();

		assertEquals("translated before", read(new File(projectDir, "source/Greetings.html")));
		assertTrue(window.messages.isEmpty());
	}

	@Test
	public void compileImportsTranslatedHtmlIntoWorkbooksWhenTheSettingIsOn() throws Exception {
		writeSetting(true);
		loadAndStart("Windows 10");
		CoreEvents.fireProjectChange(PROJECT_CHANGE_TYPE.LOAD);
		// The export started by the load must finish before the translated HTML is written, or a
		// run still going could touch it.
		awaitScripts();
		File html = writeTranslatedHtml();

		CoreEvents.fireProjectChange(PROJECT_CHANGE_TYPE.COMPILE);
		awaitScripts();

		assertFalse(html.exists());
		// Compile turns target/Farewells.html into a workbook of the same name and removes the
		// HTML; the workbook's parts must hold the translated cell.
		assertTrue(partsOf(new File(projectDir, "target/Farewells.xlsx")).contains("Au revoir"));
	}

	@Test
	public void compileConvertsNothingWhenTheSettingIsOff() throws Exception {
		loadAndStart("Windows 10");
		CoreEvents.fireProjectChange(PROJECT_CHANGE_TYPE.LOAD);
		File html = writeTranslatedHtml();

		CoreEvents.fireProjectChange(PROJECT_CHANGE_TYPE.COMPILE);
		awaitScripts();

		assertTrue(html.exists());
		// With the setting off, the HTML stays and no workbook is made.
		assertFalse(new File(projectDir, "target/Farewells.xlsx").exists());
	}

	////////////////////////////////////////////////////////////////

	/** Loads the plug-in as the host does, claiming the OS only around the call, then starts. */
	private static void loadAndStart(String osName) {
		String realOsName = System.getProperty("os.name");
		// Only loadPlugins sees the claimed name; finally restores the real one even if loading
		// throws.
		System.setProperty("os.name", osName);
		try {
			HTMLinExcelPlugin.loadPlugins();
		}
		finally {
			System.setProperty("os.name", realOsName);
		}
		// Fired after loading so the controller registered there receives startup.
		CoreEvents.fireApplicationStartup();
	}

	/** Waits for the script runs that ExcelModel started, then for what they left to Swing. */
	private static void awaitScripts() throws Exception {
		// The keys are the live threads. Those whose class name starts with ExcelModel's, such as
		// its nested Thread classes, are joined in turn.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith(ExcelModel.class.getName())) {
				thread.join();
			}
		}
		// An empty task run and waited for on the event thread: once it returns, every event
		// queued before it, messages included, has run.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	private JCheckBoxMenuItem menuItem() {
		return (JCheckBoxMenuItem) window.optionsMenu.getItem(0);
	}

	private File settingFile() {
		return new File(projectDir, ".ini\\HTMLinExcel.ini");
	}

	private void writeSetting(boolean enabled) throws IOException {
		// Overwrites the file with one key=value line.
		Files.write(settingFile().toPath(), ("autoConversionEnabled=" + enabled).getBytes("UTF-8"));
	}

	private List<File> copyWorkbooks() throws IOException {
		List<File> workbooks = new ArrayList<File>();
		// Both workbooks come from the test resources under /workbooks.
		for (String name : new String[] { "Greetings.xlsx", "Farewells.xlsx" }) {
			File workbook = new File(projectDir, "source/" + name);
			Files.copy(getClass().getResourceAsStream("/workbooks/" + name), workbook.toPath());
			workbooks.add(workbook);
		}
		return workbooks;
	}

	private File writeTranslatedHtml() throws IOException {
		File html = new File(projectDir, "target/Farewells.html");
		Files.write(html.toPath(),
				"<html><body><table><tr><td>Au revoir</td></tr></table></body></html>".getBytes("UTF-8"));
		return html;
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/** The text of all the parts of a workbook, which is a zip of XML files. */
	private static String partsOf(File workbook) throws IOException {
		ByteArrayOutputStream parts = new ByteArrayOutputStream();
		ZipInputStream zip = new ZipInputStream(new FileInputStream(workbook));
		try {
			byte[] buffer = new byte[8192];
			while (zip.getNextEntry() != null) {
				// read gives -1 at the end of each entry, which ends this loop; getNextEntry then
				// moves on to the next part.
				for (int n; (n = zip.read(buffer)) > 0; ) {
					parts.write(buffer, 0, n);
				}
			}
		}
		finally {
			zip.close();
		}
		// All parts are joined into one UTF-8 string, so a cell's text can be searched for with
		// contains.
		return parts.toString("UTF-8");
	}

	/** The host's main window and menu, recording its messages instead of showing them. */
	private static class RecordingWindow implements IMainWindow, IMainMenu {

		/**
		 * Only the Options menu exists; the other menu getters return null.
		 */
		final JMenu optionsMenu = new JMenu();

		/**
		 * Copy-on-write, since messages may be added on Swing's thread while the test thread reads
		 * them.
		 */
		final List<String> messages = new CopyOnWriteArrayList<String>();

		public Font getApplicationFont() {
			return null;
		}

		public IMainMenu getMainMenu() {
			return this;
		}

		public int showConfirmDialog(Object message, String title, int optionType, int messageType) {
			// 0 is JOptionPane's YES and OK value, so every confirmation reads as accepted.
			return 0;
		}

		public void showMessageDialog(String message) {
			messages.add(message);
		}

		public JMenu getMachineTranslationMenu() {
			return null;
		}

		public JMenu getOptionsMenu() {
			return optionsMenu;
		}

		public JMenu getToolsMenu() {
			return null;
		}

		public JMenu getGlossaryMenu() {
			return null;
		}

		public JMenu getProjectMenu() {
			return null;
		}
	}
}
