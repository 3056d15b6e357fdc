/*
 * Carries a directory position and name for a command. initDown8F01 fills them from Req8F01, sets
 * the inherited sim by parsing the request's sim with Long.valueOf, and returns this.
 */
package com.elromex.access.rpc.entity;

import com.elromex.access.common.xy_808.Xy808Command;

public class Down8F01 extends Xy808Command{    //文件存储存储路径
    private int dirPosition;   //1
    private String dirName;   //file

    public Down8F01 initDown8F01(Req8F01 req8F01){
        this.setSim(Long.valueOf(req8F01.getSim()));
        this.dirPosition=req8F01.getDirPosition();
        this.dirName=req8F01.getDirName();
        return this;
    }

    public int getDirPosition() {
        return dirPosition;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirPosition(int dirPosition) {
        this.dirPosition = dirPosition;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

}
