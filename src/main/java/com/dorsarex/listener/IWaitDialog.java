/*
 * Shows and hides a loading dialog; the overloads take an extra tkWaitTag flag.
 */
package com.dorsarex.listener;

public interface IWaitDialog
{
	void showLoadingDialog();
	
	void hideLoadingDialog();

	void showLoadingDialog(boolean tkWaitTag);

	void hideLoadingDialog(boolean tkWaitTag);
	
}
