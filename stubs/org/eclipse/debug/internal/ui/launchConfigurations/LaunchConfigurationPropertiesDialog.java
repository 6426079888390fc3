// Stand-in for Eclipse's debug UI: the properties dialog of a launch configuration; it shows the configuration's
// attributes (there are no launch tabs here) with OK/Cancel.
package org.eclipse.debug.internal.ui.launchConfigurations;

import java.util.TreeMap;
import org.eclipse.core.runtime.*;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.*;

public class LaunchConfigurationPropertiesDialog extends TitleAreaDialog {
	private final ILaunchConfiguration configuration;
	private final LaunchGroupExtension group;
	private IStatus initialStatus;
	private boolean defaultsOnOpen;

	public LaunchConfigurationPropertiesDialog(Shell shell, ILaunchConfiguration launchConfiguration, LaunchGroupExtension group) {
		super(shell);
		configuration = launchConfiguration;
		this.group = group;
	}

	public void setInitialStatus(IStatus status) {
		initialStatus = status;
	}

	/** Kept only: without launch tabs there are no defaults to fill in. */
	public void setDefaultsOnOpen(boolean defaults) {
		defaultsOnOpen = defaults;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Properties for " + configuration.getName());
	}

	protected boolean isResizable() {
		return true;
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		setTitle(configuration.getName());
		setMessage(initialStatus != null ? initialStatus.getMessage()
				: (group == null ? "" : group.getLabel() + " ") + "launch configuration" + (defaultsOnOpen ? " (new)" : ""));
		Text text = new Text(area, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL);
		text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		try {
			// Values sit in read-only text, sorted by key, so nothing the dialog shows can be
			// changed, unlike Eclipse's editable dialog.
			new TreeMap<>(configuration.getAttributes()).forEach((k, v) -> text.append(k + " = " + v + "\n"));
		} catch (CoreException e) {
			setErrorMessage(e.getStatus().getMessage());
		}
		return area;
	}
}
