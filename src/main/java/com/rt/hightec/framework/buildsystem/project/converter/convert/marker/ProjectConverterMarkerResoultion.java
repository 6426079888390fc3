/*
 * Quick fix that reads the action id stored on a converter marker and looks the action up in the
 * converter service. It binds the action to the marker's project, runs it in a converter
 * transaction, then deletes only that marker. Its image is a small logo cached in the JFace image
 * registry, and subclasses reuse the image while replacing the texts and run.
 */
package com.rt.hightec.framework.buildsystem.project.converter.convert.marker;

import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;
import com.rt.hightec.framework.buildsystem.project.converter.convert.AbstractConverterAction;
import com.rt.hightec.framework.buildsystem.project.converter.convert.ProjectConverterService;
import com.rt.hightec.framework.buildsystem.project.converter.convert.ProjectConverterTransaction;
import com.rt.hightec.framework.common.core.Exception.ExceptionHandler;
import com.rt.hightec.framework.common.core.resources.HTResources;
import com.rt.hightec.framework.common.core.transaction.AbstractTransaction;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IMarkerResolution2;

public class ProjectConverterMarkerResoultion implements IMarkerResolution2
{

    /**
     * Used both as the path the image is loaded from and as its registry key.
     */
    private static final String LOGO = "resources/logos/htc_logo_16x16.png";

    @Override
    public Image getImage()
    {
        // The image is made once and kept in JFace's image registry, which disposes it with the
        // display.
        ImageRegistry registry = JFaceResources.getImageRegistry();
        if (registry.getDescriptor(LOGO) == null)
        {
            registry.put(LOGO, HTResources.getGlobalImage(LOGO));
        }
        return registry.get(LOGO);
    }

    @Override
    public String getDescription()
    {
        return ToolchainFrameworkPlugin.getDefault().getTranslation(
                "project.converting.marker.resolution.one.prob.description");
    }

    @Override
    public String getLabel()
    {
        return ToolchainFrameworkPlugin.getDefault().getTranslation(
                "project.converting.marker.resolution.one.prob.label");
    }

    @Override
    public void run(IMarker marker)
    {
        // Returns -1 when the marker has no such attribute.
        int id = marker.getAttribute(ProjectConverterService.RESOLUTION_MARKER_ACTION, -1);
        AbstractConverterAction action = ToolchainFrameworkPlugin.getDefault()
                .getProjectConverterService().getAction(id);
        // Binds the shared registered action to this marker's project before it runs.
        action.setProject(marker.getResource().getProject());
        ProjectConverterTransaction transaction = new ProjectConverterTransaction();
        transaction.addAction(action);
        transaction.run(AbstractTransaction.TransactionType.DEFAULT);

        try
        {
            // Only this marker is removed; other converter markers stay until their own fix runs
            // or the next pre-build analysis replaces them.
            marker.delete();
        }
        catch (CoreException e)
        {
            ExceptionHandler.handle(e);
        }

        // Prints the action title to standard output after the marker is handled.
        System.out.println("Run transaction" + action.getTitle());
    }
}
