// Stand-in for Eclipse's debug UI: the launch groups Run and Debug, and the launch history of each (latest first, at
// most 10), kept in <workspace>/.metadata/.plugins/org.eclipse.debug.ui/launchHistory.properties so a later run sees
// it.
package org.eclipse.debug.internal.ui.launchConfigurations;

import java.io.*;
import java.util.*;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.*;
import org.eclipse.debug.internal.core.LaunchManager;

public class LaunchConfigurationManager {
	private final LaunchGroupExtension[] groups = {
			new LaunchGroupExtension("org.eclipse.debug.ui.launchGroup.debug", ILaunchManager.DEBUG_MODE, "Debug"),
			new LaunchGroupExtension("org.eclipse.debug.ui.launchGroup.run", ILaunchManager.RUN_MODE, "Run") };

	public LaunchGroupExtension[] getLaunchGroups() {
		return groups.clone();
	}

	/** The group with that id, or null. */
	public LaunchGroupExtension getLaunchGroup(String id) {
		return Arrays.stream(groups).filter(g -> g.getIdentifier().equals(id)).findFirst().orElse(null);
	}

	/** The stored configurations of the group's history, latest first. */
	public ILaunchConfiguration[] getHistory(String groupId) throws CoreException {
		LaunchManager manager = (LaunchManager) DebugPlugin.getDefault().getLaunchManager();
		List<ILaunchConfiguration> result = new ArrayList<>();
		for (String name : names(read(), groupId)) {
			ILaunchConfiguration config = manager.findLaunchConfiguration(name);
			if (config != null) {
				result.add(config);
			}
		}
		return result.toArray(new ILaunchConfiguration[0]);
	}

	/** Puts the configuration first in the history of every group of that mode. */
	public void launched(ILaunchConfiguration config, String mode) throws CoreException {
		Properties history = read();
		for (LaunchGroupExtension group : groups) {
			if (group.getMode().equals(mode)) {
				List<String> names = names(history, group.getIdentifier());
				names.remove(config.getName());
				names.add(0, config.getName());
				history.setProperty(group.getIdentifier(), String.join("\n", names.subList(0, Math.min(10, names.size()))));
			}
		}
		file().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file())) {
			history.store(out, "launch history per launch group");
		} catch (IOException e) {
			throw LaunchManager.error("Cannot write " + file(), e);
		}
	}

	private static List<String> names(Properties history, String groupId) {
		String names = history.getProperty(groupId, "");
		return names.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(names.split("\n")));
	}

	private static File file() {
		return ResourcesPlugin.getWorkspace().getRoot().getLocation()
				.append(".metadata/.plugins/org.eclipse.debug.ui/launchHistory.properties").toFile();
	}

	private static Properties read() throws CoreException {
		Properties history = new Properties();
		if (file().exists()) {
			try (InputStream in = new FileInputStream(file())) {
				history.load(in);
			} catch (IOException e) {
				throw LaunchManager.error("Cannot read " + file(), e);
			}
		}
		return history;
	}
}
