package com.dordefen.shared.swing;

import com.dordefen.shared.util.ProgressListener;

import java.awt.Component;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

/**
 * A ProgressMonitor that may be driven from any thread: calls that touch the dialog run on the
 * event dispatch thread, in the order they were made. As a ProgressListener, updateProgress and
 * setMessage return true when the user has cancelled.
 */
public class SafeProgressMonitor extends ProgressMonitor implements ProgressListener {

	public SafeProgressMonitor(Component parentComponent, Object message, String note, int min, int max) {
		super(parentComponent, message, note, min, max);
	}

	public SafeProgressMonitor(Component parentComponent, Object message, int max) {
		this(parentComponent, message, null, 0, max);
	}

	private static void onEventThread(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}

	public void setProgress(final int nv) {
		onEventThread(new Runnable() {
			public void run() { SafeProgressMonitor.super.setProgress(nv); }
		});
	}

	public void safe_update(int nv) {
		setProgress(nv);
	}

	public void setNote(final String note) {
		onEventThread(new Runnable() {
			public void run() { SafeProgressMonitor.super.setNote(note); }
		});
	}

	public void close() {
		onEventThread(new Runnable() {
			public void run() { SafeProgressMonitor.super.close(); }
		});
	}

	public boolean updateProgress(long progress) {
		setProgress((int) progress);
		return isCanceled();
	}

	public boolean isCancelled() {
		return isCanceled();
	}

	public boolean setMessage(String message) {
		setNote(message);
		return isCanceled();
	}
}
