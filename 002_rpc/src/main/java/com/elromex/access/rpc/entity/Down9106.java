/*
 * Holds a server address and recording settings for a command. initDown9106 copies them from
 * Req9106 together with the sim parsed by Long.valueOf and returns this. parseIp turns the dotted
 * serverIP string into a byte array with one element per segment.
 */
package com.elromex.access.rpc.entity;

import com.elromex.access.common.xy_808.Xy808Command;

public class Down9106 extends Xy808Command{

    private String serverIP;
    private Integer port;
    private Integer pal;
    private Integer pixel;
    private Integer vedioQuality;
    private Integer audioSave;
    private Integer vedioDuration;
    private Integer audioDuration;

    public byte[] parseIp(){
        String[] ipstr = serverIP.split("\\.");
        byte[] bytes = new byte[ipstr.length];
        for(int i=0;i<ipstr.length;i++){
            // octets above 127 wrap into the signed byte range
            bytes[i]=(byte) Integer.parseInt(ipstr[i]);
        }
        return bytes;
    }

    /**
     * An unparsable sim aborts with NumberFormatException before any setting is copied, because
     * setSim runs first.
     */
    public Down9106 initDown9106(Req9106 req9106){
        this.setSim(Long.valueOf(req9106.getSim()));
        this.serverIP=req9106.getServerIP();
        this.port=req9106.getPort();
        this.pal=req9106.getPal();
        this.pixel=req9106.getPixel();
        this.vedioQuality=req9106.getVedioQuality();
        this.audioSave=req9106.getAudioSave();
        this.vedioDuration=req9106.getVedioDuration();
        this.audioDuration=req9106.getAudioDuration();
        return this;
    }

    public String getServerIP() {
        return serverIP;
    }

    public Integer getPort() {
        return port;
    }

    public Integer getPal() {
        return pal;
    }

    public Integer getPixel() {
        return pixel;
    }

    public Integer getVedioQuality() {
        return vedioQuality;
    }

    public Integer getAudioSave() {
        return audioSave;
    }

    public Integer getVedioDuration() {
        return vedioDuration;
    }

    public Integer getAudioDuration() {
        return audioDuration;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public void setPal(Integer pal) {
        this.pal = pal;
    }

    public void setPixel(Integer pixel) {
        this.pixel = pixel;
    }

    public void setVedioQuality(Integer vedioQuality) {
        this.vedioQuality = vedioQuality;
    }

    public void setAudioSave(Integer audioSave) {
        this.audioSave = audioSave;
    }

    public void setVedioDuration(Integer vedioDuration) {
        this.vedioDuration = vedioDuration;
    }

    public void setAudioDuration(Integer audioDuration) {
        this.audioDuration = audioDuration;
    }
}
