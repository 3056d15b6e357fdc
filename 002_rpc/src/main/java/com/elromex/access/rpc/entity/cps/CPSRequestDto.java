/*
 * Holds one set of received values as a plain serializable record of integer codes, strings and
 * timestamps, each in a private field reached only through a matching getter and setter. No method
 * checks, converts or links one field to another, so a value is read back exactly as it was set.
 * Until set, int fields read as 0 and String and Date fields as null, so a caller cannot tell an
 * unset int from a real 0.
 */
package com.elromex.access.rpc.entity.cps;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so Java serialization computes one from the class shape;
 * adding, removing or retyping a field changes it, and bytes written under the old shape then fail
 * to deserialize.
 */
public class CPSRequestDto implements Serializable {
    //车辆制动信号
    private int CarBrakeRcv2;
    //车辆VIN码
    private String VinRcv2;
    private int  AREANAMERcv2;
    //通道状态
    private int  AVAILABLERcv2;
    //备用通道状态
    private int    SpareDint1Rcv2;
     //拖车状态
    private int StatusRcv2;
         //BMS获取拖车到位或待命时间
    private Date BMSToRTGTimeRcv2;
        //IT获取可换电拖车对应时间
    private Date ITToBMSTimeRcv2;
    //VMS获取IT分配拖车的时间
    private Date  VMSToITTimeRcv2;
   //DFCV获取换电指令时间
    private Date   DFCVToVMSTimeRcv2;
    private int   MasterStatusRcv2;
    private int   HEARTBEATRcv2;
    //IT心跳
    private int    HrtbtStatusRcv2;
    //IT状态时间
    private Date    MasterUpdateRcv2;
    /**
     * Unlike the other time fields this is a String, not a Date; nothing here parses it, so any
     * text, empty or null, is kept as given.
     */
    private String    SpareDateAndTimeRcv2;
    private String  TaskIDRcv2;
    private String  TOGKEYRcv2;
    private String  CQGKEYRcv2;
    private int  MasterIDRcv2;
    private int  WORKTYPRcv2;
    /**
     * This field and its accessors lack the Rcv2 ending the others share, so code that maps by
     * property name must use WORKPLACRcv as written.
     */
    private int  WORKPLACRcv;
    private String  CNTR1Rcv2;
    private String CNTR2Rcv2;
    private String       TYPENORcv2;
    private String     CNTRPLACRcv2;
    //备用区域
    private String      SpareString1Rcv2;

    /**
     * Under the JavaBeans naming rule this getter yields the property carBrakeRcv2, because only
     * its first letter is upper case, while getAREANAMERcv2 keeps AREANAMERcv2 because its first
     * two letters are both upper case; bean-based mappers see these derived names.
     */
    public int getCarBrakeRcv2() {
        return CarBrakeRcv2;
    }

    /**
     * Assignment works without this because the parameter differs from the field only in the case
     * of its first letter, and Java names are case-sensitive.
     */
    public void setCarBrakeRcv2(int carBrakeRcv2) {
        CarBrakeRcv2 = carBrakeRcv2;
    }

    public String getVinRcv2() {
        return VinRcv2;
    }

    public void setVinRcv2(String vinRcv2) {
        VinRcv2 = vinRcv2;
    }

    public int getAREANAMERcv2() {
        return AREANAMERcv2;
    }

    /**
     * Here the parameter has exactly the field's name, so this is required; without it the
     * parameter would be assigned to itself and the field would stay unchanged.
     */
    public void setAREANAMERcv2(int AREANAMERcv2) {
        this.AREANAMERcv2 = AREANAMERcv2;
    }

    public int getAVAILABLERcv2() {
        return AVAILABLERcv2;
    }

    public void setAVAILABLERcv2(int AVAILABLERcv2) {
        this.AVAILABLERcv2 = AVAILABLERcv2;
    }

    public int getSpareDint1Rcv2() {
        return SpareDint1Rcv2;
    }

    public void setSpareDint1Rcv2(int spareDint1Rcv2) {
        SpareDint1Rcv2 = spareDint1Rcv2;
    }

    public int getStatusRcv2() {
        return StatusRcv2;
    }

    public void setStatusRcv2(int statusRcv2) {
        StatusRcv2 = statusRcv2;
    }

    /**
     * Returns the stored Date object itself, so a caller that changes it also changes this record.
     */
    public Date getBMSToRTGTimeRcv2() {
        return BMSToRTGTimeRcv2;
    }

    /**
     * Keeps the caller's reference rather than a copy, and accepts null.
     */
    public void setBMSToRTGTimeRcv2(Date BMSToRTGTimeRcv2) {
        this.BMSToRTGTimeRcv2 = BMSToRTGTimeRcv2;
    }

    public Date getITToBMSTimeRcv2() {
        return ITToBMSTimeRcv2;
    }

    public void setITToBMSTimeRcv2(Date ITToBMSTimeRcv2) {
        this.ITToBMSTimeRcv2 = ITToBMSTimeRcv2;
    }

    public Date getVMSToITTimeRcv2() {
        return VMSToITTimeRcv2;
    }

    public void setVMSToITTimeRcv2(Date VMSToITTimeRcv2) {
        this.VMSToITTimeRcv2 = VMSToITTimeRcv2;
    }

    public Date getDFCVToVMSTimeRcv2() {
        return DFCVToVMSTimeRcv2;
    }

    public void setDFCVToVMSTimeRcv2(Date DFCVToVMSTimeRcv2) {
        this.DFCVToVMSTimeRcv2 = DFCVToVMSTimeRcv2;
    }

    public int getMasterStatusRcv2() {
        return MasterStatusRcv2;
    }

    public void setMasterStatusRcv2(int masterStatusRcv2) {
        MasterStatusRcv2 = masterStatusRcv2;
    }

    public int getHEARTBEATRcv2() {
        return HEARTBEATRcv2;
    }

    public void setHEARTBEATRcv2(int HEARTBEATRcv2) {
        this.HEARTBEATRcv2 = HEARTBEATRcv2;
    }

    public int getHrtbtStatusRcv2() {
        return HrtbtStatusRcv2;
    }

    public void setHrtbtStatusRcv2(int hrtbtStatusRcv2) {
        HrtbtStatusRcv2 = hrtbtStatusRcv2;
    }

    public Date getMasterUpdateRcv2() {
        return MasterUpdateRcv2;
    }

    public void setMasterUpdateRcv2(Date masterUpdateRcv2) {
        MasterUpdateRcv2 = masterUpdateRcv2;
    }

    public String getSpareDateAndTimeRcv2() {
        return SpareDateAndTimeRcv2;
    }

    public void setSpareDateAndTimeRcv2(String spareDateAndTimeRcv2) {
        SpareDateAndTimeRcv2 = spareDateAndTimeRcv2;
    }

    public String getTaskIDRcv2() {
        return TaskIDRcv2;
    }

    public void setTaskIDRcv2(String taskIDRcv2) {
        TaskIDRcv2 = taskIDRcv2;
    }

    public String getTOGKEYRcv2() {
        return TOGKEYRcv2;
    }

    public void setTOGKEYRcv2(String TOGKEYRcv2) {
        this.TOGKEYRcv2 = TOGKEYRcv2;
    }

    public String getCQGKEYRcv2() {
        return CQGKEYRcv2;
    }

    public void setCQGKEYRcv2(String CQGKEYRcv2) {
        this.CQGKEYRcv2 = CQGKEYRcv2;
    }

    public int getMasterIDRcv2() {
        return MasterIDRcv2;
    }

    public void setMasterIDRcv2(int masterIDRcv2) {
        MasterIDRcv2 = masterIDRcv2;
    }

    public int getWORKTYPRcv2() {
        return WORKTYPRcv2;
    }

    public void setWORKTYPRcv2(int WORKTYPRcv2) {
        this.WORKTYPRcv2 = WORKTYPRcv2;
    }

    public int getWORKPLACRcv() {
        return WORKPLACRcv;
    }

    public void setWORKPLACRcv(int WORKPLACRcv) {
        this.WORKPLACRcv = WORKPLACRcv;
    }

    public String getCNTR1Rcv2() {
        return CNTR1Rcv2;
    }

    public void setCNTR1Rcv2(String CNTR1Rcv2) {
        this.CNTR1Rcv2 = CNTR1Rcv2;
    }

    public String getCNTR2Rcv2() {
        return CNTR2Rcv2;
    }

    public void setCNTR2Rcv2(String CNTR2Rcv2) {
        this.CNTR2Rcv2 = CNTR2Rcv2;
    }

    public String getTYPENORcv2() {
        return TYPENORcv2;
    }

    public void setTYPENORcv2(String TYPENORcv2) {
        this.TYPENORcv2 = TYPENORcv2;
    }

    public String getCNTRPLACRcv2() {
        return CNTRPLACRcv2;
    }

    public void setCNTRPLACRcv2(String CNTRPLACRcv2) {
        this.CNTRPLACRcv2 = CNTRPLACRcv2;
    }

    public String getSpareString1Rcv2() {
        return SpareString1Rcv2;
    }

    /**
     * Like every other setter here, stores the value as given, with no trimming, length check or
     * null check.
     */
    public void setSpareString1Rcv2(String spareString1Rcv2) {
        SpareString1Rcv2 = spareString1Rcv2;
    }
}
