package org.eclipse.eclipsework.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.Collections;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.Platform;
import org.eclipse.eclipsework.EclipseWorkPlugin;
import org.junit.Test;
import org.osgi.framework.Bundle;

/** Start: the IDE loads and activates the plug-in and nothing goes to the Error Log. */
public class PluginStartTest {

	private static final Bundle BUNDLE = Platform.getBundle(EclipseWorkPlugin.PLUGIN_ID);

	@Test
	public void bundleIsActive() {
		assertNotNull(BUNDLE);
		assertEquals(Bundle.ACTIVE, BUNDLE.getState());
	}

	/** Every class named in plugin.xml loads. */
	@Test
	public void registeredClassesLoad() throws Exception {
		IExtension[] extensions = Platform.getExtensionRegistry().getExtensions(EclipseWorkPlugin.PLUGIN_ID);
		assertTrue(extensions.length >= 5);
		for (IExtension extension : extensions)
			for (IConfigurationElement element : extension.getConfigurationElements())
				loadClasses(element);
	}

	private void loadClasses(IConfigurationElement element) throws ClassNotFoundException {
		String name = element.getAttribute("class");
		if (name != null)
			BUNDLE.loadClass(name);
		for (IConfigurationElement child : element.getChildren())
			loadClasses(child);
	}

	/** Every class of the bundle (and its fragment) links against what the manifests give it. */
	@Test
	public void bundleClassesLink() throws Exception {
		int count = 0;
		for (URL entry : Collections.list(BUNDLE.findEntries("/", "*.class", true))) {
			String name = entry.getPath().replaceFirst("^/", "").replaceFirst("\\.class$", "").replace('/', '.');
			Class<?> c = Class.forName(name, false, PluginStartTest.class.getClassLoader());
			c.getDeclaredMethods();
			c.getDeclaredFields();
			c.getDeclaredConstructors();
			count++;
		}
		assertTrue(count > 100);
	}

	/** The workspace log as the IDE started (read by the harness before the tests ran). */
	@Test
	public void errorLogHasNoEntryOfThePlugin() {
		StringBuilder entries = new StringBuilder();
		String[] lines = TestApplication.startupLog.split("\n");
		for (int i = 0; i < lines.length; i++)
			if (lines[i].matches("!(ENTRY|SUBENTRY \\d+) org\\.eclipse\\.eclipsework .*"))
				entries.append(lines[i]).append('\n').append(i + 1 < lines.length ? lines[i + 1] : "").append('\n');
		assertEquals("", entries.toString());
	}
}
