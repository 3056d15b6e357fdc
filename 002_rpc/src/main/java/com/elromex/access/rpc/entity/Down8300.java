package com.elromex.access.rpc.entity;

import com.elromex.access.common.xy_808.Xy808Command;

public class Down8300 extends Xy808Command {
    private Byte  sign = (byte)0x03;    //     标志  byte  0x01 自选 ，0x00 终端显示器上显示 0x02 CAN 总线数据 0x03 TTS 播报
    private int duration;   //    持续时间    Byte   0 停止播放时间 1-127 播放时间(秒)
    private String content;         //    文本信息    String(GB2312) 长度为消息长度减2

    public Byte getSign() {
        return sign;
    }

    public int getDuration() {
        return duration;
    }

    public String getContent() {
        return content;
    }

    public void setSign(Byte sign) {
        this.sign = sign;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
