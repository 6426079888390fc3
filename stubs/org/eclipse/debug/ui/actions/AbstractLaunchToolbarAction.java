// Stand-in for Eclipse's debug UI: the Run/Debug toolbar action of a launch group; run relaunches the latest
// configuration of the group's history (with an empty history it does nothing; Eclipse would open the launch dialog).
package org.eclipse.debug.ui.actions;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.*;

public class AbstractLaunchToolbarAction implements IWorkbenchWindowActionDelegate {
	private final String launchGroupId;

	public AbstractLaunchToolbarAction(String launchGroupIdentifier) {
		launchGroupId = launchGroupIdentifier;
	}

	protected String getMode() {
		return DebugUIPlugin.getDefault().getLaunchConfigurationManager().getLaunchGroup(launchGroupId).getMode();
	}

	/** The group's launch history, latest first. */
	protected ILaunchConfiguration[] getHistory() {
		try {
			return DebugUIPlugin.getDefault().getLaunchConfigurationManager().getHistory(launchGroupId);
		} catch (CoreException e) {
			System.err.println(e.getStatus().getMessage());
			return new ILaunchConfiguration[0];
		}
	}

	public void run(IAction action) {
		ILaunchConfiguration[] history = getHistory();
		if (history.length > 0) {
			DebugUITools.launch(history[0], getMode());
		}
	}

	public void init(IWorkbenchWindow window) {
	}

	public void selectionChanged(IAction action, ISelection selection) {
	}

	public void dispose() {
	}
}
