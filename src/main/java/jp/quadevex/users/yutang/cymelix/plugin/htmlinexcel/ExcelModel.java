/*
 * Runs a Windows Script Host script that converts between the project's spreadsheet files and
 * HTML, and detects the installed spreadsheet application version while the class loads. getWSF
 * copies the script from the classpath into the temp folder when it is needed, and deleteWSF
 * removes it after each run and at shutdown. exportHTML and importHTML each start a background
 * thread that builds a Command, attaches per-line output callbacks, runs the script through
 * startProcessAndWait and then deletes the script file. Command launches a process, reads its
 * stdout and stderr on two CallbackThreads that append lines to shared buffers and fire callbacks,
 * and returns the exit code once the process and both readers have finished.
 */
package jp.quadevex.users.yutang.cymelix.plugin.htmlinexcel;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cymelix.core.Core;
import org.cymelix.util.LFileCopy;
import org.cymelix.util.Log;
import org.cymelix.util.gui.UIThreadsUtil;

/**
 * Excel操作のModel。
 */
public class ExcelModel {
	
	/** スクリプトのファイル名 */
	private final static String WSF_NAME = "HTMLinExcel.wsf";
	
	/** スクリプトのファイル。 */
	private final static File wsf;
	
	/** Excelのタイトルバーの表示文字列。 */
	private static String windowTitle;
	
	/** インストールされたExcelのバージョン。 */
	private static int installedExcelVersion;
	
	////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	
	/** スクリプトのファイルを用意する。 */
	static {
		// 一時フォルダ
		File tempDir = new File(System.getProperty("java.io.tmpdir"));
		
		// Only the path is fixed here; getWSF writes the file itself when it is needed.
		wsf = new File(tempDir, WSF_NAME);
		
		// This runs during class initialization, so the first use of ExcelModel blocks until the
		// assoc command finishes. INSTALLED_VERSION_NOT_FOUND can be read here even though it is
		// declared later, because it is a compile-time constant.
		initInstalledExcelVersion();
	}
	
	
	////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	
	/** インストールされたExcelのバージョンが見つからなかったことを表す。 */
	public final static int INSTALLED_VERSION_NOT_FOUND = -1;
	
	/**
	 * HTMLをエクスポートする。
	 * 
	 * <p>別スレッドでスクリプトを実行する。</p>
	 */
	static void exportHTML() {
		// The script stays running for as long as the spreadsheet application is open, so the work
		// is moved off the caller's thread; for the menu action that thread is the Swing event
		// thread. Exceptions are only logged.
		new Thread() {
			@Override
			public void run() {
				try {
					final Command command = new Command();
					// This runs on the stdout reader thread after each line and clears the buffer,
					// so s normally holds just the newest line; the split still handles several
					// lines.
					command.setOutCallback(new Runnable() {
						@Override
						public void run() {
							// 出力された件数。
							final String OUT_COMMAND_PREFIX_EXPORTED_COUNT = "### ExportedCount ";
							
							// 出力内容を取得。
							String s = command.getAndClearStdout();
							
							if (!s.isEmpty()) {
								// 件数の行は件数を案内し、それ以外の行はログに出力する。
								String[] split = s.split("\\n");
								
								for (String line : split) {
									// Example: the line "### ExportedCount 3" yields "3", which
									// parses to 3, and the exported message is shown with {0}
									// replaced by "3".
									if (line.startsWith(OUT_COMMAND_PREFIX_EXPORTED_COUNT)) {
										// 出力件数を案内する。
										final String exportedCount =
												line.substring(
														OUT_COMMAND_PREFIX_EXPORTED_COUNT.length()
														);
										
										final int i = Integer.parseInt(exportedCount);
										
										// A count of zero shows no dialog.
										if (i > 0) {
											// The dialog is posted to the Swing thread because
											// this callback runs on a reader thread.
											UIThreadsUtil.executeInSwingThread(new Runnable() {
												@Override
												public void run() {
													String msg = L10n.getExportedMessage()
															.replace("{0}", String.valueOf(i));
													Core.getMainWindow()
															.showMessageDialog(msg);
												}
											});
										}
									}
									else {
										// Any other script output is only logged.
										Log.log(line);
									}
								}
							}
						}
					});
					
					// Stderr lines are logged as they arrive, and the buffer is cleared each time.
					command.setErrCallback(new Runnable() {
						@Override
						public void run() {
							String s = command.getAndClearStderr();
							if (!s.isEmpty()) {
								Log.log(s);
							}						
						}
					});
					// Blocks this worker thread until the script exits and both reader threads
					// have drained its output.
					int ret = command.execExportHTML();
					
					// The callbacks clear the buffers after each line, so these summaries log only
					// text the callbacks have not already taken.
					if (!command.getStderr().isEmpty()) {
						Log.log("Fail to export HTMLs. error(" + ret + "): "
								+ command.getAndClearStderr());
					}
					if (!command.getStdout().isEmpty()) {
						Log.log("Exporting HTMLs has completed. return(" + ret + "): "
								+ command.getAndClearStdout());
					}
					
					// After a run that returns normally, whatever its exit code, the script file
					// is deleted, so the next run copies it again.
					onExcelApplicationQuit(ret);
				}
				catch (IOException ex) {
					Log.log(ex);
				}
				catch (InterruptedException ex) {
					Log.log(ex);
				}
			}
		}.start();
	}
	
	/**
	 * HTMLをインポートする。
	 * 
	 * <p>別スレッドでスクリプトを実行する。</p>
	 */
	static void importHTML() {
		// Uses the same threading and cleanup as exportHTML, but every output line is only logged
		// and no count line is recognized.
		new Thread() {
			@Override
			public void run() {
				try {
					final Command command = new Command();
					command.setOutCallback(new Runnable() {
						@Override
						public void run() {
							String s = command.getAndClearStdout();
							if (!s.isEmpty()) {
								Log.log(s);
							}
						}
					});
					command.setErrCallback(new Runnable() {
						@Override
						public void run() {
							String s = command.getAndClearStderr();
							if (!s.isEmpty()) {
								Log.log(s);
							}
						}
					});
					int ret = command.execImportHTML();
					
					if (!command.getStderr().isEmpty()) {
						Log.log("Fail to import HTMLs. error(" + ret + "): "
								+ command.getAndClearStderr());
					}
					if (!command.getStdout().isEmpty()) {
						Log.log("Importing HTMLs has completed. return(" + ret + "): "
								+ command.getAndClearStdout());
					}
					
					onExcelApplicationQuit(ret);
				}
				catch (IOException ex) {
					Log.log(ex);
				}
				catch (InterruptedException ex) {
					Log.log(ex);
				}
			}
		}.start();
	}
	
	/**
	 * The constructor is private because every member is static.
	 */
	private ExcelModel() { }
	
	////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	

	/**
	 * インストールされたExcelのバージョンを返す。
	 *
	 * @return インストールされたExcelのバージョン。見つからない場合は INSTALLED_VERSION_NOT_FOUND
	 */
	public static int getInstalledExcelVersion() {
		return ExcelModel.installedExcelVersion;
	}
	
	/**
	 * ウィンドウのタイトルバーの表示文字列を指定する。
	 *
	 * @param windowTitle ウィンドウのタイトルバーの表示文字列
	 */
	public static void setWindowTitle(String windowTitle) {
		ExcelModel.windowTitle = windowTitle;
	}
	
	/** インストールされたExcelのバージョンを入手する。 */
	private static void initInstalledExcelVersion() {
		final int RET_OK = 0; 
		
		// The version starts as NOT_FOUND, and any failure below keeps that value: a non-zero
		// exit, unexpected output or an exception.
		int ver = INSTALLED_VERSION_NOT_FOUND;
		
		try {
			final String EXCEL_VER_KEY = "Excel.Application\\CurVer";
			
			Command command = new Command();
			// Runs "cmd.exe /c assoc" with the ProgID key, which prints the key, "=", and the
			// versioned ProgID it maps to.
			int ret = command.execDOS("assoc", EXCEL_VER_KEY);
			
			if (RET_OK == ret) {
				String s = command.getStdout();
				final String prefix = EXCEL_VER_KEY + "=Excel.Application.";
				
				if (s.startsWith(prefix)) {
					String versionString = s.substring(prefix.length())
							.replace("\r\n", "");
					
					// Example: the output "Excel.Application\CurVer=Excel.Application.14" leaves
					// "14", so ver becomes 14. A non-numeric suffix throws NumberFormatException,
					// which the catch below logs.
					ver = Integer.parseInt(versionString);
				}
			}
		}
		catch (Exception ex) {
			Log.log(ex);
		}
		
		installedExcelVersion = ver;
	}
	
	/** スクリプトのファイルを用意して、ファイルオブジェクトを返す。 */
	private static File getWSF() throws IOException {
		// The file is copied only when it is missing; deleteWSF removes it after each run, so each
		// run normally copies it again from the resource.
		if (!wsf.exists()) {
			// The name is relative, so it is resolved in this class's package on the classpath.
			InputStream in = ExcelModel.class.getResourceAsStream(WSF_NAME);
			
			try {
				LFileCopy.copy(in, wsf);
			}
			finally {
				in.close();
			}
		}
		
		// JVM終了時に一時ファイルを削除する。
		wsf.deleteOnExit();

		
		return wsf;
	}
	
	/** ExcelのApplicationの終了処理。 */
	private static void onExcelApplicationQuit(int returnCode) {
		deleteWSF();
	}
	
	/** プラグインの終了時に呼び出される。 */
	public static void close() {
		deleteWSF();
	}
	
	/** 使い終わったスクリプトのファイルを削除する。 */
	private static void deleteWSF() {
		if (wsf.exists()) {
			wsf.delete();
		}
	}
	
	
	////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////
	
	/**
	 * プロセス実行。
	 */
	protected static class Command {
	
		/**
		 * Each Command holds the buffers for one run at a time, and startProcessAndWait resets
		 * them, so reusing a Command discards the earlier output.
		 */
		public Command() {
		}
		/**
		 * Process の戻り値。 
		 */
		private int exitCode = 0;
		
		/**
		 * 出力部分を取得するスレッド。
		 */
		private CallbackThread outThread;
	
		/**
		 * エラー出力部分を取得するスレッド。
		 */
		private CallbackThread errThread;
		
		/**
		 * 標準出力を受け取り、行ごとでコールバックする。
		 * 
		 * CallbackThreadクラスの説明を参照すること。
		 */
		private Runnable outCallback;
	
		/**
		 * エラー出力を受け取り、行ごとでコールバックする。
		 * 
		 * CallbackThreadクラスの説明を参照すること。
		 */
		private Runnable errCallback;
		
		/**
		 * 標準出力
		 */
		private String stdout;
	
		/**
		 * エラー出力
		 */
		private String stderr;
		
		/**
		 * @param callback 標準出力を受け取り、行ごとでコールバックする。
		 */
		public void setOutCallback(Runnable callback) {
			this.outCallback = callback;
		}
	
		/**
		 * @param callback エラー出力を受け取り、行ごとでコールバックする。
		 */
		public void setErrCallback(Runnable callback) {
			this.errCallback = callback;
		}
		
		/**
		 * Process の戻り値。
		 *
		 * @return Process の戻り値
		 */
		public int getExitCode() {
			return this.exitCode;
		}
		
		/**
		 * @return 標準出力
		 */
		public String getStdout() {
			return stdout;
		}
		
		/**
		 * @return エラー出力
		 */
		public String getStderr() {
			return stderr;
		}
		
		/**
		 * @return stdout
		 */
		public String getAndClearStdout() {
			// Returns the text collected so far and resets the buffer to "", so the next appended
			// line starts fresh with no leading newline.
			final String ret = this.stdout;
			this.stdout = "";
			return ret;
		}
	
		/**
		 * @return stderr
		 */
		public String getAndClearStderr() {
			final String ret = this.stderr;
			this.stderr = "";
			return ret;
		}
	
		/**
		 * 任意のコマンドを実行する。
		 *
		 * @param command
		 * @return Process の戻り値
		 * @throws IOException
		 * @throws InterruptedException
		 */
		public int exec(String... command) 
		throws IOException, InterruptedException {
			// The arguments are passed as given, with no shell involved.
			return startProcessAndWait(Arrays.asList(command));
		}
	
		/**
		 * DOSのコマンドを実行する。
		 *
		 * @param command
		 * @return Process の戻り値
		 * @throws IOException
		 * @throws InterruptedException
		 */
		public int execDOS(String... command) 
		throws IOException, InterruptedException {
			// WindowsのMS-DOSプロンプトのコマンドを実行する。
			List<String> commands = new ArrayList<String>(command.length + 2);
	
			// Going through "cmd.exe /c" makes shell built-ins such as assoc runnable; the list
			// capacity leaves room for the two prefix arguments.
			commands.add("cmd.exe");
			commands.add("/c");
			commands.addAll(Arrays.asList(command));
	
			return startProcessAndWait(commands);
		}
		
		/**
		 * スクリプトを一時フォルダ下に用意して、実行する。
		 * 	
		 * @param job 呼び出すスクリプトのジョブ名
		 * @param command
		 * @return Process の戻り値
		 */
		public int execWSF(String job, String... command)
		throws IOException, InterruptedException {
			// Makes sure the script file exists before the command is built.
			String script = ExcelModel.getWSF().getCanonicalPath();
			
			// WSHのスクリプトを実行する。
			List<String> commands = new ArrayList<String>(command.length + 4);
			
			commands.add("cscript.exe");
			commands.add("//nologo");
			// //Job: selects a named job inside the .wsf file, and //nologo suppresses the banner
			// so stdout holds only the script's own output.
			commands.add("//Job:" + job);
			commands.add(script);
			commands.addAll(Arrays.asList(command));
			
			return startProcessAndWait(commands);
		}
		
		////////////////////////////////////////////////////////////////
		////////////////////////////////////////////////////////////////
	
		/**
		 * ソースフォルダのExcelファイルをHTMLへエクスポートするスクリプトを実行する。
		 *
		 * @return Process の戻り値
		 * @throws IOException
		 * @throws InterruptedException
		 */
		public int execExportHTML()
		throws IOException, InterruptedException {
			String script = ExcelModel.getWSF().getCanonicalPath();
			
			String sourceFolder = Core.getProject().getProjectProperties().getSourceRoot();
			boolean windowVisible = true;
			String altAppCaption = L10n.getExcelAltApplicationCaption();
			
			List<String> commands = new ArrayList<String>(6);
			
			commands.add("cscript.exe");
			commands.add("//nologo");
			commands.add(script);
			// Each folder is wrapped in quotes inside a single argument so the script receives
			// paths that contain spaces. windowVisible is a fixed true, so "/windowVisible+" is
			// always passed.
			commands.add("/sourceFolder:\"" + sourceFolder + "\"");
			commands.add("/windowVisible" + (windowVisible ? "+" : "-"));
			commands.add("/altAppCaption:\"" + altAppCaption + "\""); 

			return startProcessAndWait(commands);
		}
		
		/**
		 * ターゲットフォルダのHTMLをExcelファイルへインポートするスクリプトを実行する。
		 *
		 * @return Process の戻り値
		 * @throws IOException
		 * @throws InterruptedException
		 */
		public int execImportHTML()
		throws IOException, InterruptedException {
			String script = ExcelModel.getWSF().getCanonicalPath();
			
			// This is the same as execExportHTML, except that it passes the project's target root
			// instead of the source root.
			String targetFolder = Core.getProject().getProjectProperties().getTargetRoot();
			boolean windowVisible = true;
			String altAppCaption = L10n.getExcelAltApplicationCaption();
			
			List<String> commands = new ArrayList<String>(6);
			
			commands.add("cscript.exe");
			commands.add("//nologo");
			commands.add(script);
			commands.add("/targetFolder:\"" + targetFolder + "\"");
			commands.add("/windowVisible" + (windowVisible ? "+" : "-"));
			commands.add("/altAppCaption:\"" + altAppCaption + "\""); 

			return startProcessAndWait(commands);
		}
	
		
		/**
		 * プロセスの起動を行い、プロセスの作用の完了を待つ。
		 *
		 * @param command
		 * @return Process の戻り値
		 * @throws IOException
		 * @throws InterruptedException
		 */
		private int startProcessAndWait(List<String> command) 
		throws IOException, InterruptedException {
			// The buffers are reset so that output from an earlier run on this Command does not
			// leak into this one.
			this.stdout = "";
			this.stderr = "";
			
			// プロセスの開始
			ProcessBuilder pb = new ProcessBuilder(command);
			
			// pb.start throws IOException if the program cannot be launched.
			Process process = pb.start();
			
			// 起動したプロセスの標準出力とエラー出力を読み取るスレッドを用意する。
			// 行ごとでコールバック。標準出力とエラー出力の順番が入れ替わることはある。
			this.outThread = new CallbackThread(process.getInputStream(), new Runnable() {

				@Override
				public void run() {
					onReadStdOutLine();
				}
			});
			this.errThread = new CallbackThread(process.getErrorStream(), new Runnable() {
				@Override
				public void run() {
					onReadStdErrLine();
				}
			});
			
			// スレッドの起動
			this.outThread.start();
			// Both readers run while the process is running, so it cannot stall on a full output
			// pipe. Callbacks fire on these two threads, which means stdout and stderr callbacks
			// can run at the same time.
			this.errThread.start();
	
	
			// プロセスの戻り値
			this.exitCode = process.waitFor();
	
	
			// スレッドの作用完了を待つ
			this.outThread.join();
			// Joining after waitFor makes sure the last lines written before exit are appended
			// before the exit code is returned.
			this.errThread.join();
			
			return this.exitCode;
		}
	
		/**
		 * 標準出力の1行を読み取ったときの処理。
		 */
		private void onReadStdOutLine() {
			// The reader thread stores the line before it calls back, so getString returns the
			// line just read.
			String line = this.outThread.getString();
	
			if (line != null) {
				// Example: if nothing clears the buffer, lines "a" and then "b" give "a" and then
				// "a\nb".
				if (this.stdout.isEmpty()) {
					this.stdout = line;
				} else {
					this.stdout += "\n" + line;
				}
	
				if (this.outCallback != null) {
					this.outCallback.run();
				}
			}
		}
		/**
		 * エラー出力の1行を読み取ったときの処理。
		 */
		private void onReadStdErrLine() {
			String line = this.errThread.getString();
	
			if (line != null) {
				if (this.stderr.isEmpty()) {
					this.stderr = line;
				} else {
					this.stderr += "\n" + line;
				}
	
				if (this.errCallback != null) {
					this.errCallback.run();
				}
			}
		}
		
		/**
		 * ストリームを1行ずつ読み取り、行ごとでコールバックするスレッド。
		 * 
		 * <p>コールバックは読み取りスレッド上で、次の行を読む前に呼び出される。
		 * その間、読み取った行は getString() で取得できる。
		 * ストリームの終わりでスレッドは終了する。</p>
		 */
		private static class CallbackThread extends Thread {
			
			/** 読み取るストリーム。 */
			private final BufferedReader reader;
			
			/** 行ごとのコールバック。 */
			private final Runnable callback;
			
			/** 読み取った行。 */
			private String string;
			
			/**
			 * @param in 読み取るストリーム
			 * @param callback 行ごとのコールバック
			 */
			public CallbackThread(InputStream in, Runnable callback) {
				this.reader = new BufferedReader(new InputStreamReader(in));
				this.callback = callback;
			}
			
			/**
			 * @return 読み取った行
			 */
			public String getString() {
				return this.string;
			}
			
			@Override
			public void run() {
				try {
					// The loop ends at end of stream, which comes once the process has closed that
					// output.
					while ((this.string = this.reader.readLine()) != null) {
						this.callback.run();
					}
					this.reader.close();
				}
				catch (IOException ex) {
					// An IOException ends reading for this stream, and it is logged.
					Log.log(ex);
				}
			}
		}
	}
}
