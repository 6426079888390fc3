// Stand-in for CDT: the wizard page with the project name and location; the default location is the workspace folder.
package org.eclipse.cdt.ui.templateengine.pages;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class NewProjectCreationPage extends WizardPage {
	private String projectName = "";
	private String location = "";

	public NewProjectCreationPage(String pageName) {
		super(pageName);
		setPageComplete(false);
	}

	@Override
	public void createControl(Composite parent) {
		Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		new Label(c, SWT.NONE).setText("Project name:");
		Text name = new Text(c, SWT.BORDER);
		name.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		name.setText(projectName);
		new Label(c, SWT.NONE).setText("Location:");
		Text loc = new Text(c, SWT.BORDER);
		loc.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		loc.setText(location.isEmpty() ? Platform.getLocation().toOSString() : location);
		name.addModifyListener(e -> {
			projectName = name.getText().trim();
			setPageComplete(validatePage());
		});
		loc.addModifyListener(e -> {
			location = loc.getText().trim();
			setPageComplete(validatePage());
		});
		setControl(c);
	}

	public String getProjectName() {
		return projectName;
	}

	/** The location entered, the workspace folder by default. */
	public IPath getLocationPath() {
		return location.isEmpty() ? Platform.getLocation() : new Path(location);
	}

	/**
	 * Only checks that a name is given and that the location is absolute; Eclipse's new-project
	 * page also rejects invalid names and names of existing projects.
	 */
	protected boolean validatePage() {
		String error = null;
		if (getProjectName().isEmpty()) {
			error = "Project name must be specified";
		} else if (getLocationPath().isEmpty() || !getLocationPath().isAbsolute()) {
			error = "Enter an absolute project location";
		}
		setErrorMessage(error);
		return error == null;
	}
}
