/*
 * Holds a vin with a status, a result and two Date timestamps, extending Xy808Command; each field
 * has a getter and setter that pass the value through unchanged.
 */
package com.elromex.access.rpc.entity.Fcommand;

import com.elromex.access.common.xy_808.Xy808Command;

import java.util.Date;

public class DownF009 extends Xy808Command {
    private String vin;

    private int status;
    /**
     * The setters store, and the getters return, the same Date objects rather than copies, so
     * changing such a Date later also changes this object; both fields are null until set.
     */
    private Date receiveTime;
    private Date feedbackTime;
    /**
     * result and status are primitive ints that start at 0.
     */
    private int result;

    public String getVin() {
        return vin;
    }

    public int getStatus() {
        return status;
    }

    public Date getReceiveTime() {
        return receiveTime;
    }

    public Date getFeedbackTime() {
        return feedbackTime;
    }

    public int getResult() {
        return result;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setReceiveTime(Date receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setFeedbackTime(Date feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
