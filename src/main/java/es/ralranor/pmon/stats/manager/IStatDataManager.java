/*
 * Contract for storing monitoring data and for storing and looking up each monitored method's
 * configuration.
 */
package es.ralranor.pmon.stats.manager;

import es.ralranor.pmon.stats.bean.StatConfigBean;
import es.ralranor.pmon.stats.bean.StatDataRequestBean;

public interface IStatDataManager {
	
	public void saveStatData(StatDataRequestBean sdrb);
	
	public void saveStatConfig(StatConfigBean scb);
	
	public StatConfigBean findStatConfig(StatConfigBean scb);

}
