import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * Stand-in for the Oracle DataSource of a host, for the tests and the example; not part of the
 * library. It hands out connections of H2 in Oracle mode (set in its URL) and lowers an Oracle
 * sequence MAXVALUE beyond H2's range to H2's largest before the statement reaches H2. It
 * rewrites nothing else.
 */
public class OracleStandInDataSource extends DriverManagerDataSource {

    private static final Pattern MAXVALUE = Pattern.compile("MAXVALUE\\s+(\\d+)", Pattern.CASE_INSENSITIVE);

    @Override
    protected Connection getConnectionFromDriver(String username, String password) throws SQLException {
        final Connection connection = super.getConnectionFromDriver(username, password);
        return (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Connection.class}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Unlike an Oracle DataSource, it hands out H2 connections. Only SQL passed to
                // prepare* methods is rewritten, and only its first MAXVALUE is checked; SQL given
                // to Statement.execute reaches H2 unchanged.
                if (method.getName().startsWith("prepare")) {
                    args[0] = lowerMaxValue((String) args[0]);
                }
                try {
                    return method.invoke(connection, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        });
    }

    private static String lowerMaxValue(String sql) {
        Matcher m = MAXVALUE.matcher(sql);
        if (m.find() && new BigInteger(m.group(1)).compareTo(BigInteger.valueOf(Long.MAX_VALUE)) > 0) {
            return sql.substring(0, m.start(1)) + Long.MAX_VALUE + sql.substring(m.end(1));
        }
        return sql;
    }
}
