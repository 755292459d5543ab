/*
 * Reads the example database through EasySQLUtils and checks the relations the SQL wizard builds
 * on. A second test checks that a database URL that cannot connect leaves the SQL page with an
 * error message and incomplete. Both tests undo their changes in finally: the connection is
 * closed, and the URL system property is set back.
 */
package org.eclipse.eclipsework.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.SQLException;
import java.util.List;

import org.eclipse.eclipsework.database.model.Table;
import org.eclipse.eclipsework.util.EasySQLUtils;
import org.eclipse.eclipsework.wizard.EclipseWorkSQLPage;
import org.eclipse.eclipsework.wizard.sql.PrimaryKey;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import unnamed.DatabaseModel;
import unnamed.TableModel;

/** The database rules the SQL wizard rests on, read from the example database. */
public class SqlRulesTest {

	/**
	 * Wraps the model's table of this name in the plug-in's Table, whose key and relation getters
	 * are checked below.
	 */
	private static Table table(DatabaseModel model, String name) {
		return new Table(model.getTable(name));
	}

	@Test
	public void foreignKeysCompositeKeysAndManyToMany() throws Exception {
		DatabaseModel model = EasySQLUtils.getDatabaseModel();
		try {
			// ORDERS has one foreign key, CUSTOMER_ID to CUSTOMER.ID; each foreign key comes back
			// as a PrimaryKey holding both ends.
			List foreignKeys = table(model, "ORDERS").getForeignKeys();
			assertEquals(1, foreignKeys.size());
			PrimaryKey key = (PrimaryKey) foreignKeys.get(0);
			assertEquals("ORDERS.CUSTOMER_ID -> CUSTOMER.ID",
					key.getTableName() + "." + key.getColumn() + " -> " + key.getFkTableName() + "." + key.getFkColumn());
			// ORDER_ITEM has a composite key and two foreign keys. The many-to-many list of ORDERS
			// holds ORDER_ITEM, while CUSTOMER has no many-to-many relation and one one-to-many
			// relation.
			assertTrue(table(model, "ORDER_ITEM").isCompositePK());
			assertFalse(table(model, "ORDERS").isCompositePK());
			assertEquals(2, table(model, "ORDER_ITEM").getForeignKeys().size());
			assertEquals("ORDER_ITEM", ((TableModel) table(model, "ORDERS").getManyToMany().get(0)).getName());
			assertTrue(table(model, "CUSTOMER").getManyToMany().isEmpty());
			assertEquals(1, table(model, "CUSTOMER").getOneToMany().size());
		} finally {
			model.getConnectionModel().close();
		}
	}

	@Test
	public void noConnectionIsAnErrorOfThePage() throws Exception {
		String url = System.getProperty("eclipsework.db.url");
		// A URL that no driver accepts, so connecting must throw SQLException.
		System.setProperty("eclipsework.db.url", "jdbc:nothing:here");
		Shell shell = new Shell(Display.getCurrent());
		try {
			try {
				EasySQLUtils.getDatabaseModel();
				fail("connected to nothing");
			} catch (SQLException e) {
			}
			// Without a connection, building the page's controls must leave an error message and
			// keep the page incomplete.
			EclipseWorkSQLPage page = new EclipseWorkSQLPage(null, true, null);
			page.createControl(shell);
			assertNotNull(page.getErrorMessage());
			assertFalse(page.isPageComplete());
		} finally {
			shell.dispose();
			System.setProperty("eclipsework.db.url", url);
		}
	}
}
