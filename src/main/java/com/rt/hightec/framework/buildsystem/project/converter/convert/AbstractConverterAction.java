/*
 * Base for project conversion steps. Each instance takes a numeric id from a static counter and
 * holds the project it is bound to. execute delegates to convertProject for that project, while
 * subclasses report whether a project needs converting and why.
 */
package com.rt.hightec.framework.buildsystem.project.converter.convert;

import com.rt.hightec.framework.common.core.system.HTStatus;
import com.rt.hightec.framework.common.core.transaction.AbstractAction;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

public abstract class AbstractConverterAction extends AbstractAction
{

    private IProject project;

    /**
     * Field initializers run before the constructor body, so the id is the counter value before
     * incrementing: the first action created gets 0, the second gets 1.
     */
    private final int actionID = id_counter;

    private static int id_counter = 0;

    public AbstractConverterAction(String title, int priority)
    {
        super(title, priority);
        id_counter++;
    }

    public final HTStatus execute(IProgressMonitor monitor)
    {
        // With no project bound, execution does nothing and reports success.
        if (project == null)
        {
            return HTStatus.ok();
        }
        else
        {
            return convertProject(project, monitor);
        }
    }

    public void setProject(IProject project)
    {
        this.project = project;
    }

    public int getActionID()
    {
        return actionID;
    }

    public abstract HTStatus convertProject(IProject project, IProgressMonitor monitor);

    public abstract boolean needsConverting(IProject project);

    public abstract String getReasonForConverting();

}
