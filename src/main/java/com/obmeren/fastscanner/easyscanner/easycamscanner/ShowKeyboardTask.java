/*
 * Runs on a Timer's thread and toggles the soft keyboard through the dialog's context, which shows
 * the keyboard when it is hidden; activity.dialog must be set by the time the task fires.
 */
package com.obmeren.fastscanner.easyscanner.easycamscanner;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
	final MainActivity activity;

	ShowKeyboardTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) activity.dialog.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
