/*
 * Builds a downlink file command from a validated Req8105. initDown8105 copies the request fields
 * and the parsed sim, then buildMsgBody writes them into a fresh Netty buffer. The first byte is
 * the command word. Words 1 to 4 add the ftp address, the file path and a 2-byte internal value.
 * Word 6 adds a location byte and a file name, and any other word sends the word byte alone.
 */
package com.elromex.access.rpc.entity;

import com.elromex.access.common.util.ProtoUtil;
import com.elromex.access.common.xy_808.Xy808Command;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public class Down8105 extends Xy808Command{
    private Integer word;
    private String ftpAddr;
    private String filePath;
    private Integer internal;
    private Integer deleteFileLocation;
    private String deleteFileName;

    /**
     * Long.valueOf throws NumberFormatException for a digits-only sim too long for a long, before
     * any field is copied; returning this lets the call be chained.
     */
    public Down8105 initDown8105(Req8105 req8105) {
        this.setSim(Long.valueOf(req8105.getSim()));
        this.word = req8105.getWord();
        this.ftpAddr = req8105.getFtpAddr();
        this.filePath = req8105.getFilePath();
        this.internal = req8105.getInternal();
        this.deleteFileLocation = req8105.getDeleteFileLocation();
        this.deleteFileName = req8105.getDeleteFileName();
        return this;
    }

    /**
     * A null word, or a null internal or deleteFileLocation on the branch that writes it, throws
     * NullPointerException on unboxing.
     */
    public ByteBuf buildMsgBody() {
        ByteBuf byteBuf = Unpooled.buffer();
        byteBuf.writeByte(this.word);
        if (this.word == 1 || this.word == 2 || this.word == 3||this.word == 4) {
            ProtoUtil.writeString(byteBuf, ftpAddr);
            ProtoUtil.writeString(byteBuf, filePath);
            // writeShort keeps only the low 16 bits, so an internal of 70000 goes out as 70000 -
            // 65536 = 4464.
            byteBuf.writeShort(internal);
        } else if (this.word == 6) {
            byteBuf.writeByte(deleteFileLocation);
            ProtoUtil.writeString(byteBuf, deleteFileName);
        }
        return byteBuf;
    }

    public Integer getWord() {
        return word;
    }

    public String getFtpAddr() {
        return ftpAddr;
    }

    public String getFilePath() {
        return filePath;
    }

    public Integer getInternal() {
        return internal;
    }

    public Integer getDeleteFileLocation() {
        return deleteFileLocation;
    }

    public String getDeleteFileName() {
        return deleteFileName;
    }

    public void setWord(Integer word) {
        this.word = word;
    }

    public void setFtpAddr(String ftpAddr) {
        this.ftpAddr = ftpAddr;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setInternal(Integer internal) {
        this.internal = internal;
    }

    public void setDeleteFileLocation(Integer deleteFileLocation) {
        this.deleteFileLocation = deleteFileLocation;
    }

    public void setDeleteFileName(String deleteFileName) {
        this.deleteFileName = deleteFileName;
    }
}
