/*
 * Hibernate sequence id generator that supplies a default sequence name when the mapping gives
 * none, then delegates all configuration to the parent generator.
 */
package es.ralranor.pmon.stats.util.bd;

import java.util.Properties;

import org.hibernate.MappingException;
import org.hibernate.dialect.Dialect;
import org.hibernate.type.Type;

public class SequenceGenerator extends org.hibernate.id.SequenceGenerator {

	/* (non-Javadoc)
	 * @see org.hibernate.id.IdentifierGenerator#configure(org.hibernate.type.Type, java.util.Properties, org.hibernate.dialect.Dialect)
	 */
	public void configure(Type type, Properties params, Dialect dialect)
			throws MappingException {

		String seq = params.getProperty("sequence");
		// A missing or empty "sequence" parameter counts as unset, while any given name is kept as
		// is.
		if (seq==null || seq.length()==0) {
			// falta la secuencia, así que la generamos
			String table_name = params.getProperty("target_table");
			if (table_name!=null) {
				
				// For example, target table "PMON_STATCONFIG" gives sequence "PMON_STATCONFIG_SQ".
				String sequence_name = table_name + "_SQ";
				
				params.setProperty("sequence", sequence_name);
			}
		}
		
		// Runs after the default is filled in so the parent generator reads the final sequence
		// name.
		super.configure(type, params, dialect);
	}

}
