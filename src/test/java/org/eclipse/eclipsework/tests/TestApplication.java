/*
 * Starts the IDE's workbench application, taken from the extension registry, with itself attached
 * as the UI test harness. The workbench calls back runTests, which saves the startup log, finds
 * the test classes by file name and runs them with JUnit inside the testable object. runTests then
 * sets allPassed, which start reads after the IDE returns to choose the exit code.
 */
package org.eclipse.eclipsework.tests;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.testing.ITestHarness;
import org.eclipse.ui.testing.TestableObject;
import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.osgi.framework.Bundle;

/**
 * Application org.eclipse.eclipsework.testapp (fragment.xml): runs the IDE application
 * org.eclipse.ui.ide.workbench and, once the workbench is up, every JUnit class of this fragment
 * named *Test on the UI thread. Prints each failure and the closing line "N passed, N failed";
 * the exit code is 0 only when tests ran and all passed.
 */
public class TestApplication implements IApplication, ITestHarness {

	private static final String FRAGMENT_ID = "org.eclipse.eclipsework.tests";

	/** The workspace log (.metadata/.log) as it was when the workbench was up, before any test. */
	static volatile String startupLog = "";

	/**
	 * Set in start before the IDE runs; runTests uses it to mark the start and end of testing.
	 */
	private TestableObject testable;
	/**
	 * Written by runTests and read by start after ide.start returns; it stays false if runTests
	 * never ran.
	 */
	private volatile boolean allPassed;

	public Object start(IApplicationContext context) throws Exception {
		testable = PlatformUI.getTestableObject();
		testable.setTestHarness(this);
		// Creates the class named by the first run element of the IDE application, so the real
		// workbench starts with this harness registered.
		IConfigurationElement app = Platform.getExtensionRegistry()
				.getExtension("org.eclipse.core.runtime.applications", "org.eclipse.ui.ide.workbench")
				.getConfigurationElements()[0];
		IApplication ide = (IApplication) app.getChildren("run")[0].createExecutableExtension("class");
		ide.start(context);
		// Exit code 1 when any test failed, no class was found or the run broke.
		return allPassed ? EXIT_OK : Integer.valueOf(1);
	}

	public void stop() {
	}

	public void runTests() {
		testable.testingStarting();
		int passed = 0, failed = 0;
		try {
			File log = Platform.getLogFileLocation().toFile();
			// Read before any test runs, so the log test sees only what startup wrote; a missing
			// log counts as empty.
			startupLog = log.isFile() ? Files.readString(log.toPath()) : "";
			Class<?>[] classes = testClasses();
			System.out.println("Running " + classes.length + " test classes of " + FRAGMENT_ID);
			// A one-slot array lets the runnable passed to runTest store the JUnit result.
			Result[] result = new Result[1];
			JUnitCore junit = new JUnitCore();
			junit.addListener(new RunListener() {
				public void testStarted(Description test) {
					System.out.println("Test " + test.getDisplayName());
				}
			});
			testable.runTest(() -> result[0] = junit.run(classes));
			for (Failure f : result[0].getFailures()) {
				System.out.println("FAILED: " + f.getTestHeader());
				System.out.println(f.getTrace());
			}
			failed = result[0].getFailureCount();
			// The run count includes failures, so passed is the difference: 12 run with 2 failures
			// prints "10 passed, 2 failed".
			passed = result[0].getRunCount() - failed;
			// Finding no classes counts as a failure, so an empty run never exits with 0.
			if (classes.length == 0) {
				System.out.println("FAILED: no test class found in " + FRAGMENT_ID);
				failed++;
			}
		} catch (Throwable t) {
			System.out.println("FAILED: the test run broke");
			t.printStackTrace(System.out);
			failed++;
		} finally {
			// Set in finally, so an exception also leaves allPassed false, and testingFinished is
			// always signalled.
			allPassed = failed == 0;
			System.out.println(passed + " passed, " + failed + " failed");
			System.out.flush();
			testable.testingFinished();
		}
	}

	/** The fragment's top-level classes named *Test that are not abstract, by name. */
	private static Class<?>[] testClasses() throws ClassNotFoundException {
		Bundle fragment = Platform.getBundle(FRAGMENT_ID);
		List<Class<?>> classes = new ArrayList<>();
		// findEntries returns null when nothing matches, which is handled as an empty list.
		Enumeration<URL> entries = fragment.findEntries("/", "*Test.class", true);
		for (URL entry : entries == null ? Collections.<URL>emptyList() : Collections.list(entries)) {
			// Turns an entry path into a class name: /org/x/FooTest.class becomes org.x.FooTest.
			String name = entry.getPath().replaceFirst("^/", "").replaceFirst("\\.class$", "").replace('/', '.');
			// Names with $ belong to nested classes, which are not run on their own.
			if (name.contains("$"))
				continue;
			Class<?> c = TestApplication.class.getClassLoader().loadClass(name);
			if (!Modifier.isAbstract(c.getModifiers()))
				classes.add(c);
		}
		// Sorting by name keeps the run order the same on every run.
		classes.sort((a, b) -> a.getName().compareTo(b.getName()));
		return classes.toArray(new Class<?>[0]);
	}
}
