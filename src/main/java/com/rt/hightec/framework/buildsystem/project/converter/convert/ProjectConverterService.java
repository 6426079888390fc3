/*
 * Checks projects before builds started by the command launcher, using every registered converter
 * action. It replaces the project's converter markers with one error marker for each action that
 * reports the project needs converting. Each marker stores the action id, which marker resolutions
 * pass to getAction to run that conversion. getAllConvertJobs binds every applicable action to a
 * project for batch conversion. One instance is created lazily and registers itself as a build
 * listener in its constructor.
 */
package com.rt.hightec.framework.buildsystem.project.converter.convert;

import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;
import com.rt.hightec.framework.buildsystem.project.event.AbstractBuildEventListener;
import com.rt.hightec.framework.buildsystem.project.event.BuildEvent;
import com.rt.hightec.framework.common.core.Exception.ExceptionHandler;
import com.rt.hightec.framework.common.core.system.HTStatus;
import com.rt.hightec.framework.common.core.transaction.AbstractTransaction;
import com.rt.hightec.framework.common.core.transaction.MarkerTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class ProjectConverterService extends AbstractBuildEventListener
{

    /**
     * ID of markers that are used to mark projects that can be converted
     */
    public static final String PROBLEM_MARKER_ID = "com.rt.hightec.framework.buildsystem.marker.projectconverter";

    /**
     * ID to resolve the converting action for a project marker
     */
    public static final String RESOLUTION_MARKER_ACTION = "com.rt.hightec.framework.buildsystem.marker.resolution.id";

    /**
     * The list of registered converter actions
     */
    private final HashMap<Integer, AbstractConverterAction> registeredConverterActions = new HashMap<>();

    /**
     * Registration happens here, so the pre-build check exists only after
     * createProjectConverterService has been called once.
     */
    private ProjectConverterService()
    {
        ToolchainFrameworkPlugin
                .getDefault()
                .getBuildEventService()
                .addBuildListener(BuildEvent.BUILD_TRIGGER.COMMANDLAUNCHER, BuildEvent.BUILD_EVENT.PRE,
                 this);
    }

    private static ProjectConverterService INSTANCE;

    /**
     * The first call creates the instance, and with it the build listener; later calls return that
     * same instance.
     */
    public static ProjectConverterService createProjectConverterService()
    {
        if (INSTANCE == null)
        {
            INSTANCE = new ProjectConverterService();
        }
        return INSTANCE;
    }

    private HTStatus doAnalyze(IProject project)
    {
        try
        {
            // Removes the old converter markers on the project and all its members first, so a
            // check that now passes leaves no marker behind.
            project.deleteMarkers(PROBLEM_MARKER_ID, true, IResource.DEPTH_INFINITE);
            HTStatus status = HTStatus.createRootStatus("Project Converting", "Analyze the project structure");

            for (AbstractConverterAction entry : registeredConverterActions.values())
            {
                if (entry.needsConverting(project))
                {
                    // For a project named demo, the message is "demo: " followed by the action's
                    // reason text.
                    String problem = project.getName() + ": " + entry.getReasonForConverting();
                    MarkerTransaction markerTransaction = new MarkerTransaction(project,
                            PROBLEM_MARKER_ID, problem, IMarker.SEVERITY_ERROR);
                    // Stores the action id on the marker so a resolution can look the action up
                    // again.
                    markerTransaction.put(RESOLUTION_MARKER_ACTION, entry.getActionID());
                    markerTransaction.run(AbstractTransaction.TransactionType.WORKSPACE_MODIFY);

                    // Each problem is also added as an error child of the root status, which
                    // fireBuild attaches to the build status.
                    status.addChildren(HTStatus.error(status.getTitle(), problem,
                            "com.rt.hightec.framework.buildsystem"));
                }
            }
            return status;
        }
        catch (CoreException e)
        {
            ExceptionHandler.handle(e);
            return (new HTStatus(e.getStatus()));
        }
    }

    @Override
    public void fireBuild(BuildEvent event, HTStatus status, IProgressMonitor monitor)
    {
        // Repeats the PRE filter used at registration; other events add nothing to the status.
        if (event.getBuildEvent() == BuildEvent.BUILD_EVENT.PRE) // Run this prebuild listener
        {
            IResource resource = event.getBuildResource();
            IProject project = resource.getProject();
            status.addChildren(doAnalyze(project));
        }
    }

    @Override
    public int getPriorisation()
    {
        // Priority value reported to the build event service.
        return 10;
    }

    public AbstractConverterAction getAction(int actionId)
    {
        return registeredConverterActions.get(actionId);
    }

    /**
     * Returns a list of converting actions that is applicable for the project.
     * 
     * @param project to convert
     * @return the applicable converter actions, each bound to the project
     */
    public List<AbstractConverterAction> getAllConvertJobs(IProject project)
    {
        // The actions are shared instances, so binding the project here also changes it for every
        // other holder of the same action.
        List<AbstractConverterAction> transactions = new ArrayList<>();
        // HashMap iteration order, not registration order, decides the order of the returned
        // actions.
        for (AbstractConverterAction entry : registeredConverterActions.values())
        {
            if (entry.needsConverting(project))
            {
                entry.setProject(project);
                transactions.add(entry);
            }
        }
        return transactions;
    }

    public void addConverterAction(AbstractConverterAction action)
    {
        registeredConverterActions.put(action.getActionID(), action);
    }

    public void removeConverterAction(AbstractConverterAction action)
    {
        registeredConverterActions.remove(action.getActionID());
    }

}
