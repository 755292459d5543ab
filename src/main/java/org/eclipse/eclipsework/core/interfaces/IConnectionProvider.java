/*
 * Supplies a JDBC connection and schema name; either call may throw any exception.
 */
package org.eclipse.eclipsework.core.interfaces;

import java.sql.Connection;

public interface  IConnectionProvider {
    public Connection getConnection()throws Exception;
    public String getSchema()throws Exception;
}
