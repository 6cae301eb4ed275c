/*
 * Prints two greetings, then one failing call, then every row of the two profiler tables, read
 * through plain JDBC on the context's DataSource.
 */
package es.ralranor.demo;

import java.util.Map;

import javax.sql.DataSource;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Runs the example: loads the example context, calls the profiled Greeter and prints what was
 * stored.
 */
public final class Main {

    private Main() {
    }

    public static void main(String[] args) {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("example-context.xml");
        try {
            Greeter greeter = context.getBean(Greeter.class);
            System.out.println(greeter.greet("ana"));
            System.out.println(greeter.greet("luis"));
            // The empty name makes NameFormatter throw; catching it here lets the program go on to
            // print the tables, where the failed call shows up.
            try {
                greeter.greet("");
            } catch (IllegalArgumentException e) {
                System.out.println("Caller got: " + e);
            }
            JdbcTemplate jdbc = new JdbcTemplate(context.getBean(DataSource.class));
            for (String table : new String[] {"PMON_STAT_CONFIG", "PMON_STATS"}) {
                System.out.println(table);
                for (Map<String, Object> row : jdbc.queryForList("SELECT * FROM " + table + " ORDER BY 1")) {
                    System.out.println("  " + row);
                }
            }
        } finally {
            // Closing in finally shuts the context down even when an unexpected exception escapes.
            context.close();
        }
    }
}
