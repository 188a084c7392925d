/*
 * Shows an error on a TextView, either alone or with message text.
 */
package com.lordetia;

import android.widget.TextView;

public interface ViewErrorHandler {
	public void showError(TextView view);
	public void showErrorMessage(TextView view, String message);
}
