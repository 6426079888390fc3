// Stand-in for the hardware debugger: the delegate of the type com.rt.hightec.framework.debug.launchConfiguration.type
// (stubs/plugin.xml); it reports on stdout what it was asked to debug instead of starting a debug session on a board.
package debugger;

import org.eclipse.core.runtime.*;
import org.eclipse.debug.core.*;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;

public class HardwareDebugger implements ILaunchConfigurationDelegate {
	public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
			throws CoreException {
		System.out.println("Hardware Debugger: " + mode + " '" + configuration.getName() + "'"
				+ ": program=" + configuration.getAttribute("org.eclipse.cdt.launch.PROGRAM_NAME", "")
				+ ", project=" + configuration.getAttribute("org.eclipse.cdt.launch.PROJECT_ATTR", "")
				+ ", build configuration=" + configuration.getAttribute("org.eclipse.cdt.launch.PROJECT_BUILD_CONFIG_ID_ATTR", "")
				+ ", target configuration=" + configuration.getAttribute("com.pls.ude.eclipse.cdtinterface.targetconfig", ""));
	}
}
