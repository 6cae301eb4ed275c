package es.ralranor.pmon.stats.util.impl;

import es.ralranor.pmon.stats.bean.StatDataResultBean;
import es.ralranor.pmon.stats.util.IStatDataResultEvaluator;

/**
 * Clase de tipo Dummy que no lee nada del resultado, simplemente devuelve un StatDataResultBean con valores nulos, excepto el ok que lo devuelve siempre a true.
 * @see IStatDataResultEvaluator
 */
public class DummyStatDataResultEvaluatorImpl implements IStatDataResultEvaluator {

	/**
	 * Ignores obj entirely, so every monitored call that returns is recorded as successful, with no
	 * result code or extra info.
	 */
	public StatDataResultBean getStatDataResultBean(Object obj) {
		
		StatDataResultBean sdrb=new StatDataResultBean();
		
		sdrb.setOk(Boolean.TRUE);
		sdrb.setExtraInfo(null);
		sdrb.setResultCodeNumber(null);
		sdrb.setResultCodeText(null);
		
		return sdrb;
	}

}
