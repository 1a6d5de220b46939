/*
 * Implements every Connection method by forwarding it to a single wrapped connection. The only
 * exceptions are unwrap and isWrapperFor, which first check this wrapper's own type. No state is
 * kept besides the wrapped connection, so transactions, warnings, client info and closing all act
 * on that connection and are seen by anyone else who holds it. The overrides of the default
 * methods (beginRequest, endRequest and the sharding-key calls) also pass them through instead of
 * using the interface defaults.
 */
package com.fr.data.pool;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.ShardingKey;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * A connection that hands every call on to the connection it wraps, so a pooled or otherwise
 * borrowed connection can be given out as the report's own.
 */
public class MemoryConnection implements Connection {
	/**
	 * Set once by the constructor. It must not be null, since every method dereferences it.
	 */
	private Connection connection;

	/**
	 * A connection over that one.
	 */
	public MemoryConnection(Connection connection) {
		this.connection = connection;
	}

	/**
	 * This connection when it is of the type, else what the wrapped connection unwraps to.
	 */
	public <T> T unwrap(Class<T> type) throws SQLException {
		// For example, unwrap(MemoryConnection.class) or unwrap(Connection.class) returns this
		// wrapper. A class that only the inner connection implements is left to the inner
		// connection's unwrap, which throws SQLException when nothing matches.
		return type.isInstance(this) ? type.cast(this) : connection.unwrap(type);
	}

	/**
	 * Whether this connection or the wrapped one is of the type or wraps one that is.
	 */
	public boolean isWrapperFor(Class<?> type) throws SQLException {
		// The checks run from the cheapest to the costliest and stop at the first true one. Only
		// when neither this wrapper nor the wrapped connection is of the type is the wrapped
		// connection asked about what it wraps.
		return type.isInstance(this) || type.isInstance(connection) || connection.isWrapperFor(type);
	}

	public Statement createStatement() throws SQLException {
		// Statements come from the wrapped connection, so their getConnection cannot return this
		// wrapper.
		return connection.createStatement();
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException {
		return connection.prepareStatement(sql);
	}

	public CallableStatement prepareCall(String sql) throws SQLException {
		return connection.prepareCall(sql);
	}

	public String nativeSQL(String sql) throws SQLException {
		return connection.nativeSQL(sql);
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException {
		// Auto-commit and transaction state live in the wrapped connection, so a change here also
		// holds for every other user of that connection.
		connection.setAutoCommit(autoCommit);
	}

	public boolean getAutoCommit() throws SQLException {
		return connection.getAutoCommit();
	}

	public void commit() throws SQLException {
		connection.commit();
	}

	public void rollback() throws SQLException {
		connection.rollback();
	}

	public void close() throws SQLException {
		// This closes the wrapped connection itself, and isClosed afterwards reports that
		// connection's state.
		connection.close();
	}

	public boolean isClosed() throws SQLException {
		return connection.isClosed();
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		return connection.getMetaData();
	}

	public void setReadOnly(boolean readOnly) throws SQLException {
		connection.setReadOnly(readOnly);
	}

	public boolean isReadOnly() throws SQLException {
		return connection.isReadOnly();
	}

	public void setCatalog(String catalog) throws SQLException {
		connection.setCatalog(catalog);
	}

	public String getCatalog() throws SQLException {
		return connection.getCatalog();
	}

	public void setTransactionIsolation(int level) throws SQLException {
		connection.setTransactionIsolation(level);
	}

	public int getTransactionIsolation() throws SQLException {
		return connection.getTransactionIsolation();
	}

	public SQLWarning getWarnings() throws SQLException {
		// Warnings are those of the wrapped connection, and clearWarnings clears them there for
		// everyone.
		return connection.getWarnings();
	}

	public void clearWarnings() throws SQLException {
		connection.clearWarnings();
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
		return connection.createStatement(resultSetType, resultSetConcurrency);
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		return connection.prepareStatement(sql, resultSetType, resultSetConcurrency);
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
		return connection.prepareCall(sql, resultSetType, resultSetConcurrency);
	}

	public Map<String, Class<?>> getTypeMap() throws SQLException {
		return connection.getTypeMap();
	}

	public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
		connection.setTypeMap(map);
	}

	public void setHoldability(int holdability) throws SQLException {
		connection.setHoldability(holdability);
	}

	public int getHoldability() throws SQLException {
		return connection.getHoldability();
	}

	public Savepoint setSavepoint() throws SQLException {
		return connection.setSavepoint();
	}

	public Savepoint setSavepoint(String name) throws SQLException {
		return connection.setSavepoint(name);
	}

	public void rollback(Savepoint savepoint) throws SQLException {
		connection.rollback(savepoint);
	}

	public void releaseSavepoint(Savepoint savepoint) throws SQLException {
		connection.releaseSavepoint(savepoint);
	}

	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return connection.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return connection.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		return connection.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
	}

	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
		return connection.prepareStatement(sql, autoGeneratedKeys);
	}

	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
		return connection.prepareStatement(sql, columnIndexes);
	}

	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
		return connection.prepareStatement(sql, columnNames);
	}

	public Clob createClob() throws SQLException {
		return connection.createClob();
	}

	public Blob createBlob() throws SQLException {
		return connection.createBlob();
	}

	public NClob createNClob() throws SQLException {
		return connection.createNClob();
	}

	public SQLXML createSQLXML() throws SQLException {
		return connection.createSQLXML();
	}

	public boolean isValid(int timeout) throws SQLException {
		return connection.isValid(timeout);
	}

	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		// The narrower SQLClientInfoException matches what Connection declares for both
		// setClientInfo variants.
		connection.setClientInfo(name, value);
	}

	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		connection.setClientInfo(properties);
	}

	public String getClientInfo(String name) throws SQLException {
		return connection.getClientInfo(name);
	}

	public Properties getClientInfo() throws SQLException {
		return connection.getClientInfo();
	}

	public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
		return connection.createArrayOf(typeName, elements);
	}

	public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
		return connection.createStruct(typeName, attributes);
	}

	public void setSchema(String schema) throws SQLException {
		connection.setSchema(schema);
	}

	public String getSchema() throws SQLException {
		return connection.getSchema();
	}

	public void abort(Executor executor) throws SQLException {
		// The executor is passed on unchanged, so the wrapped connection's abort runs its work on
		// it.
		connection.abort(executor);
	}

	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
		// The timeout is in milliseconds and applies to the wrapped connection.
		connection.setNetworkTimeout(executor, milliseconds);
	}

	public int getNetworkTimeout() throws SQLException {
		return connection.getNetworkTimeout();
	}

	public void beginRequest() throws SQLException {
		// Connection gives beginRequest and endRequest empty default bodies. Overriding them lets
		// a driver that implements them still get the request boundaries through this wrapper.
		connection.beginRequest();
	}

	public void endRequest() throws SQLException {
		connection.endRequest();
	}

	public boolean setShardingKeyIfValid(ShardingKey shardingKey, ShardingKey superShardingKey, int timeout) throws SQLException {
		// The interface default of the sharding-key methods throws
		// SQLFeatureNotSupportedException. Forwarding them leaves support up to the wrapped
		// connection.
		return connection.setShardingKeyIfValid(shardingKey, superShardingKey, timeout);
	}

	public boolean setShardingKeyIfValid(ShardingKey shardingKey, int timeout) throws SQLException {
		return connection.setShardingKeyIfValid(shardingKey, timeout);
	}

	public void setShardingKey(ShardingKey shardingKey, ShardingKey superShardingKey) throws SQLException {
		connection.setShardingKey(shardingKey, superShardingKey);
	}

	public void setShardingKey(ShardingKey shardingKey) throws SQLException {
		connection.setShardingKey(shardingKey);
	}
}
