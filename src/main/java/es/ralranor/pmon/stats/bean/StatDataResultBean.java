/*
 * Plain holder for the outcome of one intercepted call. StatsProfiler either fills one from a
 * thrown exception or takes one from the result evaluator for a call that returned. From an
 * exception, ok is false, the message becomes the text and up to 2000 characters of stack trace
 * become the extra info. saveStats copies only ok into the request record, plus the text when ok
 * is false.
 */
package es.ralranor.pmon.stats.bean;

public class StatDataResultBean {
    Integer resultCodeNumber;
    String resultCodeText;
    String extraInfo;
    /**
     * Left null by the no-argument constructor; it should be set before the bean reaches
     * saveStats, whose call to StatDataRequestBean.setOk unboxes it.
     */
    Boolean ok;

    public StatDataResultBean() {
        super();
    }

    public StatDataResultBean(Integer resultCodeNumber, String resultCodeText, String extraInfo, Boolean ok) {
        super();
        this.resultCodeNumber = resultCodeNumber;
        this.resultCodeText = resultCodeText;
        this.extraInfo = extraInfo;
        this.ok = ok;
    }

    public final Integer getResultCodeNumber() {
        return resultCodeNumber;
    }

    public final void setResultCodeNumber(Integer resultCodeNumber) {
        this.resultCodeNumber = resultCodeNumber;
    }

    public final String getResultCodeText() {
        return resultCodeText;
    }

    public final void setResultCodeText(String resultCodeText) {
        this.resultCodeText = resultCodeText;
    }

    public final String getExtraInfo() {
        return extraInfo;
    }

    public final void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public final Boolean getOk() {
        return ok;
    }

    public final void setOk(Boolean ok) {
        this.ok = ok;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());

        sb.append("[");
        sb.append("ok: ").append(ok);
        sb.append(", resultCodeNumber: ").append(resultCodeNumber);
        sb.append(", resultCodeText: ").append(resultCodeText);
        sb.append(", extraInfo: ").append(extraInfo);
        sb.append("]");

        return sb.toString();
    }
}
