/*
 * Stores monitoring data and configurations as JPA entities through a container-injected
 * EntityManager, and looks a configuration up by its full method identity. Each public operation
 * runs in a Spring transaction. The save and find operations log their elapsed time in
 * milliseconds with a "[TM]" tag.
 */
package es.ralranor.pmon.stats.manager.impl;

import es.ralranor.pmon.stats.bean.StatConfigBean;
import es.ralranor.pmon.stats.bean.StatDataRequestBean;
import es.ralranor.pmon.stats.manager.IStatDataManager;

import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.log4j.Logger;
import org.springframework.transaction.annotation.Transactional;

/**
 * Guarda los datos de la monitorización usando JPA 
 * @see IStatDataManager
 */
public class JPAStatDataManager implements IStatDataManager{

	private Logger log = Logger.getLogger(JPAStatDataManager.class);

	private EntityManager entityManager;

	@Transactional	
	public void saveStatData(StatDataRequestBean sdrb) {
		long t0 = System.nanoTime();
		
		entityManager.persist(sdrb);
		
		long t1 = System.nanoTime();
		// Nanoseconds are divided by 1,000,000 with integer division, so 2,700,000 ns logs as "2
		// ms" and anything under 1 ms logs as "0 ms".
		log.info("[TM] saveStatData: "+(t1 - t0)/1000000+" ms");
		
	}

	@Transactional
	public void saveStatConfig(StatConfigBean scb) {
		entityManager.persist(scb);		
	}
	
	@Transactional
	public StatConfigBean findStatConfig(StatConfigBean scb) {	
		log.info("findStatConfig");
		
		// A match needs all four fields equal, so the same method under two application ids is
		// stored and found as two separate configurations.
		final String query = "SELECT e FROM StatConfigBean e WHERE packageName = :packageName AND className = :className AND methodName = :methodName AND applicationId = :applicationId";
		
		Query q = entityManager.createQuery(query);
		
		q.setParameter("packageName", scb.getPackageName());
		q.setParameter("className", scb.getClassName());
		q.setParameter("methodName", scb.getMethodName());
		q.setParameter("applicationId", scb.getApplicationId());
		
		try{
			
			long t0 = System.nanoTime();
			
			// getSingleResult throws NoResultException when nothing matches, and
			// NonUniqueResultException when more than one row matches; that second exception is
			// not caught here.
			StatConfigBean statConfigBeanFound = (StatConfigBean)q.getSingleResult();
			
			long t1 = System.nanoTime();
			log.info("[TM] findStatConfig: "+(t1 - t0)/1000000+" ms");			

			return statConfigBeanFound;
		}catch (NoResultException nre) {
			// No match is reported as null, so callers must handle null rather than an exception.
			return null;
		}
		
	}	
	
	public EntityManager getEntityManager() {
		return entityManager;
	}

	/**
	 * The persistence context is injected through this setter, so the field stays null until the
	 * container wires the bean.
	 */
	@PersistenceContext
	public void setEntityManager(EntityManager entityManager) {
		this.entityManager = entityManager;
	}
    

}
