package es.ralranor.pmon.stats.aop;

import es.ralranor.pmon.stats.bean.StatConfigBean;
import es.ralranor.pmon.stats.bean.StatDataRequestBean;
import es.ralranor.pmon.stats.bean.StatDataResultBean;
import es.ralranor.pmon.stats.manager.IStatDataManager;
import es.ralranor.pmon.stats.util.IStatDataResultEvaluator;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashSet;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.MDC;
import org.apache.log4j.NDC;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * Esta clase contiene los métodos AOP que obtienen las trazas que se recogeran
 * en las invocaciones a los metodos interceptados.
 */
public class StatsProfiler {

    /** component logger. */
    private static Logger logger = Logger.getLogger(StatsProfiler.class);
    private IStatDataManager statsManager;
    private IStatDataResultEvaluator statResultEvaluator;

    /**
     * Log method around.
     * @param pjp the ProceedingJoinPoint.
     * @return the return of the intercepted method.
     * @throws Throwable any exception thrown by the intercepted method
     */
    public Object logMethodAround(ProceedingJoinPoint pjp) throws Throwable {
        Object output = null;
        Throwable throwableReturn = null;

        long start = 0;
        long startDate = 0;
        String fullMethodName = "";
        String packageName = "";
        String className = "";
        String methodName = "";
        String applicationId = "";
        StatConfigBean statConfigBean = null;
        StatDataRequestBean statDataRequestBean = null;
        StatDataResultBean statDataResultBean = null;
        // Taken before any parsing or lookups, so the exit log can report the aspect's own
        // overhead apart from the method's time.
        long startAOP = System.nanoTime();
        final Thread thread = Thread.currentThread();

        try {
            // Get the package name, class name and method name of the method we are
            // calling.
            fullMethodName = pjp.getSignature().toString().substring(pjp.getSignature().toString().indexOf(" ") + 1);
            // The leading return type is dropped at the first space. For
            // es.ralranor.pmon.foo.Bar.baz(), methodName is "baz()" with its parentheses, className
            // is "Bar" and packageName is "es.ralranor.pmon.foo".
            packageName = fullMethodName;
            packageName = packageName.substring(packageName.indexOf(' ') + 1);
            methodName = packageName.substring(packageName.lastIndexOf('.') + 1);
            packageName = packageName.substring(0, packageName.lastIndexOf('.'));
            className = packageName.substring(packageName.lastIndexOf('.') + 1);
            packageName = packageName.substring(0, packageName.lastIndexOf('.'));
            // The third dot-separated segment, upper-cased, is the application id: "PMON" in the
            // example above. A name with fewer than three segments leaves it empty.
            String[] subPackages = fullMethodName.split("\\.");
            if (subPackages.length > 2) {
                applicationId = subPackages[2].toUpperCase();
            }

            if (logger.isDebugEnabled()) {
                StringBuffer logMessage = new StringBuffer("Entrando");
                logMessage.append("\n\tThread:" + thread.getId());
                logMessage.append("\n\tPackage Name:" + packageName);
                logMessage.append("\n\tClass Name:" + className);
                logMessage.append("\n\tMethod Name:" + methodName);
                logMessage.append("\n\tStack:");
                logger.debug(logMessage.toString());
            }

            try {
                // Finds or creates the stored config for this method. This runs on every call,
                // before the method itself.
                statConfigBean = createStatConfigBean(packageName, className, methodName, applicationId);
                // Must run before the NDC push below. The last NDC entry is then the enclosing
                // intercepted method, and that method becomes this call's parent.
                statDataRequestBean = createStatDataRequestBean(thread.getName(), statConfigBean);

                // The pushed entry has the form package.class.method, which findParentMethod
                // rebuilds from a config, so nested calls can find this one. It is popped in
                // saveStats.
                NDC.push(fullMethodName);
            } catch (Exception setupException) {
                // A monitoring failure must not stop the intercepted method: it runs unmonitored.
                logger.error("Unexpected error", setupException);
            }

            // Timing starts after the setup lookups, so they are not counted in the method's time.
            startDate = System.currentTimeMillis();
            start = System.nanoTime();

            // Run the original method.
            output = pjp.proceed();

        } catch (Throwable tex) {
            // Record the failure; the exception is re-thrown in the finally block.
            statDataResultBean = new StatDataResultBean();
            // The failure is recorded and the throwable held, so stats are saved before it is
            // rethrown.
            statDataResultBean.setOk(Boolean.FALSE);
            statDataResultBean.setResultCodeText(tex.getMessage());
            String fullStackTrace = ExceptionUtils.getFullStackTrace(tex);
            // The stack trace is cut to at most 2000 characters.
            statDataResultBean.setExtraInfo(fullStackTrace.substring(0, Math.min(2000, fullStackTrace.length())));
            throwableReturn = tex;
        } finally {
            try {
                // Any error from saving or logging is caught below, so the caller still gets the
                // intercepted call's own result or exception.
                long end = System.nanoTime();
                long endDate = System.currentTimeMillis();
                // Converts nanoseconds to whole milliseconds, truncated: 2,500,000 ns gives 2 ms.
                long executionTime = (end - start) / 1000000;
                // Save stats
                saveStats(thread, output, startDate, endDate, executionTime, statDataRequestBean, statDataResultBean);

                // Get the end time.
                long endAOP = System.nanoTime();
                long executionTimeAOP = (endAOP - startAOP) / 1000000;

                if (logger.isDebugEnabled()) {
                    // Log the exit message.
                    StringBuffer logMessage = new StringBuffer("Saliendo");
                    logMessage.append("\n\tThread:" + thread.getId());
                    logMessage.append("\n\tExecution Time:" + executionTime + " ms");
                    logMessage.append("\n\tAspect Execution Time:" + executionTimeAOP + " ms");
                    // Overhead added by the aspect: total aspect time minus method time.
                    logMessage.append("\n\tAspect Computing Time:" + (executionTimeAOP - executionTime) + " ms");
                    logMessage.append("\n\tPackage Name:" + packageName);
                    logMessage.append("\n\tClass Name:" + className);
                    logMessage.append("\n\tMethod Name:" + methodName);
                    logMessage.append("\n\tStack:");
                    logger.debug(logMessage.toString());
                }
            } catch (Throwable unexpectedException) {
                // Catch any exception we may have thrown in the logging statements so
                // that we do not disturb the application.
                logger.error("Unexpected error", unexpectedException);
            }

            // Rethrown unchanged after stats are saved, so callers see the original exception.
            if (throwableReturn != null) {
                logger.debug("Exception inside AOP method: " + throwableReturn.getMessage(), throwableReturn);
                throw throwableReturn;
            }
        }

        return output;
    }

    /**
     * Save stats on the DataBase
     */
    private void saveStats(Thread thread, Object output, long startDate, long endDate, long executionTime, StatDataRequestBean statDataRequestBean,
            StatDataResultBean statDataResultBean) {
        // Save stats.
        statDataRequestBean.setTimestampStart(new Date(startDate));
        statDataRequestBean.setTimestampEnd(new Date(endDate));
        statDataRequestBean.setRequestTime(executionTime);

        // When an evaluator is set, its verdict on the return value gives the result of a call
        // that returned. The result bean built from an exception is kept.
        if (statResultEvaluator != null && statDataResultBean == null) {
            statDataResultBean = statResultEvaluator.getStatDataResultBean(output);
        }
        // With no result bean the call counts as successful. Error text is copied only for failed
        // calls.
        statDataRequestBean.setOk(Boolean.TRUE);
        if (statDataResultBean != null) {
            statDataRequestBean.setOk(statDataResultBean.getOk());
            if (!statDataRequestBean.getOk()) {
                statDataRequestBean.setResultCodeText(statDataResultBean.getResultCodeText());
            }
        }

        // Matches the push in logMethodAround. A request with no parent is the outermost
        // intercepted call on this thread: when it ends, the thread's MDC entry is cleared, and its
        // NDC too unless other code pushed entries before that call.
        NDC.pop();
        if (statDataRequestBean.getDataRequestParent() == null) {
            if (NDC.getDepth() == 0) {
                NDC.remove();
            }

            // Remove the Request to avoid memory leaks.
            MDC.remove(thread.getName());

            // Only the root request is saved. Nested requests reach the database through the
            // cascade on childDataRequests. The time of the save itself is logged at info level.
            long start = System.nanoTime();
            statsManager.saveStatData(statDataRequestBean);
            long end = System.nanoTime();

            long statTime = (end - start) / 1000000;
            logger.info("[TM] saveStats: " + statTime + " ms");
        }
    }

    /**
     * Find-or-create: the first call of a method stores a new config, and later calls reuse the
     * stored one.
     */
    public StatConfigBean createStatConfigBean(String packageName, String className, String methodName, String applicationId) {
        StatConfigBean statConfigBean = new StatConfigBean(packageName, className, methodName, applicationId, Boolean.TRUE);
        StatConfigBean statConfigBeanFound = statsManager.findStatConfig(statConfigBean);

        if (statConfigBeanFound != null) {
            return statConfigBeanFound;
        } else {
            statsManager.saveStatConfig(statConfigBean);
            return statConfigBean;
        }
    }

    /**
     * Creates the request bean for the operation and links it to its parent request, if any.
     */
    public StatDataRequestBean createStatDataRequestBean(String idRequest, StatConfigBean statConfigBean) {
        // NDC holds the enclosing intercepted methods, space-separated, outermost first. MDC,
        // keyed by thread name, holds the root request of this thread's call tree.
        String stack = NDC.get();
        StatDataRequestBean nestedStatBean = (StatDataRequestBean) MDC.get(idRequest);

        String idServer = null;
        try {
            InetAddress localHost = InetAddress.getLocalHost();

            String nodeIp = localHost.getHostAddress();
            String nodeName = localHost.getHostName();

            // The server id looks like host(ip). It stays null if either part is empty or the
            // lookup fails.
            if (!nodeIp.equals("") && !nodeName.equals("")) {
                idServer = nodeName + "(" + nodeIp + ")";
            }
        } catch (UnknownHostException e) {
            logger.error("No se ha podido obtener la direcci\u00f3n del nodo", e);
        }

        StatDataRequestBean statDataRequestBean = new StatDataRequestBean(idRequest, idServer, statConfigBean);

        if (nestedStatBean != null) {
            // The last stack entry is the direct caller, since the current method is not pushed
            // yet.
            String[] methods = stack.split(" ");
            int methodsLength = methods.length;

            if (methodsLength >= 1) {
                String parentMethodName = methods[methodsLength - 1];
                StatDataRequestBean dataRequestParent = findParentMethod(parentMethodName, nestedStatBean);
                // An entry pushed by other code matches no node: the call is linked to the root.
                if (dataRequestParent == null) {
                    dataRequestParent = nestedStatBean;
                }

                // Both sides of the link are set. The mapping is owned by dataRequestParent, and
                // the child set is what the cascade follows.
                statDataRequestBean.setDataRequestParent(dataRequestParent);

                if (dataRequestParent.getChildDataRequests() == null) {
                    dataRequestParent.setChildDataRequests(new HashSet<StatDataRequestBean>());
                }

                dataRequestParent.getChildDataRequests().add(statDataRequestBean);
            }

            // The root stays in MDC for the whole call tree. A call that finds no root becomes the
            // root.
            MDC.put(idRequest, nestedStatBean);
        } else {
            MDC.put(idRequest, statDataRequestBean);
        }

        return statDataRequestBean;
    }

    /**
     * Depth-first search of the request tree for a node whose package.class.method equals the
     * given name. Returns the first match, or null if none. With repeated names, as in recursion,
     * the match depends on the iteration order of the HashSets.
     */
    public StatDataRequestBean findParentMethod(String parentMethodName, StatDataRequestBean nestedStatBean) {
        StatDataRequestBean parentStatBean = null;
        String nestedStatBeanMethodName = "";

        if (nestedStatBean.getStatConfig() != null) {
            nestedStatBeanMethodName = nestedStatBean.getStatConfig().getPackageName() + "." + nestedStatBean.getStatConfig().getClassName() + "." + nestedStatBean.getStatConfig().getMethodName();
        }

        if (parentMethodName.equals(nestedStatBeanMethodName)) {
            parentStatBean = nestedStatBean;
        } else {
            for (StatDataRequestBean statDataRequestBean : nestedStatBean.getChildDataRequests()) {
                parentStatBean = findParentMethod(parentMethodName, statDataRequestBean);

                if (parentStatBean != null) {
                    break;
                }
            }
        }

        return parentStatBean;
    }

    public final IStatDataResultEvaluator getStatResultEvaluator() {
        return statResultEvaluator;
    }

    public final void setStatResultEvaluator(IStatDataResultEvaluator statResultEvaluator) {
        this.statResultEvaluator = statResultEvaluator;
    }

    public final IStatDataManager getStatsManager() {
        return statsManager;
    }

    public final void setStatsManager(IStatDataManager statsManager) {
        this.statsManager = statsManager;
    }
}
