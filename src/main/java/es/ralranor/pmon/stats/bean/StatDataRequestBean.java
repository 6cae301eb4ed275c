/*
 * Persistent record of one intercepted call, stored as a row of the STATS table and linked to the
 * call that enclosed it, so nested calls form a tree through dataRequestParent and
 * childDataRequests. StatsProfiler creates it with the three-argument constructor and hangs it
 * under its parent. In saveStats it fills in the timestamps, the time and the ok flag, and it
 * saves only the root; the cascade on childDataRequests makes JPA persist the nested rows with it.
 * Each row describes a single call, so its count and aggregate columns are filled as if from one
 * sample.
 */
package es.ralranor.pmon.stats.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

/**
 * Operations and its execution times occurred between certain dates.
 */
@Entity
@Table(name = "STATS")
public class StatDataRequestBean implements Serializable {

    /** Componente Serial version UID*/
    private static final long serialVersionUID = 1141948959834368104L;

    /** Id operation stats. */
    @Id
    @Column(name = "ID_REQUEST", nullable = false)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "stat_data_request_seq")
    @GenericGenerator(name = "stat_data_request_seq", strategy = "es.ralranor.pmon.stats.util.bd.SequenceGenerator")
    private Long id;

    /** Start date of the operation. */
    @Column(name = "START_DATETIME", columnDefinition = "TIMESTAMP")
    private Date timestampStart;

    /** End date of the operation. */
    @Column(name = "END_DATETIME", columnDefinition = "TIMESTAMP")
    private Date timestampEnd;

    /** It indicates whether or not the operation was correct. */
    @Column(name = "TOTAL_OKS")
    private Boolean ok;

    /** It total of errors. */
    @Column(name = "TOTAL_ERRORS")
    private int totalErrors;

    /** It total of operation. */
    @Column(name = "TOTAL_OPERATIONS")
    private int totalOperations;

    /** The request time max. */
    @Column(name = "REQUEST_TIME_MAX")
    private Long requestTimeMax;

    /** The request time min. */
    @Column(name = "REQUEST_TIME_MIN")
    private Long requestTimeMin;

    /** The error of the operation. */
    @Column(name = "ERROR_TEXTS")
    private String resultCodeText;

    /** The request time of the operation. */
    @Column(name = "REQUEST_TIME_AVG")
    private Long requestTime;

    /** Id parent operation stats data request. */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PARENT", nullable = true)
    private StatDataRequestBean dataRequestParent;

    /** Id operation stats config. */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REQUEST_TYPE", nullable = false)
    private StatConfigBean statConfig;

    /** The child data requests. */
    @OneToMany(fetch = FetchType.EAGER, mappedBy = "dataRequestParent", cascade = CascadeType.ALL)
    private Set<StatDataRequestBean> childDataRequests = new HashSet<StatDataRequestBean>(0);

    /**
     * Every row counts as exactly one operation; the other constructors chain here so
     * totalOperations is never left at 0.
     */
    public StatDataRequestBean() {
        this.totalOperations = 1;
    }

    /**
     * The form StatsProfiler uses; the timestamps stay null until saveStats sets them after the
     * call ends.
     */
    public StatDataRequestBean(String idRequest, String idServer, StatConfigBean statConfig) {
        this();

        this.statConfig = statConfig;
    }

    /**
     * As above, but with the start time known at creation.
     */
    public StatDataRequestBean(String idRequest, String idServer, Date timestampStart, StatConfigBean statConfig) {
        this();

        this.timestampStart = timestampStart;
        this.statConfig = statConfig;
    }

    public final Long getId() {
        return id;
    }

    public final void setId(Long id) {
        this.id = id;
    }

    public final Date getTimestampStart() {
        return timestampStart;
    }

    public final void setTimestampStart(Date timestampStart) {
        this.timestampStart = timestampStart;
    }

    public final Date getTimestampEnd() {
        return timestampEnd;
    }

    public final void setTimestampEnd(Date timestampEnd) {
        this.timestampEnd = timestampEnd;
    }

    public final Boolean getOk() {
        return ok;
    }

    /**
     * The argument is unboxed in the test, so it must not be null. A false value sets totalErrors
     * to 1 and a later true does not reset it: for a failed call saveStats calls setOk(TRUE) then
     * setOk(FALSE), leaving ok false and totalErrors 1.
     */
    public final void setOk(Boolean ok) {
        this.ok = ok;
        if (!ok) {
            totalErrors = 1;
        }
    }

    public final String getResultCodeText() {
        return resultCodeText;
    }

    public final void setResultCodeText(String resultCodeText) {
        this.resultCodeText = resultCodeText;
    }

    public final Long getRequestTime() {
        return requestTime;
    }

    /**
     * One call gives one sample, so the value is written to the average, maximum and minimum
     * columns alike; a 42 ms call stores 42 in all three.
     */
    public final void setRequestTime(Long requestTime) {
        this.requestTime = requestTime;
        this.requestTimeMax = requestTime;
        this.requestTimeMin = requestTime;
    }

    public final StatDataRequestBean getDataRequestParent() {
        return dataRequestParent;
    }

    /**
     * Sets only this side of the link; createStatDataRequestBean also adds this bean to the
     * parent's child set, so both sides agree before the tree is saved.
     */
    public final void setDataRequestParent(StatDataRequestBean dataRequestParent) {
        this.dataRequestParent = dataRequestParent;
    }

    public final StatConfigBean getStatConfig() {
        return statConfig;
    }

    public final void setStatConfig(StatConfigBean statConfig) {
        this.statConfig = statConfig;
    }

    /**
     * Returns the live set, which createStatDataRequestBean adds to and findParentMethod walks; it
     * starts empty rather than null, but the setter can replace it with null.
     */
    public final Set<StatDataRequestBean> getChildDataRequests() {
        return childDataRequests;
    }

    public final void setChildDataRequests(Set<StatDataRequestBean> childDataRequests) {
        this.childDataRequests = childDataRequests;
    }

    /**
     * Prefixes the default Object form, the class name and identity hash. The parent, children and
     * config are left out, so printing does not walk the tree or touch the lazy associations.
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());

        sb.append("[");
        sb.append("id: ").append(id);
        sb.append(", timestampStart: ").append(timestampStart);
        sb.append(", timestampEnd: ").append(timestampEnd);
        sb.append(", requestTime: ").append(requestTime);
        sb.append(", ok: ").append(ok);
        sb.append(", resultCodeText: ").append(resultCodeText);
        sb.append("]");

        return sb.toString();
    }
}
