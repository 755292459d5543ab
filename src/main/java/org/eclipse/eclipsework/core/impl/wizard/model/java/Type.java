/*
 * Wraps an Eclipse JDT IType as a template bean, or holds plain name, package and qualified-name
 * values when no IType is given. The name getters return a stored value first and fall back to the
 * IType only when that value is null. Fields and methods of the IType are wrapped into Field and
 * Method objects, and new members can be written into its source before imports are organized.
 * Methods that call the IType directly need an instance built with the IType constructor.
 */
package org.eclipse.eclipsework.core.impl.wizard.model.java;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.brimebex.core.EclipseJavaUtils;

import org.apache.log4j.Logger;
import org.eclipse.eclipsework.core.exception.EWException;
import org.eclipse.eclipsework.core.interfaces.resources.IPackage;
import org.eclipse.eclipsework.core.interfaces.velocity.Attribute;
import org.eclipse.eclipsework.core.interfaces.velocity.Bean;
import org.eclipse.eclipsework.database.model.BasicBean;
import org.eclipse.jdt.core.IField;
import org.eclipse.jdt.core.IMethod;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;

public class Type extends BasicBean {
    /**
     * Null for instances built from plain values; getElementName, getPackage, the member accessors
     * and createMethod/createField all read it.
     */
    private IType type;

    ///value objects
    private String name = null;
    /**
     * A non-null packageName or fullyName takes priority over what the IType would report.
     */
    private String packageName = null;
    private String fullyName = null;
    /**
     * Only stored and returned here.
     */
    private boolean fromTypeComponent;

    /**
     * Leaving the value fields null makes getName, getPackage and getFullyName read everything
     * from the IType.
     */
    public Type(IType type) {
        this.type = type;
        this.name = null;
        this.packageName = null;
        this.fullyName = null;
    }

    /**
     * A null fullyName is built from the other two, e.g. name "Foo" and packageName "a.b" give
     * "a.b.Foo".
     */
    public Type(String name, String packageName, String fullyName) {
        this.name = name;
        this.packageName = packageName;
        this.fullyName = fullyName;
        if (fullyName == null) {
            this.fullyName = packageName + "." + name;
        }
    }

    /**
     * Makes a new value-only Type and ignores this instance's own state.
     */
    public Bean getInstance(String name, String packageName, String fullyName) {
        return new Type(name, packageName, fullyName);
    }

    public IType getDeclaringType() {
        return type.getDeclaringType();
    }

    /**
     * Fails with a RuntimeException instead of a NullPointerException when there is no IType;
     * getName reaches this whenever no name was stored.
     */
    public String getElementName() {
        if (type == null) {
            throw new RuntimeException(
                    "Type is null! Please report this bug if you are seeing it :-) ");
        }
        return type.getElementName();
    }

    public IField getField(String name) {
        return type.getField(name);
    }

    /**
     * Returns null when the IType cannot list its fields; each Field gets this Type as its owner.
     */
    public Field[] getFieldsArray() {
        IField[] fields = null;
        try {
            fields = type.getFields();
        } catch (Exception e) {
            // fields stay null when they cannot be read
        }
        if (fields == null) {
            return null;
        }
        Field[] f = new Field[fields.length];
        for (int i = 0; i < fields.length; i++) {
            f[i] = new Field(fields[i], this);
        }
        return f;
    }

    /**
     * A null array becomes an empty ArrayList; otherwise the list is fixed-size and backed by the
     * array.
     */
    public List getFields() {
        Attribute[] fieds = getFieldsArray();
        return (fieds != null) ? Arrays.asList(fieds) : new ArrayList();
    }

    public String getFullyQualifiedName() {
        return getFullyName();
    }

    /**
     * Stored value first, then the IType's name, and null when neither is set.
     */
    public String getFullyName() {
        if (fullyName != null) return fullyName;
        return (type != null) ? type.getFullyQualifiedName() : null;
    }

    public IMethod getMethod(String name, String[] parameterTypeSignatures) {
        return type.getMethod(name, parameterTypeSignatures);
    }

    /**
     * Unlike getFieldsArray, a failure here is logged before null is returned.
     */
    public Method[] getMethodArray() {
        try{
            IMethod[] methods = type.getMethods();
            if (methods == null) {
                return null;
            }

            Method[] m = new Method[methods.length];
            for(int i=0; i<methods.length; i++){
                m[i] = new Method(methods[i]);
            }
            return m;
        }catch (Exception e){
            Logger.getLogger(Type.class).error(e, e);
            return null;
        }

    }

    /**
     * Same null-to-empty conversion as getFields.
     */
    public List getMethods() {
        Method[] methods = getMethodArray();
        return (methods != null) ? Arrays.asList(methods) : new ArrayList();

    }

    public IType getType() {
        return type;
    }

    public String getTypeQualifiedName() {
        return type.getTypeQualifiedName();
    }

    public String getTypeQualifiedName(char enclosingTypeSeparator) {
        return type.getTypeQualifiedName(enclosingTypeSeparator);
    }

    public boolean isClass() throws JavaModelException {
        return type.isClass();
    }

    public boolean isInterface() throws JavaModelException {
        return type.isInterface();
    }

    public String getName() {
        return (name == null) ? getElementName() : name;
    }

    /**
     * Without a stored package, the name of the IType's package fragment is used.
     */
    public String getPackage() {
        return (packageName == null) ? type.getPackageFragment().getElementName() : packageName;
    }


    /**
     * Follows getFullyName, so it can return null.
     */
    public String toString() {
        return this.getFullyQualifiedName();
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFromTypeComponent() {
        return fromTypeComponent;
    }

    public void setFromTypeComponent(boolean fromTypeComponent) {
        this.fromTypeComponent = fromTypeComponent;
    }

    public IPackage getPackageResource(){
        return new org.eclipse.eclipsework.core.impl.interfaces.resources.Package(this.type.getPackageFragment());
    }
    public void createMethod(String sourceCode) throws EWException {
        try {
            // A null sibling appends the method at the end of the type, and force true creates it
            // even when a member of the same name exists; JDT errors are rethrown as EWException.
            this.type.createMethod(sourceCode, null, true, null);
        } catch (JavaModelException e) {
            throw new EWException(e);
        }
    }

    public void createField(String sourceCode) throws EWException {
        try {
            // Same placement, force and error rules as createMethod.
            this.type.createField(sourceCode, null, true, null);
        } catch (JavaModelException e) {
            throw new EWException(e);
        }
    }

    public void organizeImports() {
        // Does nothing for a value-only instance.
        if (this.type != null) EclipseJavaUtils.organizeImports(this.type);
    }

    /**
     * Returns a fixed listing of method signatures joined with CRLF, with no separator after the
     * last line.
     */
    public String getHelp() throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append("public abstract void setName(String name);").append("\r\n");
        sb.append("public abstract String getName();").append("\r\n");
        sb.append("public abstract String getCapName();").append("\r\n");
        sb.append("public abstract String getUncapName();").append("\r\n");
        sb.append("public abstract String getFullyName();").append("\r\n");
        sb.append("public abstract List getFields();").append("\r\n");
        sb.append("public void createMethod(String sourceCode) throws ConductorException;").append("\r\n");
        sb.append("public void createField(String sourceCode) throws ConductorException;").append("\r\n");
        sb.append("public void setFromTypeComponent(boolean b);").append("\r\n");
        sb.append("public String getPackage();").append("\r\n");
        sb.append("public IPackage getPackageResource();").append("\r\n");
        sb.append("public abstract void organizeImports();");
        return sb.toString();
    }


}
