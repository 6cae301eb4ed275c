/*
 * Builds a PLStatDataManager through the context's bean factory so its dependencies are injected,
 * without registering it as a bean. It then becomes the StatsProfiler's manager for that context,
 * while the context's own statsManager bean stays available for comparison.
 */
package es.ralranor.pmon.stats.manager.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import es.ralranor.demo.Greeter;
import es.ralranor.pmon.stats.aop.StatsProfiler;
import es.ralranor.pmon.stats.bean.StatConfigBean;
import es.ralranor.pmon.stats.manager.IStatDataManager;

import java.util.Arrays;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The example context with PLStatDataManager as the profiler's manager, registering through the
 * stand-in procedure.
 */
public class PLStatDataManagerTest {

    private ClassPathXmlApplicationContext context;
    private IStatDataManager plManager;

    @Before
    public void loadContext() {
        context = new ClassPathXmlApplicationContext("example-context.xml");
        plManager = (IStatDataManager) context.getAutowireCapableBeanFactory().createBean(PLStatDataManager.class);
        context.getBean(StatsProfiler.class).setStatsManager(plManager);
    }

    @After
    public void closeContext() {
        context.close();
    }

    @Test
    public void registersOneRowPerProfiledCall() {
        JdbcTemplate jdbc = new JdbcTemplate(context.getBean(DataSource.class));
        // Clearing the table first makes every row read below come from this test's two calls.
        jdbc.update("DELETE FROM PKG_REGISTRO.RENDIMIENTO");
        Greeter greeter = context.getBean(Greeter.class);

        greeter.greet("ana");
        try {
            greeter.greet("");
            fail("the profiled call must throw");
        } catch (IllegalArgumentException expected) {
            // registered as an error
        }

        // Only greet rows with a REQUEST_TIME are expected, ordered by ID: ERROR_FLAG 0 for the
        // success and 1 for the call that threw.
        assertEquals(Arrays.asList("es.ralranor.demo.Greeter.greet(String)@DEMO,0", "es.ralranor.demo.Greeter.greet(String)@DEMO,1"),
                jdbc.queryForList("SELECT PACKAGE || '.' || CLASS || '.' || METHOD || '@' || ID_APPLICATION || ',' || ERROR_FLAG"
                        + " FROM PKG_REGISTRO.RENDIMIENTO WHERE REQUEST_TIME IS NOT NULL ORDER BY ID", String.class));
    }

    @Test
    public void configLookupIgnoresApplicationId() {
        // Stores a config under application OTHER, then looks it up with the same package, class
        // and method but application DEMO.
        plManager.saveStatConfig(new StatConfigBean("es.ralranor.other", "Other", "run()", "OTHER", Boolean.TRUE));
        StatConfigBean demo = new StatConfigBean("es.ralranor.other", "Other", "run()", "DEMO", Boolean.TRUE);

        // The PL manager still returns the OTHER config, so its lookup does not compare the
        // application id.
        assertEquals("OTHER", plManager.findStatConfig(demo).getApplicationId());
        // JPAStatDataManager matches the application id too.
        assertNull(context.getBean("statsManager", IStatDataManager.class).findStatConfig(demo));
    }
}
