/*
 * Picks a TableHandler for a database, and Derby is the only kind recognized. Any other name,
 * product or connection is logged as an error and ends in IllegalArgumentException.
 */
package mineno.util;

import mineno.util.db.DerbyTableHandler;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class HandlerFactory
{
	protected static final String TYPE_DERBY="derby";

	protected static final Logger logger = Logger.getLogger(HandlerFactory.class);

	public static TableHandler getHandler(String name)
	{
		logger.trace("name :{0}", name);
		if(null == name)
			throw new IllegalArgumentException();

		TableHandler h = null;
		if(TYPE_DERBY.equals(name)) {
			h=new DerbyTableHandler();
		} else {
			logger.error("Unknown database :{0}", name);
			throw new IllegalArgumentException();
		}
		return h;
	}

	public static TableHandler getHandler(DatabaseMetaData meta)
		throws SQLException
	{
		logger.trace("meta :{0}", meta);
		if(null == meta)
			throw new IllegalArgumentException();
		TableHandler h = null;
		String productName = meta.getDatabaseProductName();
		// Matches by substring on the lowercased product name, so a product name such as "Apache
		// Derby" selects the Derby handler.
		if( productName.toLowerCase().contains(TYPE_DERBY) ) {
			h = getHandler(TYPE_DERBY);
		} else {
			logger.error("Unknown database :{0}", productName);
			throw new IllegalArgumentException();
		}
		return h;
	}

	/**
	 * A driver class name containing ".derby." decides without touching the metadata. Otherwise
	 * the product name decides, and an SQLException from getMetaData becomes
	 * IllegalArgumentException.
	 */
	public static TableHandler getHandler(Connection conn)
	{
		logger.trace("Connection :{0}", conn);
		if(null == conn)
			throw new IllegalArgumentException();
		TableHandler h = null;

		if(conn.getClass().getName().contains(".derby.")) {
			h = getHandler(TYPE_DERBY);
		} else {
			try {
				DatabaseMetaData meta = conn.getMetaData();
				h = getHandler(meta);
			} catch(SQLException e) {
				logger.error("Unsupported Connection :{0}", conn);
				throw new IllegalArgumentException("Unsupported Connection");
			}
		}
		// Only this overload binds the connection to the handler, and the other two return it
		// unbound.
		h.setConnection(conn);
		return h;
	}
}
