/*
 * Mutable holder of a vin and four integers, namely task, taskType, operation and commandNo,
 * extending Xy808Command with one getter and one setter for each field.
 */
package com.elromex.access.rpc.entity.Fcommand;

import com.elromex.access.common.xy_808.Xy808Command;

public class DownF007 extends Xy808Command {

    private String vin;

    /**
     * All four ints are primitives that start at 0, so 0 is what a reader sees for any value never
     * set, and no setter checks the range.
     */
    private int task;
    private int taskType;
    private int operation;
    private int commandNo;

    public String getVin() {
        return vin;
    }

    public int getTask() {
        return task;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getOperation() {
        return operation;
    }

    public int getCommandNo() {
        return commandNo;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setTask(int task) {
        this.task = task;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setCommandNo(int commandNo) {
        this.commandNo = commandNo;
    }
}
