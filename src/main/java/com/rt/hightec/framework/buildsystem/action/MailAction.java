package com.rt.hightec.framework.buildsystem.action;

import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;
import com.rt.hightec.framework.common.core.mail.Mail;
import com.rt.hightec.framework.common.core.properties.HTProperties;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * Workbench action that sends a mail with the subject and body taken from the
 * language properties.
 * 
 * @see IWorkbenchWindowActionDelegate
 */
public class MailAction implements IWorkbenchWindowActionDelegate {
	/**
	 * Set by init. run needs it as the parent shell of the error dialog, so init must come before
	 * run.
	 */
	private IWorkbenchWindow window;

	public MailAction() {
	}

	/**
	 * The action has been activated. The argument of the method represents the
	 * 'real' action sitting in the workbench UI.
	 * 
	 * @see IWorkbenchWindowActionDelegate#run
	 */
	public void run(IAction action) {

		final HTProperties lp = ToolchainFrameworkPlugin.getDefault().getLanguageProperties();

		// Any exception while reading the texts or sending is caught and reported in an error
		// dialog with the "mail.error" text.
		try {
			Mail.sendMailHome(lp.getProperty("mail.subject"), lp.getProperty("mail.body"));
		} catch (Exception exc) {
			MessageDialog.openError(window.getShell(), "HighTec TriCore-Buildsystem Plug-in", lp.getProperty("mail.error"));
		}
	}

	/**
	 * Selection in the workbench has been changed. We can change the state of
	 * the 'real' action here if we want, but this can only happen after the
	 * delegate has been created.
	 * 
	 * @see IWorkbenchWindowActionDelegate#selectionChanged
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}

	/**
	 * We can use this method to dispose of any system resources we previously
	 * allocated.
	 * 
	 * @see IWorkbenchWindowActionDelegate#dispose
	 */
	public void dispose() {
	}

	/**
	 * We will cache window object in order to be able to provide parent shell
	 * for the message dialog.
	 * 
	 * @see IWorkbenchWindowActionDelegate#init
	 */
	public void init(IWorkbenchWindow window) {
		this.window = window;
	}
}
