/*
 * Resets the statistics tables for one application prefix and fills them with synthetic request
 * data. The single loader empties the request and config tables, drops and recreates the two id
 * sequences with their public synonyms and grants, inserts fixed config rows, then generates
 * parent requests, each followed by one to four nested child requests whose ids come from the
 * request sequence. Every statement is built from a template by putting the shared table prefix in
 * place of the [APP] marker. The data source and prefix live in static fields written through
 * instance setters, so they must be set before a load runs, and all instances share them.
 */
package es.ralranor.pmon.stats.core.dao;

import es.ralranor.pmon.stats.bean.StatConfigBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import javax.sql.DataSource;

/**
 * Loads test statistics data into the database.
 */
public class LoadTestData {
    /**
     * Replaces every [APP] marker in the SQL templates and is bound as ID_APPLICATION for config
     * rows; because it is static, one value serves all instances.
     */
    private static String tablePrefixApp;
    
    // NROWS to insert
    private static int NUM_REQUEST = 20000;
    
    // Max time of a request
    private static long MAX_TIME_REQUEST = 90000;
    
    // Max number of child request!! Don't change it
    private static final int MAX_NUM_CHILD_REQUEST = 4;
    
    /**
     * Datasource pool
     */
    private static DataSource datasource;
    
    /**
     * The brackets are escaped because replaceAll treats its first argument as a regular
     * expression.
     */
    private static final String REGEX_REPLACE_APP = "\\[APP\\]";
    
    private static final String SQL_DELETE_TEST_DATA_CONFIG = "DELETE FROM [APP]_STAT_CONFIG";
    private static final String SQL_DELETE_TEST_DATA_REQUEST = "DELETE FROM [APP]_STAT_DATA_REQUEST";
    
    /**
     * Eight placeholders, bound in column order by the config loops through a running index.
     */
    private static final String SQL_INSERT_DATA_CONFIG = "INSERT INTO [APP]_STAT_CONFIG (ID, PACKAGE, CLASS, METHOD, DESCRIPTION, ID_APPLICATION, TYPE, ENABLED) VALUES (?,?,?,?,?,?,?,?)";
    /**
     * Twelve placeholders; a parent row binds NULL at index 11 and each child binds its parent's
     * id there.
     */
    private static final String SQL_INSERT_DATA_REQUEST = "INSERT INTO [APP]_STAT_DATA_REQUEST (ID, ID_REQUEST, ID_SERVER, TIMESTAMP_START, TIMESTAMP_END, REQUEST_TIME, OK, RESULT_CODE_TEXT, RESULT_CODE_NUMBER, EXTRA_INFO, ID_DATA_PARENT, ID_STAT_CONFIG) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
    
    /**
     * Executed once per inserted request row, parents and children alike, to get that row's id.
     */
    private static final String SQL_SELECT_SEQUENCE_DATA_REQUEST = "SELECT [APP]_SQ_STAT_DATA_REQUEST_ID.NEXTVAL FROM DUAL";
    
    private static final String SQL_DROP_SEQUENCE_DATA_REQUEST = "DROP SEQUENCE [APP]_SQ_STAT_DATA_REQUEST_ID";
    private static final String SQL_DROP_SEQUENCE_DATA_CONFIG = "DROP SEQUENCE [APP]_SQ_STAT_CONFIG_ID";

    private static final String SQL_DROP_SYNONYM_SEQUENCE_DATA_REQUEST = "DROP PUBLIC SYNONYM [APP]_SQ_STAT_DATA_REQUEST_ID";
    private static final String SQL_DROP_SYNONYM_SEQUENCE_DATA_CONFIG = "DROP PUBLIC SYNONYM [APP]_SQ_STAT_CONFIG_ID";
    
    /**
     * Recreated to start at 1, so after a load the request ids begin again at 1.
     */
    private static final String SQL_CREATE_SEQUENCE_DATA_REQUEST = "CREATE SEQUENCE [APP]_SQ_STAT_DATA_REQUEST_ID MINVALUE 1 MAXVALUE 999999999999999999999999999 INCREMENT BY 1 START WITH 1";
    private static final String SQL_CREATE_SEQUENCE_DATA_CONFIG = "CREATE SEQUENCE [APP]_SQ_STAT_CONFIG_ID MINVALUE 1 MAXVALUE 999999999999999999999999999 INCREMENT BY 1 START WITH 1";

    private static final String SQL_SYNONYM_SEQUENCE_DATA_REQUEST = "CREATE PUBLIC SYNONYM [APP]_SQ_STAT_DATA_REQUEST_ID FOR [APP]_SQ_STAT_DATA_REQUEST_ID";
    private static final String SQL_SYNONYM_SEQUENCE_DATA_CONFIG = "CREATE PUBLIC SYNONYM [APP]_SQ_STAT_CONFIG_ID FOR [APP]_SQ_STAT_CONFIG_ID";
    
    private static final String SQL_GRANT_SEQUENCE_DATA_REQUEST = "GRANT SELECT ON [APP]_SQ_STAT_DATA_REQUEST_ID TO [APP]_ROLE_USER";
    private static final String SQL_GRANT_SEQUENCE_DATA_CONFIG = "GRANT SELECT ON [APP]_SQ_STAT_CONFIG_ID TO [APP]_ROLE_USER";
    
    /**
     * Counter consumed by the two array initialisers in textual order, which gives parents ids 0
     * to 2 and children ids 3 to 9; these fixed ids are inserted directly and are not drawn from
     * the config sequence.
     */
    private static int idConfig = 0;
    /**
     * Each bean's application value is read while the class initialises, before any setter can
     * run; the insert binds the current prefix instead of that value.
     */
    private static StatConfigBean[] DATA_CONFIG_PARENT_LIST = {
            //parent
            new StatConfigBean(Long.valueOf(idConfig++), "es.ralranor.stat.webservice", "Servicio-0", "metodo0", "", tablePrefixApp, null, Boolean.TRUE),
            new StatConfigBean(Long.valueOf(idConfig++), "es.ralranor.stat.webservice", "Servicio-0", "metodo1", "", tablePrefixApp, null, Boolean.TRUE),
            new StatConfigBean(Long.valueOf(idConfig++), "es.ralranor.stat.webservice", "Servicio-1", "metodo0", "", tablePrefixApp, null, Boolean.TRUE),
    };
    
    private static StatConfigBean[] DATA_CONFIG_CHILD_LIST = {                
            //child    
            new StatConfigBean(Long.valueOf(idConfig++), "es.ralranor.stat.bl", "BLImpl-0", "metodo0", "", tablePrefixApp, null, Boolean.TRUE),
            new StatConfigBean(Long.valueOf(idConfig++), "es.ralranor.stat.bl", "BLImpl-0", "metodo1", "", tablePrefixApp, null, Boolean.TRUE),
            new StatConfigBean(Long.valueOf(idConfig++), "es.ralranor.stat.bl", "BLImpl-1", "metodo0", "", tablePrefixApp, null, Boolean.TRUE),
            new StatConfigBean(Long.valueOf(idConfig++), "es.ralranor.stat.dal", "DAO-0", "metodo0", "", tablePrefixApp, null, Boolean.TRUE),
            new StatConfigBean(Long.valueOf(idConfig++), "es.ralranor.stat.dal", "DAO-1", "metodo0", "", tablePrefixApp, null, Boolean.TRUE),
            new StatConfigBean(Long.valueOf(idConfig++), "es.ralranor.stat.integration.servicio0", "Servicio0", "metodo0", "", tablePrefixApp, null, Boolean.TRUE),
            new StatConfigBean(Long.valueOf(idConfig++), "es.ralranor.stat.integration.servicio1", "Servicio1", "metodo1", "", tablePrefixApp, null, Boolean.TRUE),
    };
    /**
     * Chosen for each parent by the random draw; its children reuse the parent's server.
     */
    private static final String[] ID_SERVER = {"srv1.example", "srv2.example"};
    
    /**
     * The same request id text is written on every row, parent or child.
     */
    private static final String ID_REQUEST = "PRUEBA-REQ-1111";
    
    /**
     * Overwrites the static size and duration settings, which then also apply to later no-argument
     * calls, and runs the load.
     */
    public static long loadTestData(final int numRequest, final long maxTimeRequest) {
        NUM_REQUEST = numRequest;
        MAX_TIME_REQUEST = maxTimeRequest;
        
        return loadTestData();
    }
    
	/**
	 * Returns the configured NUM_REQUEST whatever happens, not a count of inserted rows; a
	 * SQLException is printed and ends the load at the step that threw.
	 */
	public static long loadTestData() {
	    Connection con = null;
        PreparedStatement st = null;
        PreparedStatement st2 = null;
        ResultSet rsSequence = null;
        
        long idRequest = -1;
        double random = -1;
        long startRequestTime = -1;
        long auxStartRequestTime = -1;
        long requestTime = -1;
        long endParentRequestTime = -1;
        long idParent = -1;
        boolean breakChildRequest = false;
        String idServer = null;
        try {
            // setDatasource must have been called first; with no data source this throws a
            // NullPointerException, which is not caught here, after the finally block has run.
            con = datasource.getConnection();
            //LIMPIAR BBDD
            System.err.println("QUERY: " + SQL_DELETE_TEST_DATA_REQUEST.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
            // Request rows are removed before config rows, and a failure in either delete aborts
            // the whole load because these two steps have no handler of their own.
            st = con.prepareStatement(SQL_DELETE_TEST_DATA_REQUEST.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
            st.executeUpdate();
            st.close();
            
            System.err.println("QUERY: " + SQL_DELETE_TEST_DATA_CONFIG.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
            st = con.prepareStatement(SQL_DELETE_TEST_DATA_CONFIG.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
            st.executeUpdate();
            st.close();
            
            // Each drop has its own handler, so a missing sequence or synonym is printed and
            // skipped; if preparing fails, st still holds the previous, already closed statement,
            // so the close in the handler only guards.
            try {
                System.err.println("QUERY: " + SQL_DROP_SEQUENCE_DATA_REQUEST.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
                st = con.prepareStatement(SQL_DROP_SEQUENCE_DATA_REQUEST.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
                st.executeUpdate();
                st.close();
            } catch(final Exception ex) {
                ex.printStackTrace();
                try {
                    st.close();
                } catch(final Exception ex2) {
                    // no hago nada
                }
            }

            
            try {
                System.err.println("QUERY: " + SQL_DROP_SYNONYM_SEQUENCE_DATA_REQUEST.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
                st = con.prepareStatement(SQL_DROP_SYNONYM_SEQUENCE_DATA_REQUEST.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
                st.executeUpdate();
                st.close();
            } catch(final Exception ex) {
                ex.printStackTrace();
                try {
                    st.close();
                } catch(final Exception ex2) {
                    // no hago nada
                }
            }

            
            // Create, synonym and grant share one handler, so if creating the sequence fails the
            // synonym and grant are skipped, but the load goes on.
            try {
                System.err.println("QUERY: " + SQL_CREATE_SEQUENCE_DATA_REQUEST.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
                st = con.prepareStatement(SQL_CREATE_SEQUENCE_DATA_REQUEST.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
                st.executeUpdate();
                st.close();

                System.err.println("QUERY: " + SQL_SYNONYM_SEQUENCE_DATA_REQUEST.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
                st = con.prepareStatement(SQL_SYNONYM_SEQUENCE_DATA_REQUEST.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
                st.executeUpdate();
                st.close();                    

                System.err.println("QUERY: " + SQL_GRANT_SEQUENCE_DATA_REQUEST.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
                st = con.prepareStatement(SQL_GRANT_SEQUENCE_DATA_REQUEST.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
                st.executeUpdate();
                st.close();                    
            } catch(final Exception ex) {
                ex.printStackTrace();
                try {
                    st.close();
                } catch(final Exception ex2) {
                    // no hago nada
                }
            }
            
            try {
                System.err.println("QUERY: " + SQL_DROP_SEQUENCE_DATA_CONFIG.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
                st = con.prepareStatement(SQL_DROP_SEQUENCE_DATA_CONFIG.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
                st.executeUpdate();
                st.close();
            } catch(final Exception ex) {
                ex.printStackTrace();
                try {
                    st.close();
                } catch(final Exception ex2) {
                    // no hago nada
                }
            }

            
            try {
                System.err.println("QUERY: " + SQL_DROP_SYNONYM_SEQUENCE_DATA_CONFIG.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
                st = con.prepareStatement(SQL_DROP_SYNONYM_SEQUENCE_DATA_CONFIG.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
                st.executeUpdate();
                st.close();
            } catch(final Exception ex) {
                ex.printStackTrace();
                try {
                    st.close();
                } catch(final Exception ex2) {
                    // no hago nada
                }
            }

            
            try {
                System.err.println("QUERY: " + SQL_CREATE_SEQUENCE_DATA_CONFIG.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
                st = con.prepareStatement(SQL_CREATE_SEQUENCE_DATA_CONFIG.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
                st.executeUpdate();
                st.close();

                System.err.println("QUERY: " + SQL_SYNONYM_SEQUENCE_DATA_CONFIG.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
                st = con.prepareStatement(SQL_SYNONYM_SEQUENCE_DATA_CONFIG.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
                st.executeUpdate();
                st.close();                    

                System.err.println("QUERY: " + SQL_GRANT_SEQUENCE_DATA_CONFIG.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
                st = con.prepareStatement(SQL_GRANT_SEQUENCE_DATA_CONFIG.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
                st.executeUpdate();
                st.close();                    
            } catch(final Exception ex) {
                ex.printStackTrace();
                try {
                    st.close();
                } catch(final Exception ex2) {
                    // no hago nada
                }
            }
            //INSERTAR DATOS CONFIG
            System.err.println("QUERY: " + SQL_INSERT_DATA_CONFIG.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
            // Parents and children are sent as two separate batches of the same insert, parents
            // first.
            st = con.prepareStatement(SQL_INSERT_DATA_CONFIG.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
            int i;
            for (final StatConfigBean scb : DATA_CONFIG_PARENT_LIST) {
                i = 1;
                st.setLong(i++, scb.getId());
                st.setString(i++, scb.getPackageName());
                st.setString(i++, scb.getClassName());
                st.setString(i++, scb.getMethodName());
                if (scb.getDescription() == null) {
                    st.setNull(i++, Types.VARCHAR);
                } else {
                    st.setString(i++, scb.getDescription());
                }
                // Binds the current prefix rather than the application value stored in the bean.
                st.setString(i++, tablePrefixApp);
                st.setString(i++, scb.getType());
                st.setBoolean(i++, scb.getEnabled());
                st.addBatch();
            }

            st.executeBatch();
            st.close();
            
            st = con.prepareStatement(SQL_INSERT_DATA_CONFIG.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
            for (final StatConfigBean scb : DATA_CONFIG_CHILD_LIST) {
                i = 1;
                st.setLong(i++, scb.getId());
                st.setString(i++, scb.getPackageName());
                st.setString(i++, scb.getClassName());
                st.setString(i++, scb.getMethodName());
                if (scb.getDescription() == null) {
                    st.setNull(i++, Types.VARCHAR);
                } else {
                    st.setString(i++, scb.getDescription());
                }
                st.setString(i++, tablePrefixApp);
                st.setString(i++, scb.getType());
                st.setBoolean(i++, scb.getEnabled());
                st.addBatch();
            }

            st.executeBatch();
            st.close();
            
            //INSERTAR DATOS
            System.err.println("QUERY: " + SQL_SELECT_SEQUENCE_DATA_REQUEST.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
            // st2 is prepared once and run again for every row; st is reused for all request rows,
            // and each row rebinds all twelve parameters, so no value carries over from the row
            // before.
            st2 = con.prepareStatement(SQL_SELECT_SEQUENCE_DATA_REQUEST.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
            System.err.println("QUERY: " + SQL_INSERT_DATA_REQUEST.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
            st = con.prepareStatement(SQL_INSERT_DATA_REQUEST.replaceAll(REGEX_REPLACE_APP, tablePrefixApp));
            
            for (i = 0; i < NUM_REQUEST; i++) {
                rsSequence = st2.executeQuery();
                while (rsSequence.next()) {
                    idRequest = rsSequence.getLong(1);
                }
                rsSequence.close();
                st.setLong(1, idRequest);
                idParent = idRequest;
                st.setString(2, ID_REQUEST);
                // One draw in [0, 1000) decides server, duration, OK flag and config; for example
                // 437.8 gives srv2.example (437 % 2 = 1), a 437 ms duration with the default
                // maximum, OK true, and parent config id 2 (437 % 3).
                random = Math.random() * 1000;
                // Parents are spaced 1000 ms apart by i, which children also advance, so the gap
                // between parents grows with their children.
                startRequestTime = System.currentTimeMillis() + (1000 * i);
                idServer = ID_SERVER[(int)random % ID_SERVER.length];
                st.setString(3, idServer);
                st.setTimestamp(4, new Timestamp(startRequestTime));
                
                // A zero remainder is replaced by half the maximum, 45000 ms by default; the same
                // zero remainder is the one case in which the row is marked not OK.
                requestTime = (long) random % MAX_TIME_REQUEST;
                if (requestTime == 0) {
                    requestTime = MAX_TIME_REQUEST / 2;
                }
                
                endParentRequestTime = startRequestTime + requestTime;
                st.setTimestamp(5, new Timestamp(endParentRequestTime));
                st.setLong(6, requestTime);
                st.setBoolean(7, ((long) random % MAX_TIME_REQUEST == 0 ? Boolean.FALSE : Boolean.TRUE));
                st.setNull(8, Types.VARCHAR);
                st.setNull(9, Types.INTEGER);
                st.setNull(10, Types.VARCHAR);
                // A NULL parent marks a top-level request.
                st.setNull(11, Types.NUMERIC);
                // The cast binds tighter than %, so the index is the truncated draw modulo 3.
                st.setLong(12, DATA_CONFIG_PARENT_LIST[(int) random % DATA_CONFIG_PARENT_LIST.length].getId());
                st.addBatch();
             
                breakChildRequest = false;
                // Children are placed by a cursor kept in startRequestTime, which starts at the
                // parent's start.
                for (int j = 0; j < MAX_NUM_CHILD_REQUEST; j++) {
                    rsSequence = st2.executeQuery();
                    while (rsSequence.next()) {
                        idRequest = rsSequence.getLong(1);
                    }
                    rsSequence.close();
                    st.setLong(1, idRequest);
                    st.setString(2, ID_REQUEST);
                    random = Math.random() * 1000;
                    st.setString(3, idServer);
                    requestTime = (long) random % MAX_TIME_REQUEST;
                    // sumo el tiempo acumulado del request padre mas el tiempo
                    // obtenido anteriormente
                    auxStartRequestTime = startRequestTime + requestTime;
                    // Both lines take the same remainder, so the cursor moves by twice the
                    // duration, or by the duration plus a quarter of the maximum when the
                    // remainder is zero; for example, cursor S and remainder 100 give a child from
                    // S+200 to S+300, which fits a parent ending at S+437.
                    requestTime = (long) random % MAX_TIME_REQUEST;
                    if (requestTime == 0) {
                        requestTime = MAX_TIME_REQUEST / 4;
                    }
                    auxStartRequestTime += requestTime;
                    
                    // compruebo que no me he pasado de la ejecucion del
                    // request padre
                    if (auxStartRequestTime > endParentRequestTime) {
                        // Reached when the advanced cursor passes the parent's end; e.g. a parent
                        // from S to S+437 and a first-child remainder of 300 give S+600, so the
                        // child gets 437 - 20 = 417 ms, running from S+10 to S+427. The duration
                        // is positive only while the cursor is more than 20 ms before the parent's
                        // end.
                        requestTime = endParentRequestTime - 20 - startRequestTime;
                        // This last child is cut to fit: it starts 10 ms after the cursor and
                        // ends 10 ms before its parent.
                        startRequestTime = startRequestTime + 10;
                        breakChildRequest = true;
                    } else {
                        // Otherwise the child starts at the advanced cursor, which stays there for
                        // the next child.
                        startRequestTime = auxStartRequestTime;
                    }
                    st.setTimestamp(4, new Timestamp(startRequestTime));
                    st.setTimestamp(5, new Timestamp(startRequestTime + requestTime));
                    st.setLong(6, requestTime);
                    st.setBoolean(7, ((long) random % MAX_TIME_REQUEST == 0 ? Boolean.FALSE : Boolean.TRUE));
                    st.setNull(8, Types.VARCHAR);
                    st.setNull(9, Types.INTEGER);
                    st.setNull(10, Types.VARCHAR);
                    // Links the child to the id the parent row took from the sequence.
                    st.setLong(11, idParent);
                    // Child config is the draw modulo 7, giving ids 3 to 9.
                    st.setLong(12, DATA_CONFIG_CHILD_LIST[(int) random % DATA_CONFIG_CHILD_LIST.length].getId());
                    st.addBatch();
                    
                    // Flushes whenever i is a multiple of 200, including the first parent, where i
                    // is 0, so the first batch holds just that parent and its first child; because
                    // i moves inside this loop, the flush after the loop can run again at the same
                    // i with nothing new queued.
                    if (i % 200 == 0) {
                        st.executeBatch();
                    }
                    if (breakChildRequest) {
                        break;
                    }
                    // A child that ends the loop does not advance i, but every other child does,
                    // so NUM_REQUEST bounds parents and those children together; the inner loop
                    // never tests the bound, so i can pass it.
                    i++;
                }
                if (i % 200 == 0) {
                    st.executeBatch();
                }
            }
            // Sends the rows queued since the last multiple-of-200 flush.
            st.executeBatch();
        } catch (final SQLException e) {
            e.printStackTrace();
        } finally {
            // Each resource is closed in its own try, so a null or a failure on one does not stop
            // the others from closing.
            try {
                if (rsSequence != null) {
                    rsSequence.close();
                }
            } catch (final Exception ex2) {
                // no hago nada
            }
            try {
                if (st2 != null) {
                    st2.close();
                }
            } catch (final Exception ex2) {
                // no hago nada
            }
            try {
                st.close();
            } catch (final Exception ex2) {
                // no hago nada
            }
            try {
                con.close();
            } catch (final Exception ex2) {
                // no hago nada
            }
        }
		// Returns the requested count, not the number of rows written.
		return NUM_REQUEST;
	}
    
	public DataSource getDatasource() {
		return datasource;
	}

	/**
	 * An instance setter writing a static field, so the last value set is used by every instance
	 * and by the static loaders.
	 */
	public void setDatasource(DataSource datasource) {
		LoadTestData.datasource = datasource;
	}

	public String getTablePrefixApp() {
		return tablePrefixApp;
	}

	/**
	 * Also static; the prefix must be set before loading, because every SQL template is completed
	 * with it when it runs.
	 */
	public void setTablePrefixApp(String tablePrefixApp) {
		LoadTestData.tablePrefixApp = tablePrefixApp;
	}
}
