/*
 * Holds a query time range and a directory location for a command. initDown9205 fills them from
 * Req9205, parses the request sim into the inherited sim, and returns this. The start and end
 * times stay as strings and are not checked here.
 */
package com.elromex.access.rpc.entity;

import com.elromex.access.common.xy_808.Xy808Command;

public class Down9205 extends Xy808Command {

    private String startTime;     //      开始时间
    private String endTime;     //     结束时间
    private int dirPosition;  //  byte   目录位置
    private String dirName;        //   目录名称   String   GBK

    /**
     * Because the sim is parsed first, a sim too long for a long throws NumberFormatException and
     * leaves every other field unset.
     */
    public Down9205 initDown9205(Req9205 req9205) {
        this.setSim(Long.valueOf(req9205.getSim()));
        this.startTime=req9205.getStartTime();
        this.endTime=req9205.getEndTime();
        this.dirPosition=req9205.getDirPosition();
        this.dirName=req9205.getDirName();
        return this;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getDirPosition() {
        return dirPosition;
    }

    public String getDirName() {
        return dirName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setDirPosition(int dirPosition) {
        this.dirPosition = dirPosition;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }
}
