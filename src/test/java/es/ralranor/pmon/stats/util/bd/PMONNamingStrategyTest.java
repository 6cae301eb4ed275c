/*
 * ConsultasRendimiento keeps its name, while other names such as Stat_Config get the PMON_ prefix
 * and upper case.
 */
package es.ralranor.pmon.stats.util.bd;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PMONNamingStrategyTest {

    @Test
    public void keepsConsultasRendimientoAndPrefixesOthers() {
        PMONNamingStrategy strategy = new PMONNamingStrategy();

        assertEquals("ConsultasRendimiento", strategy.tableName("ConsultasRendimiento"));
        assertEquals("PMON_STAT_CONFIG", strategy.tableName("Stat_Config"));
    }
}
