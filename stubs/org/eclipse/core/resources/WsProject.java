// Stand-in for Eclipse's workspace (org.eclipse.core.resources): a project handle, a folder with a .project file
// (in the workspace folder or at a location the workspace remembers).
package org.eclipse.core.resources;

import java.io.File;
import java.util.Arrays;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;

class WsProject extends Container implements IProject {
	WsProject(Workspace ws, String name) {
		super(ws, Path.ROOT.append(name));
	}

	@Override
	public int getType() {
		return PROJECT;
	}

	@Override
	public IContainer getParent() {
		return ws.root;
	}

	@Override
	public IProject getProject() {
		return this;
	}

	@Override
	public boolean exists() {
		return ws.info(getName()) != null;
	}

	@Override
	public boolean isOpen() {
		Workspace.ProjectInfo info = ws.info(getName());
		return info != null && info.open;
	}

	@Override
	public boolean isAccessible() {
		return isOpen();
	}

	private void checkOpen() throws CoreException {
		if (!isOpen()) {
			throw Workspace.error("Project '" + getName() + "' does not exist or is not open.", null);
		}
	}

	private File descriptionFile() {
		return new File(getLocation().toFile(), ".project");
	}

	@Override
	public void create(IProjectDescription description, IProgressMonitor monitor) throws CoreException {
		if (exists()) {
			throw Workspace.error("Project '" + getName() + "' already exists.", null);
		}
		ProjectDescription d = description == null ? new ProjectDescription() : ((ProjectDescription) description).copy();
		d.setName(getName());
		IPath location = d.location != null ? d.location : ws.location.append(getName());
		ws.run(m -> {
			location.toFile().mkdirs();
			File file = new File(location.toFile(), ".project");
			if (description != null || !file.isFile()) {
				d.write(file);
			}
			ws.register(getName(), location);
			ws.change(path, PROJECT, IResourceDelta.ADDED, 0);
		}, monitor);
	}

	@Override
	public void create(IProgressMonitor monitor) throws CoreException {
		create(null, monitor);
	}

	@Override
	public void open(IProgressMonitor monitor) throws CoreException {
		if (!exists()) {
			throw Workspace.error("Project '" + getName() + "' does not exist.", null);
		}
		if (!isOpen()) {
			ws.run(m -> {
				ws.setOpen(getName());
				ws.refresh(this, DEPTH_INFINITE, false);
				ws.change(path, PROJECT, IResourceDelta.CHANGED, IResourceDelta.OPEN);
			}, monitor);
		}
	}

	@Override
	public void delete(boolean deleteContent, boolean force, IProgressMonitor monitor) throws CoreException {
		if (!exists()) {
			return;
		}
		ws.fire(new ResourceChangeEvent(ws, IResourceChangeEvent.PRE_DELETE, this, null));
		File folder = getLocation().toFile();
		ws.run(m -> {
			if (deleteContent) {
				// force is ignored, so files are removed without the sync check Eclipse makes when
				// force is false.
				deleteTree(folder);
			}
			ws.unregister(getName());
			ws.change(path, PROJECT, IResourceDelta.REMOVED, 0);
		}, monitor);
	}

	@Override
	public void delete(boolean force, IProgressMonitor monitor) throws CoreException {
		delete(isOpen(), force, monitor);
	}

	@Override
	public IProjectDescription getDescription() throws CoreException {
		checkOpen();
		ProjectDescription description = ProjectDescription.read(descriptionFile(), ws.root);
		description.location = ws.info(getName()).location;
		return description;
	}

	@Override
	public void setDescription(IProjectDescription description, IProgressMonitor monitor) throws CoreException {
		checkOpen();
		// Only the file is written; Eclipse's setDescription also configures added natures and
		// deconfigures removed ones.
		ws.run(m -> {
			((ProjectDescription) description).write(descriptionFile());
			IFile file = getFile(".project");
			ws.change(file.getFullPath(), FILE, IResourceDelta.CHANGED, IResourceDelta.CONTENT);
			ws.refresh((Resource) file, DEPTH_ZERO, true);
		}, monitor);
	}

	@Override
	public IFile getFile(String name) {
		return getFile(new Path(name));
	}

	@Override
	public IFolder getFolder(String name) {
		return getFolder(new Path(name));
	}

	@Override
	public IProject[] getReferencedProjects() throws CoreException {
		return getDescription().getReferencedProjects();
	}

	@Override
	public boolean hasNature(String natureId) throws CoreException {
		return Arrays.asList(getDescription().getNatureIds()).contains(natureId);
	}

	/**
	 * PRE_BUILD, the builders of the build commands (clean for CLEAN_BUILD, else build), a refresh so the files the
	 * build made are known, POST_BUILD; the events' source is the project.
	 */
	@Override
	public void build(int kind, IProgressMonitor monitor) throws CoreException {
		if (!isOpen()) {
			return;
		}
		ws.run(m -> {
			ws.fire(new ResourceChangeEvent(this, IResourceChangeEvent.PRE_BUILD, null, null));
			try {
				for (ICommand command : getDescription().getBuildSpec()) {
					IncrementalProjectBuilder builder = ws.builder(this, command.getBuilderName());
					if (builder == null) {
						System.err.println("Builder not found: " + command.getBuilderName());
					} else if (kind == IncrementalProjectBuilder.CLEAN_BUILD) {
						builder.clean(m);
					} else {
						builder.build(kind, command.getArguments(), m);
					}
				}
			} finally {
				ws.refresh(this, DEPTH_INFINITE, true);
				ws.fire(new ResourceChangeEvent(this, IResourceChangeEvent.POST_BUILD, null, null));
			}
		}, monitor);
	}
}
