/*
 * Drives Greeter through the profiled context, then reads what the profiler persisted with plain
 * SQL on the same DataSource. Each row is flattened to one string so a whole result compares as a
 * list. Some tests replace the StatsProfiler bean's evaluator or manager, which affects only that
 * test's context.
 */
package es.ralranor.pmon.stats.aop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.ralranor.demo.Greeter;
import es.ralranor.pmon.stats.bean.StatDataRequestBean;
import es.ralranor.pmon.stats.bean.StatDataResultBean;
import es.ralranor.pmon.stats.manager.impl.DummyStatDataManagerImpl;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.MDC;
import org.apache.log4j.NDC;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Profiles the example's beans through the example context, a fresh one per test.
 */
public class StatsProfilerTest {

    private ClassPathXmlApplicationContext context;
    private Greeter greeter;
    private JdbcTemplate jdbc;

    @Before
    public void loadContext() {
        context = new ClassPathXmlApplicationContext("example-context.xml");
        greeter = context.getBean(Greeter.class);
        jdbc = new JdbcTemplate(context.getBean(DataSource.class));
    }

    @After
    public void closeContext() {
        context.close();
    }

    @Test
    public void storesNestedCallsAsTreeAndReusesConfigs() {
        assertEquals("Hola, Ana", greeter.greet("ana"));
        assertEquals("Hola, Luis", greeter.greet("luis"));

        // Two greetings leave only two config rows, one per method, so the second call reused the
        // configs the first created; METHOD holds the name with its parameter types.
        assertEquals(Arrays.asList("es.ralranor.demo.Greeter.greet(String)@DEMO", "es.ralranor.demo.NameFormatter.format(String)@DEMO"),
                rows("SELECT PACKAGE || '.' || CLASS || '.' || METHOD || '@' || ID_APPLICATION FROM PMON_STAT_CONFIG ORDER BY ID"));
        // Two roots, each with one child that points at it.
        assertEquals(4, rows("SELECT ID_REQUEST FROM PMON_STATS").size());
        // Joins each child to its root parent (ID_PARENT null) and to both configs, printing
        // "parent method>child method", one row per greeting.
        assertEquals(Arrays.asList("greet(String)>format(String)", "greet(String)>format(String)"),
                rows("SELECT pc.METHOD || '>' || cc.METHOD FROM PMON_STATS c"
                        + " JOIN PMON_STATS p ON c.ID_PARENT = p.ID_REQUEST AND p.ID_PARENT IS NULL"
                        + " JOIN PMON_STAT_CONFIG pc ON pc.ID = p.ID_REQUEST_TYPE JOIN PMON_STAT_CONFIG cc ON cc.ID = c.ID_REQUEST_TYPE"));
    }

    @Test
    public void storesFailedCallAndRethrowsOriginalException() {
        greetEmptyName();

        // The format is oks,errors,error text: the root was stored with one error and the
        // exception message as its text.
        assertEquals(Arrays.asList("0,1,Empty name"), storedRoots());
    }

    @Test
    public void evaluatorJudgesReturnedValueAndKeepsFailures() {
        context.getBean(StatsProfiler.class).setStatResultEvaluator(output -> {
            StatDataResultBean verdict = new StatDataResultBean();
            verdict.setOk(Boolean.FALSE);
            verdict.setResultCodeText("Rejected " + output);
            return verdict;
        });

        greeter.greet("ana");
        greetEmptyName();

        // The successful call counts as an error with the evaluator's text, while the thrown call
        // keeps the exception message.
        assertEquals(Arrays.asList("0,1,Rejected Hola, Ana", "0,1,Empty name"), storedRoots());
    }

    @Test
    public void failingConfigLookupStillRunsCall() {
        // With the config table gone every lookup fails, yet the call must still return its normal
        // result.
        jdbc.execute("DROP TABLE PMON_STAT_CONFIG CASCADE");

        assertEquals("Hola, Ana", greeter.greet("ana"));
    }

    @Test
    public void ndcEntriesOfOtherCodeKeepCallTrees() {
        NDC.push("pushed-by-other-code");
        StatsProfiler profiler = context.getBean(StatsProfiler.class);
        try {
            assertEquals("Hola, Ana", greeter.greet("ana"));
            assertEquals(Arrays.asList("1,0,"), storedRoots());
            // The depth is back to 1 after the call, so the profiler popped only what it pushed.
            assertEquals(1, NDC.getDepth());

            StatDataRequestBean root = profiler.createStatDataRequestBean("foreign", null);
            NDC.push("pushed-inside-a-call");
            // A foreign push made after a request was created must not hide that request as the
            // parent of the next one.
            assertSame(root, profiler.createStatDataRequestBean("foreign", null).getDataRequestParent());
        } finally {
            // NDC and MDC are per thread and outlive the context, so the entries left under these
            // keys are removed before later tests run on this thread.
            NDC.remove();
            MDC.remove("foreign");
            MDC.remove(Thread.currentThread().getName());
        }
    }

    @Test
    public void dummyManagerOnlyLogsRequest() {
        StringWriter log = new StringWriter();
        Logger logger = Logger.getLogger(DummyStatDataManagerImpl.class);
        logger.setLevel(Level.DEBUG);
        logger.addAppender(new WriterAppender(new SimpleLayout(), log));
        context.getBean(StatsProfiler.class).setStatsManager(new DummyStatDataManagerImpl());

        assertEquals("Hola, Ana", greeter.greet("ana"));

        assertTrue(log.toString().contains("StatDataRequestBean"));
        // The request was only logged: the log holds its class name and nothing reached the
        // tables.
        assertEquals(0, storedRoots().size());
    }

    /**
     * Fails unless the call throws, and checks that the message is NameFormatter's, so the
     * original exception surfaces rather than a wrapper.
     */
    private void greetEmptyName() {
        try {
            greeter.greet("");
            fail("the profiled call must throw");
        } catch (IllegalArgumentException e) {
            assertEquals("Empty name", e.getMessage());
        }
    }

    private List<String> storedRoots() {
        return rows("SELECT TOTAL_OKS || ',' || TOTAL_ERRORS || ',' || ERROR_TEXTS FROM PMON_STATS WHERE ID_PARENT IS NULL ORDER BY ID_REQUEST");
    }

    private List<String> rows(String sql) {
        return jdbc.queryForList(sql, String.class);
    }
}
