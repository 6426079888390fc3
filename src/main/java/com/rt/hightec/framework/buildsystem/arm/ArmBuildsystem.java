package com.rt.hightec.framework.buildsystem.arm;

import com.rt.hightec.framework.buildsystem.ToolchainFrameworkPlugin;
import com.rt.hightec.framework.buildsystem.installation.HighTecInstallation;
import com.rt.hightec.framework.buildsystem.installation.IHighTecInstallation;
import com.rt.hightec.framework.buildsystem.installation.buildsystem.AbstractRealBuildsystem;
import com.rt.hightec.framework.buildsystem.installation.buildsystem.BuildSystemResources;
import com.rt.hightec.framework.buildsystem.installation.registry.BuildsystemRegistry;
import com.rt.hightec.framework.buildsystem.project.AbstractBuildsystemProjectNature;
import com.rt.hightec.framework.common.core.Exception.ExceptionHandler;
import com.rt.hightec.framework.common.core.properties.HTProperties;

import java.io.IOException;
import java.io.InputStream;

/**
 * The ARM build system. Its installation paths come from resources/properties/arm.properties,
 * relative to the folder named by the environment variable ARM_HOME.
 */
public class ArmBuildsystem extends AbstractRealBuildsystem {

	public static final String PROPERTIES_FILE = "resources/properties/arm.properties";

	private final ArmProjectNature projectNature = new ArmProjectNature();
	private final HighTecInstallation installation;

	/**
	 * Needs a started ToolchainFrameworkPlugin, which supplies the properties file.
	 */
	public ArmBuildsystem() {
		HTProperties properties = new HTProperties();
		try (InputStream is = ToolchainFrameworkPlugin.getDefault().getFile(PROPERTIES_FILE)) {
			properties.load(is);
		} catch (IOException e) {
			ExceptionHandler.handle(e);
		}
		this.installation = new HighTecInstallation(new BuildSystemResources(properties), this);
	}

	/**
	 * Creates the ARM build system and adds it to the BuildsystemRegistry.
	 */
	public static void register() {
		ArmBuildsystem buildsystem = new ArmBuildsystem();
		BuildsystemRegistry.createInstance().addBuildSystem(buildsystem.getProjectNature(), buildsystem);
	}

	@Override
	public AbstractBuildsystemProjectNature getProjectNature() {
		return projectNature;
	}

	@Override
	public IHighTecInstallation getBuildsystemInstallation() {
		return installation;
	}
}
