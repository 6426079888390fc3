/*
 * Tracks one workspace project as the active project, shared through the single instance from
 * getInstance. Until setActiveProject is called, every getActiveProject call reloads the project
 * name last stored in the plugin preference store. After that call, the in-memory choice is used
 * and saveState may write its name back. setActiveProject notifies each registered listener with
 * the new project, and selectProject asynchronously reveals the active project in open views that
 * accept selections.
 */
package com.rt.hightec.framework.buildsystem.project.active;

import com.rt.hightec.framework.common.CommonFrameworkPlugin;
import com.rt.hightec.framework.common.core.ui.UI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ISetSelectionTarget;

public final class ActiveProjectService
{

    /**
     * Preference key made by appending the suffix directly to the canonical class name, with no
     * separator between them.
     */
    public final static String PERSITENT_STORE_KEY_PROJECTNAME = ActiveProjectService.class
            .getCanonicalName() + "last.active.project";

    private final IPreferenceStore preferenceStore;

    private final static ActiveProjectService SERVICE = new ActiveProjectService();

    /**
     * setActiveProject calls listeners in list order; getListeners returns this same list, so
     * callers register and unregister through it.
     */
    private final List<IActiveProjectStateListener> listeners = new ArrayList<IActiveProjectStateListener>();

    /**
     * Held weakly, so this service alone does not keep the project handle reachable; null means no
     * active project is known.
     */
    private WeakReference<IProject> project; // null initialize

    /**
     * Stays false until setActiveProject runs. While false, getActiveProject rereads the stored
     * name on every call and saveState writes nothing.
     */
    private boolean isNewSession = false;

    public ActiveProjectService()
    {
        preferenceStore = CommonFrameworkPlugin.getDefault().getPreferenceStore();
    }

    /**
     * Turns the stored name into a workspace project handle; a missing or empty value clears the
     * active project. The handle may name a project that no longer exists, which getActiveProject
     * filters out.
     */
    private void init()
    {
        // load state
        String projectName = preferenceStore.getString(PERSITENT_STORE_KEY_PROJECTNAME);
        if (projectName == null || projectName.isEmpty())
        {
            project = null;
        }
        else
        {
            project = new WeakReference<IProject>(ResourcesPlugin.getWorkspace().getRoot()
                    .getProject(projectName));
        }

    }

    /**
     * Writes only when setActiveProject has run in this session and a project is set; otherwise
     * the stored name is left as it was.
     */
    public void saveState()
    {
        if (isNewSession && project != null)
        {
            preferenceStore.putValue(PERSITENT_STORE_KEY_PROJECTNAME, project.get().getName());
        }
    }

    public static ActiveProjectService getInstance()
    {
        return SERVICE;
    }

    /**
     * Any resource may be passed, and its enclosing project becomes active. Setting isNewSession
     * first makes later reads use this choice instead of the stored name.
     */
    public void setActiveProject(IResource resource)
    {
        isNewSession = true;
        project = new WeakReference<IProject>(resource.getProject());

        for (IActiveProjectStateListener listener : listeners)
        {
            listener.notifyProjectStateChanged(project.get());
        }
    }

    /**
     * True only when an active project exists and the given resource's project equals it; for
     * example, a file inside the active project yields true, and a null argument yields false.
     */
    public boolean isActiveProject(IResource project)
    {
        IProject activeProject = getActiveProject();
        if (activeProject == null || project == null)
        {
            return false;
        }

        if (activeProject.equals(project.getProject()))
        {
            return true;
        }
        return false;
    }

    /**
     * Returns null both when no project is known and when the stored or chosen project no longer
     * exists in the workspace.
     */
    public IProject getActiveProject()
    {
        if (!isNewSession)
        {
            init();
        }

        if (project == null)
        {
            return null;
        }
        else
        {
            if (project.get().exists())
            {
                return project.get();
            }
            else
            {
                return null;
            }
        }
    }

    public List<IActiveProjectStateListener> getListeners()
    {
        return listeners;
    }

    /*
     * Tries to select the active project in every open view that supports selection targets.
     */
    public void selectProject()
    {
        // Deferred to the UI thread, because views and their selections are accessed from there.
        UI.getDisplay().asyncExec(new Runnable()
        {
            public void run()
            {
                IWorkbenchWindow[] workbenchWindows = PlatformUI.getWorkbench()
                        .getWorkbenchWindows();
                for (int i = 0; i < workbenchWindows.length; i++)
                {
                    IWorkbenchPage[] pages = workbenchWindows[i].getPages();

                    for (int j = 0; j < pages.length; j++)
                    {
                        IViewReference[] viewReferenceList = pages[j].getViewReferences();
                        for (int k = 0; k < viewReferenceList.length; k++)
                        {
                            // getView(true) restores views that have not been created yet, so
                            // every view reference on every page is examined.
                            IViewPart view = viewReferenceList[k].getView(true);

                            if (view instanceof ISetSelectionTarget)
                            {
                                ISetSelectionTarget selectionTarget = (ISetSelectionTarget) view;

                                // Looked up again for each matching view; when it is null, that
                                // view is left untouched.
                                IProject activeProject = getActiveProject();
                                if (activeProject != null)
                                {
                                    selectionTarget.selectReveal(new StructuredSelection(
                                            activeProject));
                                }

                            }

                        }
                    }
                }

            }
        });
    }

}
