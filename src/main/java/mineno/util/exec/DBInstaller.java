/*
 * Connects to a JDBC database from command-line options, optionally drops and recreates the tables
 * a subclass lists, then has the subclass load its data. execute opens one connection, hands it to
 * dropTable, createTable and initializeData in that order, and closes it in a finally block.
 */
package mineno.util.exec;

import mineno.exec.Launcher;
import mineno.util.DBUtils;
import mineno.util.HandlerFactory;
import mineno.util.Msg;
import mineno.util.Table;
import mineno.util.TableHandler;
import mineno.util.Tables;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Collection;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;

public abstract class DBInstaller extends Launcher {
	
	protected static final String OPT_IGNORE="ignore";
	protected static final String OPT_DB="database";
	protected static final String OPT_USER="user";
	protected static final String OPT_PASS="password";
	protected static final String OPT_CLEAR="clear";
	protected static final String OPT_SKIP_TABLE="skiptable";
	
	protected static final Options options=
		new Options()
			.addOption(OPT_IGNORE, false, "Ignore exception and continue")
			.addOption(OPT_DB, true, "Target database url")
			.addOption(OPT_USER, true, "Target database user")
			.addOption(OPT_PASS, true, "Target database password")
			.addOption(OPT_CLEAR, false, "Clear Table")
			.addOption(OPT_SKIP_TABLE, false, "Skip table drop & creation");

	@Override
	protected Options getOptions() {
		return options;
	}

	@Override
	protected void execute(CommandLine cmd) {
		boolean bClear=cmd.hasOption(OPT_CLEAR);
		boolean bSkipTable=cmd.hasOption(OPT_SKIP_TABLE);
		boolean bIgnore=cmd.hasOption(OPT_IGNORE);
		String url=cmd.getOptionValue(OPT_DB);
		String user=cmd.getOptionValue(OPT_USER);
		String password=cmd.getOptionValue(OPT_PASS);
		// With no url, help is printed and no connection is tried.
		if(null==url){
			printHelp(); return;
		}
		Connection con=getConnection(url, user, password);
		try{
			if(null==con){
				System.out.println("Can't connect target db");
				return;
			}
			// Clear only works alongside table creation; with skiptable set, only initializeData
			// touches the database.
			if(!bSkipTable && bClear){
				dropTable(con);
			}
			if(!bSkipTable){
				createTable(con,bIgnore);
			}
			// Runs even if createTable stopped early on an error, so some tables may be missing.
			initializeData(con, bIgnore);
		}finally{
			DBUtils.tryClose(con);
		}
	}

	/**
	 * Returns null rather than throwing on driver failure. A null user picks the url-only
	 * overload, so credentials must then sit in the url.
	 */
	protected Connection getConnection(String url, String user, String password){
		Connection con=null;
		try{
			if(null==user){
				con=DriverManager.getConnection(url);
			}else{
				con=DriverManager.getConnection(url,user,password);
			}
		}catch(SQLException e){
			System.out.println("Can't create db connection");
			e.printStackTrace();
		}
		return con;
	}
	protected abstract Tables getTables();
	protected void dropTable(Connection con){
		TableHandler h=HandlerFactory.getHandler(con);
		Tables tables=getTables();
		Collection<Table> definitions=tables.getTableDefinitions();
		// Drop failures are swallowed with only the table name printed, so one missing table does
		// not stop the rest.
		for(Table def:definitions){
			try{
				h.drop(def);
			}catch(Throwable e){
				System.out.println("Error occurred when drop table["+def.name()+"]");
			}
		}
	}
	protected void createTable(Connection con,boolean bIgnore){
		TableHandler h=HandlerFactory.getHandler(con);
		Tables tables=getTables();
		Collection<Table> definitions=tables.getTableDefinitions();
		for(Table def:definitions){
			try{
				System.out.print(Msg.bind("테이블[{0}]을 생성하는중...", def.name()));
				h.create(def);
				System.out.println(Msg.bind("성공"));
			}catch(Throwable e){
				// Without ignore, the first failure prints its trace and ends the loop, leaving
				// later tables uncreated; with it, failures pass silently and the loop goes on.
				if(!bIgnore){
					e.printStackTrace(); return;
				}
			}
		}
	}
	protected abstract void initializeData(Connection con,boolean bIgnore);
}
