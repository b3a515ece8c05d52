package com.bridevik.calendar;

import static org.junit.Assert.*;

import com.bridevik.calendar.util.Environment;
import com.bridevik.calendar.util.Utils;
import com.bridevik.utils.BridevikUtils;
import com.bridevik.utils.DebugLogManager;
import com.sun.net.httpserver.HttpServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import printservice.FtpStandIn;
import printservice.PrintServiceStandIn;

/**
 * The print service jobs against the stand-ins, started here on 127.0.0.1:80 and :21 (skipped when
 * a port can't be bound). The program's message boxes are closed as a user would: "No" where it asks.
 */
public class PrintServiceJobsTest {

	@Rule
	public TemporaryFolder fTemp = new TemporaryFolder();

	private File fRoot;
	private HttpServer fHttp;
	private FtpServer fFtp;
	private final List<String> fLogsBefore = names(new File("logs"));

	/** Frames whose message boxes are answered, also when one shows after the test (the final upload message). */
	private static final Set<Window> sOwners = Collections.synchronizedSet(new HashSet<Window>());
	private static volatile boolean sAnswerAll;

	static {
		Thread answerer = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					JOptionPane pane = w instanceof JDialog && w.isShowing() && (sAnswerAll || sOwners.contains(w.getOwner()))
							? optionPane(((JDialog) w).getContentPane()) : null;
					if (pane != null)
						SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.NO_OPTION));
				}
				try { Thread.sleep(100); } catch (InterruptedException e) { return; }
			}
		});
		answerer.setDaemon(true);
		answerer.start();
	}

	@Before
	public void startServers() throws Exception {
		fRoot = fTemp.newFolder("printservice");
		try {
			fHttp = PrintServiceStandIn.start(fRoot);
			fFtp = FtpStandIn.start(fRoot);
		} catch (Exception e) {
			stopServers();
			Assume.assumeNoException("ports 80 and 21 of 127.0.0.1 are taken or need root", e);
		}
		sAnswerAll = true;
	}

	@After
	public void stopServers() {
		sAnswerAll = false;
		if (fHttp != null)
			fHttp.stop(0);
		if (fFtp != null)
			fFtp.stop();
		fHttp = null;
		fFtp = null;
		// the FTP client's protocol logs, written to logs/ of the working directory
		for (String name : names(new File("logs")))
			if (name.startsWith("ftpe_") && !fLogsBefore.contains(name))
				new File("logs", name).delete();
	}

	@Test
	public void orderUploadLandsInItsJobFolderWithThePlainPdfAndMetadata() throws Exception {
		CalFrame frame = orderReadyToUpload();

		String job = frame.UploadFiles(1);

		assertNotNull(job);
		File folder = new File(fRoot, "ftp/jobs/" + job);
		assertArrayEquals(Files.readAllBytes(Environment.fJpegName.toPath()), Files.readAllBytes(new File(folder, "Preview.jpg").toPath()));
		assertEquals(frame.getXML(), new String(Files.readAllBytes(new File(folder, "Order.xml").toPath()), StandardCharsets.UTF_8));
		// the proof-stamped preview stays here: the plain PDF goes up under the final name
		assertEquals("%PDF plain", new String(Files.readAllBytes(new File(folder, "Print.pdf").toPath()), StandardCharsets.UTF_8));
		List<String> metadata = Files.readAllLines(new File(folder, "JobMetadata.txt").toPath());
		assertTrue(metadata.toString(), metadata.containsAll(Arrays.asList("JobID=" + job, "PrintType=Calendar", "AppID=1")));
		frame.dispose();
	}

	@Test
	public void oldLogsAreZippedIntoTheUsersFolderAndDeletedHere() throws Exception {
		File log = oldLog();

		DebugLogManager.uploadOldLogs(BridevikUtils.getUniqueUserID());

		assertFalse(log.exists());
		File zip = new File(fRoot, "ftp/userlogs/" + BridevikUtils.getUniqueUserID() + "/" + log.getName() + ".zip");
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			assertEquals(log.getName(), in.getNextEntry().getName());
			assertEquals("old log", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void unreachableServerIsReportedAndNothingIsUploadedOrDeleted() throws Exception {
		CalFrame frame = orderReadyToUpload();
		File log = oldLog();
		stopServers();
		sAnswerAll = true;

		// Send to Print asks whether to go on without a connection; "No" stops it
		assertFalse(Utils.CheckConnection(Environment.fFtpHost, 21, Environment.fFtpUser, Environment.fFtpPassowrd, true, frame));
		// the upload reports its error; closing that box gives no job
		assertNull(frame.UploadFiles(1));
		// the old logs wait for a later start
		DebugLogManager.uploadOldLogs(BridevikUtils.getUniqueUserID());
		assertTrue(log.delete());
		frame.dispose();
	}

	/** A calendar with the order files the print thread (BaseFrame.run) leaves for the upload. */
	private CalFrame orderReadyToUpload() throws Exception {
		CalFrame frame = TestProjects.newCalendar("Classic.txt", 2027, 0);
		sOwners.add(frame);
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpeg", Environment.fJpegName);
		Files.write(Environment.fXMLName.toPath(), frame.getXML().getBytes(StandardCharsets.UTF_8));
		Files.write(Environment.fPDFName.toPath(), "%PDF proof".getBytes(StandardCharsets.UTF_8));
		Files.write(Environment.fTempPDFFile.toPath(), "%PDF plain".getBytes(StandardCharsets.UTF_8));
		new File(Environment.fTempFolder, frame.GetWindowTitle()).createNewFile();
		return frame;
	}

	/** A log of an earlier run, in the folder the program keeps them in (logs/ of the working directory). */
	private static File oldLog() throws Exception {
		File log = new File("logs", "log_test" + System.nanoTime() + ".txt");
		log.getParentFile().mkdirs();
		Files.write(log.toPath(), "old log".getBytes(StandardCharsets.UTF_8));
		return log;
	}

	/** The box of a JOptionPane.show... call; progress monitors are left alone. */
	private static JOptionPane optionPane(Container c) {
		for (Component child : c.getComponents()) {
			if (child.getClass() == JOptionPane.class)
				return (JOptionPane) child;
			JOptionPane pane = child instanceof Container ? optionPane((Container) child) : null;
			if (pane != null)
				return pane;
		}
		return null;
	}

	private static List<String> names(File folder) {
		String[] names = folder.list();
		return names == null ? Collections.<String>emptyList() : Arrays.asList(names);
	}
}
