/*
 * Each test gets a fresh context, the request table created from its SQL script, and a
 * LoadTestData instance configured with the DataSource and the PMON prefix. The tests then call
 * the static loadTestData. They therefore rely on that configuration reaching the static call,
 * although the instance itself is dropped.
 */
package es.ralranor.pmon.stats.core.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * Runs the loader as a caller does, on the example's stand-in database with the shipped request
 * table.
 */
public class LoadTestDataTest {

    private ClassPathXmlApplicationContext context;
    private JdbcTemplate jdbc;

    @Before
    public void loadContext() {
        context = new ClassPathXmlApplicationContext("example-context.xml");
        DataSource dataSource = context.getBean(DataSource.class);
        new ResourceDatabasePopulator(new ClassPathResource("sql/PMON_STAT_DATA_REQUEST.sql")).execute(dataSource);
        jdbc = new JdbcTemplate(dataSource);
        LoadTestData loader = new LoadTestData();
        loader.setDatasource(dataSource);
        loader.setTablePrefixApp("PMON");
    }

    @After
    public void closeContext() {
        context.close();
    }

    @Test
    public void loadsConfigsAndRequestTreesNumberedFromOne() {
        LoadTestData.loadTestData(50, 5000);

        assertEquals(10, number("SELECT COUNT(*) FROM PMON_STAT_CONFIG WHERE ID_APPLICATION = 'PMON'"));
        long firstRows = assertRequestTrees();

        // A second, smaller load leaves fewer rows whose ids again start at 1, so each load
        // replaces the earlier rows instead of adding to them.
        LoadTestData.loadTestData(10, 5000);

        assertTrue(assertRequestTrees() < firstRows);
    }

    /**
     * Parents and children, every child naming a parent row, ids 1 to the row count; returns the
     * row count.
     */
    private long assertRequestTrees() {
        long rows = number("SELECT COUNT(*) FROM PMON_STAT_DATA_REQUEST");
        assertTrue(number("SELECT COUNT(*) FROM PMON_STAT_DATA_REQUEST WHERE ID_DATA_PARENT IS NULL") > 0);
        assertTrue(number("SELECT COUNT(*) FROM PMON_STAT_DATA_REQUEST WHERE ID_DATA_PARENT IS NOT NULL") > 0);
        // No child may point at a missing row or at another child, so every tree is exactly two
        // levels deep.
        assertEquals(0, number("SELECT COUNT(*) FROM PMON_STAT_DATA_REQUEST c WHERE c.ID_DATA_PARENT IS NOT NULL AND NOT EXISTS"
                + " (SELECT 1 FROM PMON_STAT_DATA_REQUEST p WHERE p.ID = c.ID_DATA_PARENT AND p.ID_DATA_PARENT IS NULL)"));
        // MIN must be 1 and MAX must equal the count: with 120 rows, the ids found are 1 and 120.
        assertEquals(1, number("SELECT MIN(ID) FROM PMON_STAT_DATA_REQUEST"));
        assertEquals(rows, number("SELECT MAX(ID) FROM PMON_STAT_DATA_REQUEST"));
        return rows;
    }

    private long number(String sql) {
        // queryForObject throws unless the query gives exactly one row.
        return jdbc.queryForObject(sql, Long.class);
    }
}
