package org.eclipse.eclipsework.tests;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.eclipsework.EclipseWorkPlugin;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.navigator.CommonNavigator;

/**
 * What the tests do as a user of the IDE: projects selected in the Project Explorer, wizard dialogs
 * filled in and finished, message dialogs read and closed.
 */
public class Ide {

	/** The messages of the dialogs closed by the dialog watcher, newest last. */
	public static final List<String> messages = new ArrayList<>();

	private static boolean watching;

	/** The repository the tests run from (the fragment is target/*-tests.jar). */
	public static File root() {
		String location = Platform.getBundle("org.eclipse.eclipsework.tests").getLocation();
		return new File(location.substring(location.indexOf("file:") + 5)).getParentFile().getParentFile();
	}

	public static File example(String path) {
		return new File(root(), "example/" + path);
	}

	public static void preference(String key, String value) {
		EclipseWorkPlugin.getInstance().getPreferenceStore().setValue(key, value);
	}

	/** A Java project with these source folders (src when none), selected in the Project Explorer. */
	public static IProject javaProject(String name, String... sourceFolders) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (!project.exists()) {
			project.create(null);
			project.open(null);
			IProjectDescription description = project.getDescription();
			description.setNatureIds(new String[] { JavaCore.NATURE_ID });
			project.setDescription(description, null);
			if (sourceFolders.length == 0)
				sourceFolders = new String[] { "src" };
			List<IClasspathEntry> entries = new ArrayList<>();
			for (String folder : sourceFolders) {
				project.getFolder(folder).create(true, true, null);
				entries.add(JavaCore.newSourceEntry(project.getFullPath().append(folder)));
			}
			entries.add(JavaRuntime.getDefaultJREContainerEntry());
			JavaCore.create(project).setRawClasspath(entries.toArray(new IClasspathEntry[0]), project.getFullPath().append("bin"), null);
		}
		select(project);
		return project;
	}

	public static void select(Object... elements) throws Exception {
		CommonNavigator explorer = (CommonNavigator) page().showView("org.eclipse.ui.navigator.ProjectExplorer");
		explorer.selectReveal(new StructuredSelection(elements));
		flush();
	}

	public static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getWorkbenchWindows()[0].getActivePage();
	}

	public static IFile write(IProject project, String path, String contents) throws Exception {
		IFile file = project.getFile(path);
		for (IResource parent = file.getParent(); parent instanceof IFolder && !parent.exists(); parent = file.getParent())
			create((IFolder) parent);
		if (file.exists())
			file.setContents(new ByteArrayInputStream(contents.getBytes()), true, false, null);
		else
			file.create(new ByteArrayInputStream(contents.getBytes()), true, null);
		return file;
	}

	private static void create(IFolder folder) throws Exception {
		if (folder.getParent() instanceof IFolder && !folder.getParent().exists())
			create((IFolder) folder.getParent());
		folder.create(true, true, null);
	}

	public static String read(IFile file) throws Exception {
		file.refreshLocal(IResource.DEPTH_ZERO, null);
		return new String(Files.readAllBytes(file.getLocation().toFile().toPath()));
	}

	public static void flush() {
		while (Display.getCurrent().readAndDispatch()) {
		}
	}

	/** Something the test does with an open dialog. */
	public interface DialogDriver {
		void drive(Dialog dialog) throws Exception;
	}

	/**
	 * Runs the opener (which blocks while the dialog is open) and, inside the dialog's event loop,
	 * the driver, which must close the dialog; it is closed if the driver fails or leaves it open,
	 * and the failure rethrown.
	 */
	public static void runDialog(Runnable opener, final DialogDriver driver) throws Exception {
		final Exception[] failure = new Exception[1];
		final boolean[] driven = new boolean[1];
		Display.getCurrent().asyncExec(new Runnable() {
			public void run() {
				Dialog dialog = dialog();
				if (dialog == null)
					return;
				driven[0] = true;
				try {
					driver.drive(dialog);
					if (dialog.getShell() != null && !dialog.getShell().isDisposed())
						throw new AssertionError("the dialog is still open; " + messageOf(dialog));
				} catch (Exception e) {
					failure[0] = e;
				} catch (Error e) {
					failure[0] = new Exception(e);
				}
				if (failure[0] != null && dialog.getShell() != null)
					dialog.close();
			}
		});
		opener.run();
		flush();
		if (failure[0] != null)
			throw failure[0];
		if (!driven[0])
			throw new AssertionError("no dialog opened; messages: " + messages);
	}

	/** The open dialog that is not a message dialog. */
	public static Dialog dialog() {
		for (Shell shell : Display.getCurrent().getShells())
			if (shell.getData() instanceof Dialog && !(shell.getData() instanceof MessageDialog) && shell.isVisible())
				return (Dialog) shell.getData();
		return null;
	}

	/** The visible text field, combo or other control right after the label of this text. */
	public static Control field(Composite parent, String label) {
		Control[] children = parent.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (!children[i].isVisible())
				continue;
			if (children[i] instanceof Label && label.equals(((Label) children[i]).getText().replace("&", "")) && i + 1 < children.length)
				return children[i + 1];
			if (children[i] instanceof Composite) {
				Control found = field((Composite) children[i], label);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	public static void type(Dialog dialog, String label, String text) {
		Control field = field(dialog.getShell(), label);
		if (field == null)
			throw new AssertionError("no field " + label + "; " + messageOf(dialog));
		((Text) field).setText(text);
	}

	/** Presses the visible button with this label (without its mnemonic), as a click does. */
	public static void press(Dialog dialog, String label) {
		Button button = button(dialog.getShell(), label);
		if (button == null)
			throw new AssertionError("no button " + label + "; " + messageOf(dialog));
		if (!button.isEnabled())
			throw new AssertionError("button " + label + " is disabled; " + messageOf(dialog));
		if ((button.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0)
			button.setSelection(!button.getSelection());
		button.notifyListeners(SWT.Selection, new Event());
		flush();
	}

	private static String messageOf(Dialog dialog) {
		return dialog instanceof WizardDialog ? "page " + ((WizardDialog) dialog).getCurrentPage().getName() + " message: "
				+ ((WizardDialog) dialog).getCurrentPage().getErrorMessage() : "";
	}

	public static Button button(Composite parent, String label) {
		for (Control child : parent.getChildren()) {
			if (!child.isVisible())
				continue;
			if (child instanceof Button && label.equals(((Button) child).getText().replace("&", "")))
				return (Button) child;
			if (child instanceof Composite) {
				Button found = button((Composite) child, label);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/** Checks the check box that follows the label of this text. */
	public static void check(Dialog dialog, String label) {
		Button box = (Button) field(dialog.getShell(), label);
		box.setSelection(true);
		box.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Closes every message dialog that opens from now on, keeping its message in messages.
	 */
	public static void watchDialogs() {
		if (watching)
			return;
		watching = true;
		final Display display = Display.getCurrent();
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells())
					if (shell.getData() instanceof MessageDialog && shell.isVisible()) {
						MessageDialog dialog = (MessageDialog) shell.getData();
						messages.add(message(shell));
						dialog.close();
					}
				display.timerExec(100, this);
			}
		});
	}

	private static String message(Composite parent) {
		StringBuilder sb = new StringBuilder();
		for (Control child : parent.getChildren()) {
			if (child instanceof Label)
				sb.append(((Label) child).getText()).append(' ');
			if (child instanceof Composite)
				sb.append(message((Composite) child));
		}
		return sb.toString().trim();
	}
}
