package com.rt.hightec.framework.buildsystem.arm;

import com.rt.hightec.framework.buildsystem.project.creation.ui.AbstractProjectCreationWizard;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbench;

/**
 * New project wizard of the ARM build system (org.eclipse.ui.newWizards).
 */
public class ArmProjectCreationWizard extends AbstractProjectCreationWizard {

	public ArmProjectCreationWizard() {
		super(new ArmProjectNature());
	}

	/**
	 * Nothing to take from the workbench or the selection.
	 */
	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}
}
