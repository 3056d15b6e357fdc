/*
 * Plain holder for a reply with serial number sn, result code rc and an auth code; its comments
 * list rc values 0 (success) through 4, with authCode present only on success.
 */
package com.elromex.access.rpc.entity;

public class Down8100 {
    private int sn;         //        word(16)          流水号
    private int rc;       //          byte(0成功 1 车辆已被注册 2 数据库中无该车辆 3 终端已被注册 4 数据库中无该终端)
    private String authCode;     //  string         鉴权码   只有在成功时才存在

    public int getSn() {
        return sn;
    }

    public int getRc() {
        return rc;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}
