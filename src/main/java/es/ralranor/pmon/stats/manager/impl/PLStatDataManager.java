/*
 * Saves monitoring data by calling a stored database function over the JDBC connection of the
 * Hibernate session behind the EntityManager, while configurations are stored and found through
 * JPA. The statement gets one output and fifteen inputs: parent request id, the configuration's
 * application, package, class and method, two fixed strings, an outcome flag and the request time.
 * Any failure while saving data is logged and swallowed, so monitoring never interrupts the
 * monitored call. Configuration lookup ignores the application id.
 */
package es.ralranor.pmon.stats.manager.impl;

import es.ralranor.pmon.stats.bean.StatConfigBean;
import es.ralranor.pmon.stats.bean.StatDataRequestBean;
import es.ralranor.pmon.stats.manager.IStatDataManager;

import java.sql.CallableStatement;
import java.sql.Connection;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.springframework.transaction.annotation.Transactional;

/**
 * Realiza la llamada al procedimiento pkg_registro."newRowRendimientoCompleto()" con los datos de la monitorización
 * @see IStatDataManager
 */
public class PLStatDataManager implements IStatDataManager{
	
	private EntityManager entityManager;
	private Logger log = Logger.getLogger(PLStatDataManager.class);

	@Transactional(readOnly = true)
	public void saveStatData(StatDataRequestBean sdrb) {
		
		long t0,t1;
		CallableStatement stmt = null;
		
		try{
			// The cast only works when Hibernate is the JPA provider; otherwise the
			// ClassCastException lands in the catch below and the data point is lost.
			Session s = (Session)entityManager.getDelegate();
			Connection conn = s.connection();
			
			t0 = System.nanoTime();
			// Sixteen placeholders: index 1 is the function's return value and indexes 2 to 16 are
			// its arguments.
			stmt =
				conn.prepareCall("{? = call pkg_registro.\"newRowRendimientoCompleto\"(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}"); 
			
			// The parent id is sent as text, such as 42 becoming "42"; with no parent an explicit
			// SQL NULL of type VARCHAR is sent.
			if (sdrb.getDataRequestParent()!=null) stmt.setString(2, sdrb.getDataRequestParent().getId()+"");
			else stmt.setNull(2, java.sql.Types.VARCHAR);
				
			stmt.setString(3, sdrb.getStatConfig().getApplicationId()); 
			stmt.setString(4, sdrb.getStatConfig().getPackageName()); 
			stmt.setString(5, sdrb.getStatConfig().getClassName());
			stmt.setString(6, sdrb.getStatConfig().getMethodName());
			stmt.setString(7, "PMON.DB_BEZIER");
			stmt.setString(8, "PMON.TIPOS_PETICION");

			stmt.setTimestamp(9, null);
			stmt.setTimestamp(10, null);
			stmt.setTimestamp(11, null);
			stmt.setFloat(12, 1);
			// The outcome flag is inverted: a successful call sends 0 and a failed call sends 1.
			stmt.setFloat(13, sdrb.getOk() ? 0 : 1);
			stmt.setNull(14, java.sql.Types.TIMESTAMP); 
			stmt.setNull(15, java.sql.Types.VARCHAR);
			stmt.setFloat(16, sdrb.getRequestTime());
			
			// The return value must be registered as an output parameter before execute, or the
			// call fails.
			stmt.registerOutParameter(1, java.sql.Types.VARCHAR);
			stmt.execute();

			t1 = System.nanoTime();
			log.info("[TM] saveStatData: "+(t1-t0)/1000000+" ms");
		}catch(Exception e){
			//si hay error en el sp, no detenemos el programa.
			log.error("Error in saveStatData",e);
		}finally{
			// The statement is closed on success and on error, so no cursor stays open.
			try{
				if (stmt!=null) stmt.close();
			}catch(Exception e){
				log.error("Error closing the statement",e);
			}
		}
	}
	
	@Transactional
	public void saveStatConfig(StatConfigBean scb) {
		entityManager.persist(scb);		
	}

	@Transactional
	public StatConfigBean findStatConfig(StatConfigBean scb) {	

		log.info("findStatConfig");
		
		// Unlike the JPA manager, applicationId is not part of the match, so identical package,
		// class and method names in two applications give more than one row and make
		// getSingleResult throw NonUniqueResultException.
		final String query = "SELECT e FROM StatConfigBean e WHERE packageName = :packageName AND className = :className AND methodName = :methodName";
		
		Query q = entityManager.createQuery(query);
		
		q.setParameter("packageName", scb.getPackageName());
		q.setParameter("className", scb.getClassName());
		q.setParameter("methodName", scb.getMethodName());
		
		try{
			long t0 = System.nanoTime();
			StatConfigBean statConfigBeanFound = (StatConfigBean)q.getSingleResult();
			long t1 = System.nanoTime();
			log.info("[TM] findStatConfig: "+(t1 - t0)/1000000+" ms");
			
			return statConfigBeanFound;
		}catch (NoResultException nre) {
			// No match returns null, as in the other managers.
			return null;
		}
		
	}

	public EntityManager getEntityManager() {
		return entityManager;
	}
	
	@PersistenceContext
	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}
	
}
