package es.ralranor.pmon.stats.util;

import es.ralranor.pmon.stats.bean.StatDataResultBean;

/**
 * Interfaz para la clase que permite obtener la información sobre el resultado del proceso monitorizado. 
 */
public interface IStatDataResultEvaluator {
	
	/**
	 * Builds the result bean from the object returned by the monitored call.
	 */
	public StatDataResultBean getStatDataResultBean(Object obj); 

}
