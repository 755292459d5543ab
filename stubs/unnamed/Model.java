/*
 * Stand-in for the database plug-in's model, written for this project from its callers.
 */
package unnamed;

/**
 * Common supertype of the nodes of the database tree: the database holds tables, a table holds
 * columns, a column holds nothing.
 */
public abstract class Model {

	public abstract String getName();

	/**
	 * The child nodes in model order; never null.
	 */
	public abstract Model[] getChildren();
}
