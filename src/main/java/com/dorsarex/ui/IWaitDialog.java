/*
 * Contract for showing and hiding a loading dialog, with shadow and reset variants.
 */
package com.dorsarex.ui;

public interface IWaitDialog {

	void showLoadingDialog();

	void hideLoadingDialog();

	void showLoadingDialog(boolean bShadow);

	void hideLoadingDialog(boolean bReset);

}
