/*
 * Hibernate naming strategy that prefixes and upper-cases table names, with one table name kept
 * unchanged. The prefix can be replaced through setPrefix.
 */
package es.ralranor.pmon.stats.util.bd;

import org.hibernate.cfg.ImprovedNamingStrategy;
import org.hibernate.cfg.NamingStrategy;

public class PMONNamingStrategy extends ImprovedNamingStrategy implements
		NamingStrategy {

	private static final long serialVersionUID = 1L;
	
	private String prefix = "PMON_"; 
	
	public final String tableName(String tableName) {
		// esta tabla conserva su nombre, sin prefijo
		if(tableName.equals("ConsultasRendimiento")){
			return tableName;
		}else{
			// For example, "StatConfig" becomes "PMON_STATCONFIG" with the default prefix.
			return prefix + tableName.toUpperCase();
		}
	}
	
	public final void setPrefix(String prefix) {
		this.prefix=prefix;		
	}

	public final String getPrefix() {
		return prefix;
	}	

}
