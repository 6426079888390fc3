package com.rt.hightec.framework.common.core.plugin;

import com.rt.hightec.framework.common.core.properties.HTProperties;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Base of the HighTec bundle activators. On start it reads the plug-in's texts and configuration
 * from resources/properties/&lt;plug-in id&gt;/language.properties and configuration.properties,
 * found through the class loader of the subclass.
 */
public abstract class AbstractPlugin implements BundleActivator {

	private HTProperties languageProperties;
	private HTProperties pluginConfiguration;

	@Override
	public void start(final BundleContext context) throws Exception {
		this.languageProperties = loadProperties("language.properties");
		this.pluginConfiguration = loadProperties("configuration.properties");
	}

	@Override
	public void stop(final BundleContext context) throws Exception {
	}

	protected abstract ClassLoader getClassLoader();

	protected abstract String getPluginID();

	public HTProperties getLanguageProperties() {
		return this.languageProperties;
	}

	public HTProperties getPluginConfiguration() {
		return this.pluginConfiguration;
	}

	/**
	 * Returns the text of the key from the language properties, or null if there is none.
	 */
	public String getTranslation(final String key) {
		return this.languageProperties.getProperty(key);
	}

	/**
	 * Opens a resource bundled with this plug-in, e.g. "resources/main".
	 */
	public InputStream getFile(final String path) throws IOException {
		final InputStream in = getClassLoader().getResourceAsStream(path);
		if (in == null) {
			throw new FileNotFoundException(getPluginID() + ": " + path);
		}
		return in;
	}

	private HTProperties loadProperties(final String name) throws IOException {
		final HTProperties properties = new HTProperties();
		try (InputStream in = getFile("resources/properties/" + getPluginID() + "/" + name)) {
			properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		return properties;
	}
}
