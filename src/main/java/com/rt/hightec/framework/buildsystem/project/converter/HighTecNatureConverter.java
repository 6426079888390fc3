/*
 * Converter action that adds a fixed global build-system nature to a project. It applies only when
 * the project's active configuration id starts with "com.rt.hightec" and the project lacks that
 * nature. needsConverting decides applicability during marker analysis, and convertProject makes
 * the change when the action runs in a transaction.
 */
package com.rt.hightec.framework.buildsystem.project.converter;

import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;
import com.rt.hightec.framework.buildsystem.project.converter.convert.AbstractConverterAction;
import com.rt.hightec.framework.buildsystem.project.manage.HTProjectInformations;
import com.rt.hightec.framework.common.core.system.HTStatus;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

public class HighTecNatureConverter extends AbstractConverterAction
{

    public HighTecNatureConverter()
    {
        // The title comes from the translation bundle; 1000 is the priority handed to
        // AbstractAction.
        super(ToolchainFrameworkPlugin.getDefault().getTranslation("convert.action.nature.title"),
                1000);
    }

    @Override
    public HTStatus convertProject(IProject project, IProgressMonitor monitor)
    {
        ToolchainFrameworkPlugin.addProjectNature(project, "com.rt.hightec.buildsystem.global.project.nature");
        return HTStatus.ok();
    }

    @Override
    public String getReasonForConverting()
    {
        return ToolchainFrameworkPlugin.getDefault().getTranslation(
                "convert.action.nature.description");
    }

    @Override
    public boolean needsConverting(IProject project)
    {
        // Any exception while reading the project information or its natures is treated as "no
        // conversion needed", so the project gets no marker.
        try
        {
            HTProjectInformations infos = new HTProjectInformations(project);
            if (!infos.getActiveConfiguration().getId().startsWith("com.rt.hightec"))
            {
                return false;
            }
            return !project.hasNature("com.rt.hightec.buildsystem.global.project.nature");
        }
        catch (Exception e)
        {
            return false;
        }

    }

}
