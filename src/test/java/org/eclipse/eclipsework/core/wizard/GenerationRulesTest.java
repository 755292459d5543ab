/*
 * Each test writes a throwaway wizard XML whose output is built from template elements. It loads
 * that wizard into WizardHelper's static state and fills the auxiliary map with variable values.
 * It then calls WizardHelper.finish and checks which files appear under the project's out folder.
 * Preferences for the cache and static variables are reset before each test, because they are
 * global plug-in state. The helper clears the auxiliary map afterwards, so that values do not leak
 * between tests.
 */
package org.eclipse.eclipsework.core.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.eclipsework.core.EclipseWorkFactoryManager;
import org.eclipse.eclipsework.core.impl.wizard.model.java.Field;
import org.eclipse.eclipsework.core.impl.wizard.model.java.Type;
import org.eclipse.eclipsework.core.interfaces.IWorkspaceSettings;
import org.eclipse.eclipsework.core.wizard.xml.VelocityTemplate;
import org.eclipse.eclipsework.preferences.StaticVariablesPreferencePage;
import org.eclipse.eclipsework.tests.Ide;
import org.eclipse.eclipsework.util.VelocityUtils;
import org.eclipse.eclipsework.wizard.EclipseWorkWizard;
import org.eclipse.jdt.core.JavaCore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules of generation: conditions, update and unique, containers, cache, static variables
 * and the project's properties, run through WizardHelper as the wizard's Finish does.
 */
public class GenerationRulesTest {

	private IProject project;

	private File folder;

	@Before
	public void setUp() throws Exception {
		// Message dialogs close on their own, and their text collects in Ide.messages for the
		// xml-update test.
		Ide.watchDialogs();
		project = Ide.javaProject("rules");
		folder = Files.createTempDirectory("wizard").toFile();
		// name.vm renders only $name. items.vm renders $items, then tool.hello() only when tool is
		// set, so without tool the output ends in a single space.
		Files.write(new File(folder, "name.vm").toPath(), "$name".getBytes());
		Files.write(new File(folder, "items.vm").toPath(), "$items #if($tool)$tool.hello()#end".getBytes());
		// Tests start with the cache off and no static variables; the cache test switches the
		// cache on itself.
		Ide.preference(IWorkspaceSettings.P_CONDUCTOR_WIZARDS_CACHE, "false");
		Ide.preference(StaticVariablesPreferencePage.P_STATIC_VARIABLES, "");
	}

	@After
	public void tearDown() {
		// Points template lookup back away from this test's temp folder, so later tests do not
		// read it.
		VelocityUtils.setTempTemplatesFolder(null);
	}

	/** Reads the wizard as the actions do and finishes it with these values as its fields. */
	private Map finish(String output, Object... values) throws Exception {
		File wizard = new File(folder, "wizard.xml");
		// A minimal wizard file: one wizard with a title and the given output elements, rewritten
		// on every call.
		Files.write(wizard.toPath(), ("<wizards><wizard><title>rules</title><output>" + output + "</output></wizard></wizards>").getBytes());
		VelocityUtils.setTempTemplatesFolder(folder.getPath());
		// The wrapper is not kept; the test relies only on what its construction leaves in
		// WizardHelper.
		new EWWizardWrapper(wizard, wizard.getName(), new EclipseWorkWizard(), IEWWizard.DEFAULT_MODE);
		Map map = WizardHelper.getAuxiliarMap();
		// A variable's container kind sits in a companion key named with the suffix "_type", here
		// a folder for the container "dest".
		map.put("dest", "/rules/out");
		map.put("dest_type", "folder");
		// The values alternate name, value. An odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < values.length; i += 2)
			map.put(values[i], values[i + 1]);
		try {
			return WizardHelper.finish();
		} finally {
			// Cleared even when finish throws, so one test's fields never reach the next.
			map.clear();
		}
	}

	/**
	 * Returns null when the file is missing, so assertNull means that template was skipped.
	 */
	private String out(String name) throws Exception {
		return project.getFile("out/" + name).exists() ? Ide.read(project.getFile("out/" + name)) : null;
	}

	/**
	 * The expression names the output file, for example "always" gives out/always.txt.
	 */
	private static String template(String expression, String attributes, String conditions) {
		return "<template velocity=\"name.vm\" expression=\"" + expression + "\" extension=\"txt\" container=\"dest\" " + attributes + ">"
				+ conditions + "</template>";
	}

	@Test
	public void conditionsChooseTheTemplates() throws Exception {
		// With flag true and kind "a", "checked" passes and "unchecked" fails because it is
		// inverted. "valued" fails because it wants "b". "both" passes because each of its
		// conditions holds.
		finish(template("always", "", "") + template("checked", "", "<condition variable=\"flag\"/>")
				+ template("unchecked", "", "<condition variable=\"flag\" inverse=\"true\"/>")
				+ template("valued", "", "<condition variable=\"kind\" value=\"b\"/>")
				+ template("both", "", "<condition variable=\"flag\"/><condition variable=\"kind\" value=\"a\"/>"),
				"flag", Boolean.TRUE, "kind", "a", "name", "N");
		assertEquals("N", out("always.txt"));
		assertEquals("N", out("checked.txt"));
		assertNull(out("unchecked.txt"));
		assertNull(out("valued.txt"));
		assertEquals("N", out("both.txt"));
	}

	@Test
	public void updateFalseKeepsAFileAndAListRendersPerElementUnlessUnique() throws Exception {
		// Both files exist before finish. Only the template with update="false" leaves its file
		// untouched.
		Ide.write(project, "out/kept.txt", "old");
		Ide.write(project, "out/replaced.txt", "old");
		// Over the list ["x","y"], the ${items} expression gives one file per element, with $items
		// bound to that element. The unique template renders once with the whole list, giving "[x,
		// y] ".
		finish(template("kept", "update=\"false\"", "") + template("replaced", "", "")
				+ "<template velocity=\"items.vm\" component=\"items\" expression=\"${items}\" extension=\"txt\" container=\"dest\"/>"
				+ "<template velocity=\"items.vm\" component=\"items\" expression=\"all\" extension=\"txt\" container=\"dest\" unique=\"true\"/>",
				"name", "new", "items", Arrays.asList("x", "y"));
		assertEquals("old", out("kept.txt"));
		assertEquals("new", out("replaced.txt"));
		assertEquals("x ", out("x.txt"));
		assertEquals("y ", out("y.txt"));
		assertEquals("[x, y] ", out("all.txt"));
	}

	@Test
	public void containerVariableResolvesPackageFolderSourceOrProject() {
		// "o" has no "_type" entry, and its expected container is the project root /rules.
		Map map = new HashMap();
		map.put("p", "com.example.rules");
		map.put("p_type", "package");
		map.put("f", "/rules/out/deep");
		map.put("f_type", "folder");
		map.put("s", "/rules/src");
		map.put("s_type", "source");
		map.put("o", "x");
		VelocityTemplate template = new VelocityTemplate(null, "n", "name.vm", null, null, null);
		String[] expected = { "p", "/rules/src/com/example/rules", "f", "/rules/out/deep", "s", "/rules/src", "o", "/rules" };
		for (int i = 0; i < expected.length; i += 2) {
			template.setContainerVariable(expected[i]);
			assertEquals(expected[i], expected[i + 1], WizardHelper.getContainer(template, map, null, true).getPath());
		}
		// The container can be an expression, which is resolved against the map before the path is
		// built.
		template.setContainerVariable("${base}/gen");
		map.put("base", "/rules");
		assertEquals("/rules/gen", WizardHelper.getContainer(template, map, null, false).getPath());
	}

	@Test
	public void cacheKeepsTheValuesOnlyWhenItIsOn() throws Exception {
		Ide.preference(IWorkspaceSettings.P_CONDUCTOR_WIZARDS_CACHE, "true");
		// With the cache on, the finished values stay in the cached map. With it off, the next
		// finish leaves "name" out.
		finish(template("cached", "", ""), "name", "Cached");
		assertEquals("Cached", WizardHelper.getCachedMap().get("name"));
		Ide.preference(IWorkspaceSettings.P_CONDUCTOR_WIZARDS_CACHE, "false");
		finish(template("cached", "", ""), "name", "Other");
		assertFalse(WizardHelper.getCachedMap().containsKey("name"));
	}

	@Test
	public void staticVariableClassOfTheWorkspaceReachesTheTemplates() throws Exception {
		Ide.write(project, "src/com/example/Tool.java", "package com.example;\npublic class Tool {\n\tpublic String hello() {\n\t\treturn \"hi\";\n\t}\n}\n");
		// A full build and a wait for auto-build make sure Tool is compiled before the static
		// variable needs it.
		project.build(IncrementalProjectBuilder.FULL_BUILD, null);
		Job.getJobManager().join(org.eclipse.core.resources.ResourcesPlugin.FAMILY_AUTO_BUILD, null);
		// Entries are split by commas, with name and value split by "|". The output "list hi"
		// shows that the *Class* entry puts a Tool object in the context. The plain entry "who"
		// shows up in the static settings.
		Ide.preference(StaticVariablesPreferencePage.P_STATIC_VARIABLES, "tool| *Class* com.example.Tool,who|me");
		finish("<template velocity=\"items.vm\" expression=\"tool\" extension=\"txt\" container=\"dest\"/>", "items", "list");
		assertEquals("list hi", out("tool.txt"));
		assertEquals("me", EclipseWorkFactoryManager.getStaticSettings().getProperty("who"));
	}

	@Test
	public void aModelFieldOfAClassOfItsPackageIsABean() throws Exception {
		Ide.write(project, "src/com/example/Customer.java", "package com.example;\npublic class Customer {\n}\n");
		Ide.write(project, "src/com/example/Order.java", "package com.example;\npublic class Order {\n\tprivate Customer customer;\n\tprivate String note;\n}\n");
		// Fields are in declaration order: customer's FK is the Customer class of the same
		// package, and the String note is not a pojo.
		Field[] fields = new Type(JavaCore.create(project).findType("com.example.Order")).getFieldsArray();
		assertEquals("com.example.Customer", fields[0].getFK().getFullyName());
		assertFalse(fields[1].isPojo());
	}

	@Test
	public void xmlUpdateOfAFileTheProjectDoesNotHaveSaysNotFound() throws Exception {
		// With the project selected and no xwork.xml in it, the update ends with a "not found"
		// message as the newest entry.
		Ide.select(project);
		finish("<xml-update file=\"xwork.xml\"><action name=\"a\"/></xml-update>");
		assertTrue(Ide.messages.toString(), Ide.messages.get(Ide.messages.size() - 1).contains("File 'xwork.xml' not found!"));
	}
}
