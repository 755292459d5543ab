package org.eclipse.eclipsework.core.wizard.xml;

/**
 * A template of the wizard's output: the template file (velocity), rendered with Velocity or with
 * FreeMarker (engine="freemarker") into the file named by the expression and the extension, in
 * the container of the context variable named by container. A component holding a list renders
 * the template once per element (once when unique); method and field name a bean of the
 * context that gets the rendered source as a new method or field instead of a file. A copy is
 * written as it is, without a template engine.
 */
public class VelocityTemplate extends Conditions {

	private String component;
	private String expression;
	private String velocity;
	private String method;
	private String field;
	private String engine;
	private String containerVariable;
	private String extension;
	private boolean organizeImports;
	private boolean forceUpdate = true;
	private boolean unique;
	private boolean copy;

	public VelocityTemplate(String component, String expression, String velocity, String method, String field, String engine) {
		this.component = component;
		this.expression = expression;
		this.velocity = velocity;
		this.method = method;
		this.field = field;
		this.engine = engine;
	}

	public String getComponent() {
		return component;
	}

	public String getExpression() {
		return expression;
	}

	public String getVelocity() {
		return velocity;
	}

	public String getMethod() {
		return method;
	}

	public String getField() {
		return field;
	}

	public String getEngine() {
		return engine;
	}

	public String getContainerVariable() {
		return containerVariable;
	}

	public void setContainerVariable(String containerVariable) {
		this.containerVariable = containerVariable;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public boolean isOrganizeImports() {
		return organizeImports;
	}

	public void setOrganizeImports(boolean organizeImports) {
		this.organizeImports = organizeImports;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public boolean isUnique() {
		return unique;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}

	public boolean isCopy() {
		return copy;
	}

	public void setCopy(boolean copy) {
		this.copy = copy;
	}
}
