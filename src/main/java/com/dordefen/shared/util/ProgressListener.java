/*
 * Callback for percent progress, status messages and cancellation checks.
 */
package com.dordefen.shared.util;

public interface ProgressListener {

	boolean updateProgress( long percent );
	boolean isCancelled();
	boolean setMessage( String message );
}
