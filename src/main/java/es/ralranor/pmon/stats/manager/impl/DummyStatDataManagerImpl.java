/*
 * Logs the data at debug level instead of storing it, and never finds a configuration.
 */
package es.ralranor.pmon.stats.manager.impl;

import es.ralranor.pmon.stats.bean.StatConfigBean;
import es.ralranor.pmon.stats.bean.StatDataRequestBean;
import es.ralranor.pmon.stats.manager.IStatDataManager;

import org.apache.log4j.Logger;

/**
 * Clase Dummy que solo loguea los datos tomados
 * @see IStatDataManager
 */
public class DummyStatDataManagerImpl implements IStatDataManager {

	private static Logger logger=Logger.getLogger(DummyStatDataManagerImpl.class);
	
	public void saveStatData(StatDataRequestBean sdrb) {
		logger.debug(sdrb);
	}

	public void saveStatConfig(StatConfigBean scb) {
		logger.debug(scb);
	}
	
	/**
	 * Always returns null, the same result the JPA-based managers give when no stored
	 * configuration matches.
	 */
	public StatConfigBean findStatConfig(StatConfigBean scb) {
		return null;
	}

}
