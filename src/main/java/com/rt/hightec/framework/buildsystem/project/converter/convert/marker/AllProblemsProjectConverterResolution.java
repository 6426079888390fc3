/*
 * Marker quick fix that converts the marker's project with every currently applicable registered
 * action at once. It then deletes all converter markers on the marker's resource. It inherits the
 * logo image from ProjectConverterMarkerResoultion and replaces the texts and the run behaviour.
 */
package com.rt.hightec.framework.buildsystem.project.converter.convert.marker;

import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;
import com.rt.hightec.framework.buildsystem.project.converter.convert.AbstractConverterAction;
import com.rt.hightec.framework.buildsystem.project.converter.convert.ProjectConverterService;
import com.rt.hightec.framework.buildsystem.project.converter.convert.ProjectConverterTransaction;
import com.rt.hightec.framework.common.core.Exception.ExceptionHandler;
import com.rt.hightec.framework.common.core.transaction.AbstractTransaction;

import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class AllProblemsProjectConverterResolution extends ProjectConverterMarkerResoultion
{

    @Override
    public String getDescription()
    {
        return ToolchainFrameworkPlugin.getDefault().getTranslation(
                "project.converting.marker.resolution.all.prob.description");
    }

    @Override
    public String getLabel()
    {
        return ToolchainFrameworkPlugin.getDefault().getTranslation(
                "project.converting.marker.resolution.all.prob.label");
    }

    @Override
    public void run(IMarker marker)
    {
        // Applicability is checked again now rather than read from markers, and each returned
        // action is already bound to this project.
        List<AbstractConverterAction> convertJobs = ToolchainFrameworkPlugin.getDefault()
                .getProjectConverterService()
                .getAllConvertJobs(marker.getResource().getProject());

        ProjectConverterTransaction transaction = new ProjectConverterTransaction();
        transaction.addActions(convertJobs);
        transaction.run(AbstractTransaction.TransactionType.DEFAULT);

        // Remove all converter markers
        try
        {
            // Deletes on the marker's resource and all its members, so markers from every action
            // go, not only the one that was chosen.
            marker.getResource().deleteMarkers(ProjectConverterService.PROBLEM_MARKER_ID, true,
                    IResource.DEPTH_INFINITE);
        }
        catch (CoreException e)
        {
            ExceptionHandler.handle(e);
        }
    }
}
