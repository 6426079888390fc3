package com.rt.hightec.framework.common;

import com.rt.hightec.framework.common.core.plugin.AbstractPlugin;
import com.rt.hightec.framework.common.core.ui.UI;
import com.rt.hightec.framework.common.services.provide.events.creation.ResourceCreationEventService;

import java.io.File;
import java.io.IOException;

import licence.LicenceManager;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.BundleContext;

/**
 * Activator of the common framework. Holds the preference store, kept in
 * &lt;workspace&gt;/.metadata/.plugins/com.rt.hightec.framework.common/preferences.ini and saved
 * on stop, and the creation event service.
 */
public class CommonFrameworkPlugin extends AbstractPlugin {

	public static final String PLUGIN_ID = "com.rt.hightec.framework.common";

	private static CommonFrameworkPlugin plugin;

	/** Kept across restarts of the plug-in on the same workspace, as Eclipse keeps its preference nodes. */
	private static PreferenceStore preferenceStore;
	private static File preferenceFile;
	private final ResourceCreationEventService creationEventService = new ResourceCreationEventService();

	@Override
	public void start(final BundleContext context) throws Exception {
		super.start(context);
		CommonFrameworkPlugin.plugin = this;
	}

	@Override
	public void stop(final BundleContext context) throws Exception {
		synchronized (this) {
			if (CommonFrameworkPlugin.preferenceStore != null) {
				CommonFrameworkPlugin.preferenceStore.save();
			}
		}
		CommonFrameworkPlugin.plugin = null;
		super.stop(context);
	}

	public static CommonFrameworkPlugin getDefault() {
		return CommonFrameworkPlugin.plugin;
	}

	/**
	 * The store is read from the open workspace on first use.
	 */
	public synchronized IPreferenceStore getPreferenceStore() {
		final File file = Platform.getLocation().append(".metadata/.plugins/" + PLUGIN_ID + "/preferences.ini").toFile();
		if (CommonFrameworkPlugin.preferenceStore == null || !file.equals(CommonFrameworkPlugin.preferenceFile)) {
			CommonFrameworkPlugin.preferenceFile = file;
			file.getParentFile().mkdirs();
			CommonFrameworkPlugin.preferenceStore = new PreferenceStore(file.getPath());
			if (file.exists()) {
				try {
					CommonFrameworkPlugin.preferenceStore.load();
				} catch (final IOException e) {
					throw new IllegalStateException("Preferences can't be read: " + file, e);
				}
			}
		}
		return CommonFrameworkPlugin.preferenceStore;
	}

	public ResourceCreationEventService getCreationEventService() {
		return this.creationEventService;
	}

	/**
	 * True unless the licence manager grants a licence for the common framework.
	 */
	public static boolean isFreeVersion() {
		return !LicenceManager.isLicensed(PLUGIN_ID);
	}

	public static Display getDefaultDisplay() {
		return UI.getDisplay();
	}

	@Override
	protected ClassLoader getClassLoader() {
		return CommonFrameworkPlugin.class.getClassLoader();
	}

	@Override
	protected String getPluginID() {
		return PLUGIN_ID;
	}
}
