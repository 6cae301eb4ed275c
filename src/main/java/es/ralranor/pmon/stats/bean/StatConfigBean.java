/*
 * JPA entity mapping one row of STAT_CONFIG to a bean that is read-only from outside. Values go in
 * through the constructors, or through the persistence provider, which reads and writes the
 * annotated fields directly because @Id sits on a field. They come out through final getters. The
 * id is filled on persist by the named Hibernate generator, whose strategy is the class
 * es.ralranor.pmon.stats.util.bd.SequenceGenerator. The tests in this document read these columns
 * back from PMON_STAT_CONFIG.
 */
package es.ralranor.pmon.stats.bean;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * Configuration of one monitored method, identified by package, class, method and application.
 * Every stored request points to its config.
 */
@Entity
@Table(name = "STAT_CONFIG")
public class StatConfigBean implements Serializable {

    /** Componente Serial version UID*/
    private static final long serialVersionUID = 4306254375260283155L;

    /** Id config. */
    @Id
    @Column(name = "ID", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "stat_config_seq")
    @GenericGenerator(name = "stat_config_seq", strategy = "es.ralranor.pmon.stats.util.bd.SequenceGenerator")
    private Long id;

    /** Package of the monitored method. */
    @Column(name = "PACKAGE")
    private String packageName;

    /** Class of the monitored method. */
    @Column(name = "CLASS")
    private String className;

    /** Name of the monitored method. */
    @Column(name = "METHOD")
    private String methodName;

    /** Description of the monitored method. */
    @Column(name = "DESCRIPTION")
    private String description;

    /** Application the method belongs to. */
    @Column(name = "ID_APPLICATION")
    private String applicationId;

    /** Type of the monitored method. */
    @Column(name = "TYPE")
    private String type;

    /** It indicates whether the method is monitored. */
    @Column(name = "ENABLED")
    private Boolean enabled;

    /**
     * No-argument constructor that JPA needs to instantiate the entity when it loads a row; every
     * field stays null until the provider sets it.
     */
    public StatConfigBean() {
        super();
    }

    /**
     * Builds a key for a method with id, description and type left null, so a new row gets its id
     * from the generator on persist; the tests also use it as a probe for config lookups.
     */
    public StatConfigBean(String packageName, String className, String methodName, String applicationId, Boolean enabled) {
        this(null, packageName, className, methodName, null, applicationId, null, enabled);
    }

    /**
     * Copies every argument as given, with no checks, so any of them may be null.
     */
    public StatConfigBean(Long id, String packageName, String className, String methodName, String description, String applicationId, String type,
            Boolean enabled) {
        super();
        this.id = id;
        this.packageName = packageName;
        this.className = className;
        this.methodName = methodName;
        this.description = description;
        this.applicationId = applicationId;
        this.type = type;
        this.enabled = enabled;
    }

    public final Long getId() {
        return id;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getClassName() {
        return className;
    }

    public final String getMethodName() {
        return methodName;
    }

    public final String getDescription() {
        return description;
    }

    public final String getApplicationId() {
        return applicationId;
    }

    public final String getType() {
        return type;
    }

    public final Boolean getEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        // Starts with Object.toString (class name and identity hash), then id and the four key
        // fields; description, type and enabled are left out.
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());

        sb.append("[");
        sb.append("id: ").append(id);
        sb.append(", packageName: ").append(packageName);
        sb.append(", className: ").append(className);
        sb.append(", methodName: ").append(methodName);
        sb.append(", applicationId: ").append(applicationId);
        sb.append("]");

        return sb.toString();
    }
}
