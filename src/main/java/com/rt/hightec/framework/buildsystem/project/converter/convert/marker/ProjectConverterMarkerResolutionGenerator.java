/*
 * Offers the same two fixes for every marker: convert the single problem the marker names, or
 * convert all problems of its project.
 */
package com.rt.hightec.framework.buildsystem.project.converter.convert.marker;

import org.eclipse.core.resources.IMarker;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator2;

public class ProjectConverterMarkerResolutionGenerator implements IMarkerResolutionGenerator2
{

    @Override
    public IMarkerResolution[] getResolutions(IMarker marker)
    {
        return new IMarkerResolution[] { new ProjectConverterMarkerResoultion(),
                new AllProblemsProjectConverterResolution() };
    }

    @Override
    public boolean hasResolutions(IMarker marker)
    {
        return true;
    }

}
