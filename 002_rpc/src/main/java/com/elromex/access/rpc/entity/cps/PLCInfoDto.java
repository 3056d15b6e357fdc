/*
 * Holds one snapshot of values as a plain mutable bean of int, float, long, Date and String
 * fields, each read and overwritten through a getter and a setter with no checks, conversion or
 * copying. equals, hashCode and toString each walk all the fields in the order they are declared,
 * so two instances holding the same stored values compare equal, hash alike and print alike.
 * Nothing is derived or validated when a value is set, no call order is needed, and no method is
 * synchronized, so sharing one instance between threads depends entirely on how callers
 * coordinate.
 */
package com.elromex.access.rpc.entity.cps;

import java.io.Serializable;
import java.util.Date;

/**
 * Implements Serializable without declaring a serialVersionUID, so the runtime derives one from
 * the class's structure. Adding, removing or retyping a field changes that id, and bytes written
 * before the change then fail to deserialize into the new class.
 */
public class PLCInfoDto  implements Serializable {

    /**
     * Primitive fields start at 0 or 0.0f until set. An instance that was never populated is
     * therefore equal in equals to one whose values were all set to zero explicitly.
     */
    private int CPSOKSND2;
    private int TRUCKSAFETYOUTSND2;
    private int SpareInt1SND2;
    private float VISIONTROLLEYPOSSND2;
    private float TRUCKANGLESND2;
    private float TRUCKPOSITIONSND2;
    private float SpareDint1SND2;
    private int MasterStatusSND2;
    private int SpareInt2SND2;
    /**
     * A mutable java.util.Date that starts as null. Its getter and setter pass the reference
     * straight through, so a caller who later changes the Date through setTime also changes this
     * object's state and its hashCode.
     */
    private Date RTGToBMSTime;
    private Date BMSToITTime;
    private Date ITToVMSTime;
    private Date VMSToDFCVTime;
    private int HEARTBEATSND2;
    private Date MasterUpdateSND2;
    private Date SpareDateAndTimeSND2;
    private int PortTypeSND2;
    private int MasterIDSND2;
    private float HOISTPOSITIONSND2;
    private float TROLLEYPOSITIONSND2;
    private float GANTRYPOSITIONSND2;
    private float BackFiledSnd2;
    private int CONTAINERTYPE20SND2;
    private int CONTAINERTYPE40SND2;
    private int ISUNLOCKEDSND2;
    private int ISLOCKEDSND2;
    private int ISLANDEDSND2;
    private int ISGANTRYMOVELEFTSND2;
    private int ISGANTRYMOVERIGHTSND2;
    private int ISGANTRYANGLE90SND2;
    private int ISGANTRYANGLE0SND2;
    private int ISTROLLEYMOVEFORWARDSND2;
    private int ISTROLLEYMOVEBACKWARDSND2;
    private int ISHOISTUPSND2;
    private int ISHOISTDOWNSND2;
    private float ContainerWeightSND2;
    private float SpareDint3SND2;
    /**
     * Held as a float, so whole numbers are exact only up to 16,777,216 (2^24). For example,
     * 16,777,217 is stored as 16,777,216, and two inputs that differ only above that limit become
     * equal in equals.
     */
    private float TaskIDSND2;
    private float TOGKEYSND2;
    private float CQGKEYSND2;
    private int WORKTYPSND2;
    private int WORKPLACSND2;
    /**
     * String fields start as null. equals treats two nulls as equal, and toString prints them as
     * the text null.
     */
    private String VinSND2;
    private String CNTRSND2;
    private String TYPENOSND2;
    private String CNTRPLACSND2;
    private String SpareString1SND2;

    //已发送标记
    private int SendFlag;
    /**
     * A long that equals compares with !=, so the values must match exactly. hashCode folds it
     * down to 32 bits before mixing it in.
     */
    private long sim;
    //轮胎吊是否在位
    private int craneInPlace;

    /**
     * Because this is included in equals and hashCode, two snapshots with identical data but
     * different checkNum values are unequal.
     */
    private int checkNum;

    public int getCPSOKSND2() {
        return CPSOKSND2;
    }

    public int getTRUCKSAFETYOUTSND2() {
        return TRUCKSAFETYOUTSND2;
    }

    public int getSpareInt1SND2() {
        return SpareInt1SND2;
    }

    public float getVISIONTROLLEYPOSSND2() {
        return VISIONTROLLEYPOSSND2;
    }

    public float getTRUCKANGLESND2() {
        return TRUCKANGLESND2;
    }

    public float getTRUCKPOSITIONSND2() {
        return TRUCKPOSITIONSND2;
    }

    public float getSpareDint1SND2() {
        return SpareDint1SND2;
    }

    public int getMasterStatusSND2() {
        return MasterStatusSND2;
    }

    public int getSpareInt2SND2() {
        return SpareInt2SND2;
    }

    /**
     * Returns the stored Date reference itself rather than a copy, so changing the returned object
     * alters this instance.
     */
    public Date getRTGToBMSTime() {
        return RTGToBMSTime;
    }

    public Date getBMSToITTime() {
        return BMSToITTime;
    }

    public Date getITToVMSTime() {
        return ITToVMSTime;
    }

    public Date getVMSToDFCVTime() {
        return VMSToDFCVTime;
    }

    public int getHEARTBEATSND2() {
        return HEARTBEATSND2;
    }

    public Date getMasterUpdateSND2() {
        return MasterUpdateSND2;
    }

    public Date getSpareDateAndTimeSND2() {
        return SpareDateAndTimeSND2;
    }

    public int getPortTypeSND2() {
        return PortTypeSND2;
    }

    public int getMasterIDSND2() {
        return MasterIDSND2;
    }

    public float getHOISTPOSITIONSND2() {
        return HOISTPOSITIONSND2;
    }

    public float getTROLLEYPOSITIONSND2() {
        return TROLLEYPOSITIONSND2;
    }

    public float getGANTRYPOSITIONSND2() {
        return GANTRYPOSITIONSND2;
    }

    public float getBackFiledSnd2() {
        return BackFiledSnd2;
    }

    public int getCONTAINERTYPE20SND2() {
        return CONTAINERTYPE20SND2;
    }

    public int getCONTAINERTYPE40SND2() {
        return CONTAINERTYPE40SND2;
    }

    public int getISUNLOCKEDSND2() {
        return ISUNLOCKEDSND2;
    }

    public int getISLOCKEDSND2() {
        return ISLOCKEDSND2;
    }

    public int getISLANDEDSND2() {
        return ISLANDEDSND2;
    }

    public int getISGANTRYMOVELEFTSND2() {
        return ISGANTRYMOVELEFTSND2;
    }

    public int getISGANTRYMOVERIGHTSND2() {
        return ISGANTRYMOVERIGHTSND2;
    }

    public int getISGANTRYANGLE90SND2() {
        return ISGANTRYANGLE90SND2;
    }

    public int getISGANTRYANGLE0SND2() {
        return ISGANTRYANGLE0SND2;
    }

    public int getISTROLLEYMOVEFORWARDSND2() {
        return ISTROLLEYMOVEFORWARDSND2;
    }

    public int getISTROLLEYMOVEBACKWARDSND2() {
        return ISTROLLEYMOVEBACKWARDSND2;
    }

    public int getISHOISTUPSND2() {
        return ISHOISTUPSND2;
    }

    public int getISHOISTDOWNSND2() {
        return ISHOISTDOWNSND2;
    }

    public float getContainerWeightSND2() {
        return ContainerWeightSND2;
    }

    public float getSpareDint3SND2() {
        return SpareDint3SND2;
    }

    public float getTaskIDSND2() {
        return TaskIDSND2;
    }

    public float getTOGKEYSND2() {
        return TOGKEYSND2;
    }

    public float getCQGKEYSND2() {
        return CQGKEYSND2;
    }

    public int getWORKTYPSND2() {
        return WORKTYPSND2;
    }

    public int getWORKPLACSND2() {
        return WORKPLACSND2;
    }

    public String getVinSND2() {
        return VinSND2;
    }

    public String getCNTRSND2() {
        return CNTRSND2;
    }

    public String getTYPENOSND2() {
        return TYPENOSND2;
    }

    public String getCNTRPLACSND2() {
        return CNTRPLACSND2;
    }

    public String getSpareString1SND2() {
        return SpareString1SND2;
    }

    public int getSendFlag() {
        return SendFlag;
    }

    public long getSim() {
        return sim;
    }

    public int getCraneInPlace() {
        return craneInPlace;
    }

    public int getCheckNum() {
        return checkNum;
    }

    public void setCPSOKSND2(int CPSOKSND2) {
        this.CPSOKSND2 = CPSOKSND2;
    }

    public void setTRUCKSAFETYOUTSND2(int TRUCKSAFETYOUTSND2) {
        this.TRUCKSAFETYOUTSND2 = TRUCKSAFETYOUTSND2;
    }

    public void setSpareInt1SND2(int SpareInt1SND2) {
        this.SpareInt1SND2 = SpareInt1SND2;
    }

    public void setVISIONTROLLEYPOSSND2(float VISIONTROLLEYPOSSND2) {
        this.VISIONTROLLEYPOSSND2 = VISIONTROLLEYPOSSND2;
    }

    public void setTRUCKANGLESND2(float TRUCKANGLESND2) {
        this.TRUCKANGLESND2 = TRUCKANGLESND2;
    }

    public void setTRUCKPOSITIONSND2(float TRUCKPOSITIONSND2) {
        this.TRUCKPOSITIONSND2 = TRUCKPOSITIONSND2;
    }

    public void setSpareDint1SND2(float SpareDint1SND2) {
        this.SpareDint1SND2 = SpareDint1SND2;
    }

    public void setMasterStatusSND2(int MasterStatusSND2) {
        this.MasterStatusSND2 = MasterStatusSND2;
    }

    public void setSpareInt2SND2(int SpareInt2SND2) {
        this.SpareInt2SND2 = SpareInt2SND2;
    }

    /**
     * Stores the caller's reference as given and accepts null. Null later prints as null and
     * hashes as 43.
     */
    public void setRTGToBMSTime(Date RTGToBMSTime) {
        this.RTGToBMSTime = RTGToBMSTime;
    }

    public void setBMSToITTime(Date BMSToITTime) {
        this.BMSToITTime = BMSToITTime;
    }

    public void setITToVMSTime(Date ITToVMSTime) {
        this.ITToVMSTime = ITToVMSTime;
    }

    public void setVMSToDFCVTime(Date VMSToDFCVTime) {
        this.VMSToDFCVTime = VMSToDFCVTime;
    }

    public void setHEARTBEATSND2(int HEARTBEATSND2) {
        this.HEARTBEATSND2 = HEARTBEATSND2;
    }

    public void setMasterUpdateSND2(Date MasterUpdateSND2) {
        this.MasterUpdateSND2 = MasterUpdateSND2;
    }

    public void setSpareDateAndTimeSND2(Date SpareDateAndTimeSND2) {
        this.SpareDateAndTimeSND2 = SpareDateAndTimeSND2;
    }

    public void setPortTypeSND2(int PortTypeSND2) {
        this.PortTypeSND2 = PortTypeSND2;
    }

    public void setMasterIDSND2(int MasterIDSND2) {
        this.MasterIDSND2 = MasterIDSND2;
    }

    public void setHOISTPOSITIONSND2(float HOISTPOSITIONSND2) {
        this.HOISTPOSITIONSND2 = HOISTPOSITIONSND2;
    }

    public void setTROLLEYPOSITIONSND2(float TROLLEYPOSITIONSND2) {
        this.TROLLEYPOSITIONSND2 = TROLLEYPOSITIONSND2;
    }

    public void setGANTRYPOSITIONSND2(float GANTRYPOSITIONSND2) {
        this.GANTRYPOSITIONSND2 = GANTRYPOSITIONSND2;
    }

    public void setBackFiledSnd2(float backFiledSnd2) {
        // The parameter differs from the field only in the case of its first letter, so the bare
        // name on the left resolves to the field. If the parameter were renamed to match the field
        // exactly, this assignment would need this. in front, or it would assign the parameter to
        // itself.
        BackFiledSnd2 = backFiledSnd2;
    }

    public void setCONTAINERTYPE20SND2(int CONTAINERTYPE20SND2) {
        this.CONTAINERTYPE20SND2 = CONTAINERTYPE20SND2;
    }

    public void setCONTAINERTYPE40SND2(int CONTAINERTYPE40SND2) {
        this.CONTAINERTYPE40SND2 = CONTAINERTYPE40SND2;
    }

    public void setISUNLOCKEDSND2(int ISUNLOCKEDSND2) {
        this.ISUNLOCKEDSND2 = ISUNLOCKEDSND2;
    }

    public void setISLOCKEDSND2(int ISLOCKEDSND2) {
        this.ISLOCKEDSND2 = ISLOCKEDSND2;
    }

    public void setISLANDEDSND2(int ISLANDEDSND2) {
        this.ISLANDEDSND2 = ISLANDEDSND2;
    }

    public void setISGANTRYMOVELEFTSND2(int ISGANTRYMOVELEFTSND2) {
        this.ISGANTRYMOVELEFTSND2 = ISGANTRYMOVELEFTSND2;
    }

    public void setISGANTRYMOVERIGHTSND2(int ISGANTRYMOVERIGHTSND2) {
        this.ISGANTRYMOVERIGHTSND2 = ISGANTRYMOVERIGHTSND2;
    }

    public void setISGANTRYANGLE90SND2(int ISGANTRYANGLE90SND2) {
        this.ISGANTRYANGLE90SND2 = ISGANTRYANGLE90SND2;
    }

    public void setISGANTRYANGLE0SND2(int ISGANTRYANGLE0SND2) {
        this.ISGANTRYANGLE0SND2 = ISGANTRYANGLE0SND2;
    }

    public void setISTROLLEYMOVEFORWARDSND2(int ISTROLLEYMOVEFORWARDSND2) {
        this.ISTROLLEYMOVEFORWARDSND2 = ISTROLLEYMOVEFORWARDSND2;
    }

    public void setISTROLLEYMOVEBACKWARDSND2(int ISTROLLEYMOVEBACKWARDSND2) {
        this.ISTROLLEYMOVEBACKWARDSND2 = ISTROLLEYMOVEBACKWARDSND2;
    }

    public void setISHOISTUPSND2(int ISHOISTUPSND2) {
        this.ISHOISTUPSND2 = ISHOISTUPSND2;
    }

    public void setISHOISTDOWNSND2(int ISHOISTDOWNSND2) {
        this.ISHOISTDOWNSND2 = ISHOISTDOWNSND2;
    }

    /**
     * Same pattern as setBackFiledSnd2: the assignment reaches the field only because the
     * parameter name is spelled with a lowercase first letter.
     */
    public void setContainerWeightSND2(float containerWeightSND2) {
        ContainerWeightSND2 = containerWeightSND2;
    }

    public void setSpareDint3SND2(float spareDint3SND2) {
        SpareDint3SND2 = spareDint3SND2;
    }

    public void setTaskIDSND2(float taskIDSND2) {
        TaskIDSND2 = taskIDSND2;
    }

    public void setTOGKEYSND2(float TOGKEYSND2) {
        this.TOGKEYSND2 = TOGKEYSND2;
    }

    public void setCQGKEYSND2(float CQGKEYSND2) {
        this.CQGKEYSND2 = CQGKEYSND2;
    }

    public void setWORKTYPSND2(int WORKTYPSND2) {
        this.WORKTYPSND2 = WORKTYPSND2;
    }

    public void setWORKPLACSND2(int WORKPLACSND2) {
        this.WORKPLACSND2 = WORKPLACSND2;
    }

    public void setVinSND2(String vinSND2) {
        VinSND2 = vinSND2;
    }

    public void setCNTRSND2(String CNTRSND2) {
        this.CNTRSND2 = CNTRSND2;
    }

    public void setTYPENOSND2(String TYPENOSND2) {
        this.TYPENOSND2 = TYPENOSND2;
    }

    public void setCNTRPLACSND2(String CNTRPLACSND2) {
        this.CNTRPLACSND2 = CNTRPLACSND2;
    }

    public void setSpareString1SND2(String spareString1SND2) {
        SpareString1SND2 = spareString1SND2;
    }

    public void setSendFlag(int sendFlag) {
        SendFlag = sendFlag;
    }

    public void setSim(long sim) {
        this.sim = sim;
    }

    public void setCraneInPlace(int craneInPlace) {
        this.craneInPlace = craneInPlace;
    }

    public void setCheckNum(int checkNum) {
        this.checkNum = checkNum;
    }

    @Override
    public boolean equals(final Object o) {
        // The identity shortcut skips the field-by-field walk when an object is compared with
        // itself.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here without any extra
        // check.
        if (!(o instanceof PLCInfoDto)) return false;
        final PLCInfoDto other = (PLCInfoDto) o;
        // Asking the other object whether it accepts this one keeps equals symmetric. A subclass
        // whose canEqual demands its own type makes a plain PLCInfoDto refuse it in both
        // directions.
        if (!other.canEqual((Object) this)) return false;
        if (this.getCPSOKSND2() != other.getCPSOKSND2()) return false;
        if (this.getTRUCKSAFETYOUTSND2() != other.getTRUCKSAFETYOUTSND2()) return false;
        if (this.getSpareInt1SND2() != other.getSpareInt1SND2()) return false;
        // Float.compare is used instead of ==, so NaN equals NaN while 0.0f and -0.0f are unequal.
        // This matches Float.floatToIntBits in hashCode, so equal objects still hash alike.
        if (Float.compare(this.getVISIONTROLLEYPOSSND2(), other.getVISIONTROLLEYPOSSND2()) != 0) return false;
        if (Float.compare(this.getTRUCKANGLESND2(), other.getTRUCKANGLESND2()) != 0) return false;
        if (Float.compare(this.getTRUCKPOSITIONSND2(), other.getTRUCKPOSITIONSND2()) != 0) return false;
        if (Float.compare(this.getSpareDint1SND2(), other.getSpareDint1SND2()) != 0) return false;
        if (this.getMasterStatusSND2() != other.getMasterStatusSND2()) return false;
        if (this.getSpareInt2SND2() != other.getSpareInt2SND2()) return false;
        final Object this$RTGToBMSTime = this.getRTGToBMSTime();
        final Object other$RTGToBMSTime = other.getRTGToBMSTime();
        // Null-aware check: both null counts as a match, one null as a mismatch, and otherwise
        // Date.equals compares the millisecond timestamps.
        if (this$RTGToBMSTime == null ? other$RTGToBMSTime != null : !this$RTGToBMSTime.equals(other$RTGToBMSTime))
            return false;
        final Object this$BMSToITTime = this.getBMSToITTime();
        final Object other$BMSToITTime = other.getBMSToITTime();
        if (this$BMSToITTime == null ? other$BMSToITTime != null : !this$BMSToITTime.equals(other$BMSToITTime))
            return false;
        final Object this$ITToVMSTime = this.getITToVMSTime();
        final Object other$ITToVMSTime = other.getITToVMSTime();
        if (this$ITToVMSTime == null ? other$ITToVMSTime != null : !this$ITToVMSTime.equals(other$ITToVMSTime))
            return false;
        final Object this$VMSToDFCVTime = this.getVMSToDFCVTime();
        final Object other$VMSToDFCVTime = other.getVMSToDFCVTime();
        if (this$VMSToDFCVTime == null ? other$VMSToDFCVTime != null : !this$VMSToDFCVTime.equals(other$VMSToDFCVTime))
            return false;
        // Integer comparison of the heartbeat value: any difference, even 1, makes the two
        // snapshots unequal.
        if (this.getHEARTBEATSND2() != other.getHEARTBEATSND2()) return false;
        final Object this$MasterUpdateSND2 = this.getMasterUpdateSND2();
        final Object other$MasterUpdateSND2 = other.getMasterUpdateSND2();
        if (this$MasterUpdateSND2 == null ? other$MasterUpdateSND2 != null : !this$MasterUpdateSND2.equals(other$MasterUpdateSND2))
            return false;
        final Object this$SpareDateAndTimeSND2 = this.getSpareDateAndTimeSND2();
        final Object other$SpareDateAndTimeSND2 = other.getSpareDateAndTimeSND2();
        if (this$SpareDateAndTimeSND2 == null ? other$SpareDateAndTimeSND2 != null : !this$SpareDateAndTimeSND2.equals(other$SpareDateAndTimeSND2))
            return false;
        if (this.getPortTypeSND2() != other.getPortTypeSND2()) return false;
        if (this.getMasterIDSND2() != other.getMasterIDSND2()) return false;
        if (Float.compare(this.getHOISTPOSITIONSND2(), other.getHOISTPOSITIONSND2()) != 0) return false;
        if (Float.compare(this.getTROLLEYPOSITIONSND2(), other.getTROLLEYPOSITIONSND2()) != 0) return false;
        if (Float.compare(this.getGANTRYPOSITIONSND2(), other.getGANTRYPOSITIONSND2()) != 0) return false;
        if (Float.compare(this.getBackFiledSnd2(), other.getBackFiledSnd2()) != 0) return false;
        if (this.getCONTAINERTYPE20SND2() != other.getCONTAINERTYPE20SND2()) return false;
        if (this.getCONTAINERTYPE40SND2() != other.getCONTAINERTYPE40SND2()) return false;
        if (this.getISUNLOCKEDSND2() != other.getISUNLOCKEDSND2()) return false;
        if (this.getISLOCKEDSND2() != other.getISLOCKEDSND2()) return false;
        if (this.getISLANDEDSND2() != other.getISLANDEDSND2()) return false;
        if (this.getISGANTRYMOVELEFTSND2() != other.getISGANTRYMOVELEFTSND2()) return false;
        if (this.getISGANTRYMOVERIGHTSND2() != other.getISGANTRYMOVERIGHTSND2()) return false;
        if (this.getISGANTRYANGLE90SND2() != other.getISGANTRYANGLE90SND2()) return false;
        if (this.getISGANTRYANGLE0SND2() != other.getISGANTRYANGLE0SND2()) return false;
        if (this.getISTROLLEYMOVEFORWARDSND2() != other.getISTROLLEYMOVEFORWARDSND2()) return false;
        if (this.getISTROLLEYMOVEBACKWARDSND2() != other.getISTROLLEYMOVEBACKWARDSND2()) return false;
        if (this.getISHOISTUPSND2() != other.getISHOISTUPSND2()) return false;
        if (this.getISHOISTDOWNSND2() != other.getISHOISTDOWNSND2()) return false;
        if (Float.compare(this.getContainerWeightSND2(), other.getContainerWeightSND2()) != 0) return false;
        if (Float.compare(this.getSpareDint3SND2(), other.getSpareDint3SND2()) != 0) return false;
        if (Float.compare(this.getTaskIDSND2(), other.getTaskIDSND2()) != 0) return false;
        if (Float.compare(this.getTOGKEYSND2(), other.getTOGKEYSND2()) != 0) return false;
        if (Float.compare(this.getCQGKEYSND2(), other.getCQGKEYSND2()) != 0) return false;
        if (this.getWORKTYPSND2() != other.getWORKTYPSND2()) return false;
        if (this.getWORKPLACSND2() != other.getWORKPLACSND2()) return false;
        final Object this$VinSND2 = this.getVinSND2();
        final Object other$VinSND2 = other.getVinSND2();
        // String.equals is case-sensitive, so "abc" and "ABC" are unequal here and also hash
        // differently.
        if (this$VinSND2 == null ? other$VinSND2 != null : !this$VinSND2.equals(other$VinSND2)) return false;
        final Object this$CNTRSND2 = this.getCNTRSND2();
        final Object other$CNTRSND2 = other.getCNTRSND2();
        if (this$CNTRSND2 == null ? other$CNTRSND2 != null : !this$CNTRSND2.equals(other$CNTRSND2)) return false;
        final Object this$TYPENOSND2 = this.getTYPENOSND2();
        final Object other$TYPENOSND2 = other.getTYPENOSND2();
        if (this$TYPENOSND2 == null ? other$TYPENOSND2 != null : !this$TYPENOSND2.equals(other$TYPENOSND2))
            return false;
        final Object this$CNTRPLACSND2 = this.getCNTRPLACSND2();
        final Object other$CNTRPLACSND2 = other.getCNTRPLACSND2();
        if (this$CNTRPLACSND2 == null ? other$CNTRPLACSND2 != null : !this$CNTRPLACSND2.equals(other$CNTRPLACSND2))
            return false;
        final Object this$SpareString1SND2 = this.getSpareString1SND2();
        final Object other$SpareString1SND2 = other.getSpareString1SND2();
        if (this$SpareString1SND2 == null ? other$SpareString1SND2 != null : !this$SpareString1SND2.equals(other$SpareString1SND2))
            return false;
        // The four bookkeeping fields come last and are compared just like the data, so marking
        // one copy as sent makes it unequal to an otherwise identical copy.
        if (this.getSendFlag() != other.getSendFlag()) return false;
        if (this.getSim() != other.getSim()) return false;
        if (this.getCraneInPlace() != other.getCraneInPlace()) return false;
        if (this.getCheckNum() != other.getCheckNum()) return false;
        // Reached only after every field has matched.
        return true;
    }

    /**
     * Lets subclasses narrow equality. equals calls this on the other object, so both sides must
     * accept each other before any field is compared.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof PLCInfoDto;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // Worked example with only the first two fields set, CPSOKSND2 = 1 and TRUCKSAFETYOUTSND2
        // = 2: the first step gives 1*59+1 = 60, and the second gives 60*59+2 = 3542.
        result = result * PRIME + this.getCPSOKSND2();
        result = result * PRIME + this.getTRUCKSAFETYOUTSND2();
        result = result * PRIME + this.getSpareInt1SND2();
        // floatToIntBits maps every NaN to one bit pattern and keeps 0.0f and -0.0f distinct, in
        // line with the Float.compare checks in equals.
        result = result * PRIME + Float.floatToIntBits(this.getVISIONTROLLEYPOSSND2());
        result = result * PRIME + Float.floatToIntBits(this.getTRUCKANGLESND2());
        result = result * PRIME + Float.floatToIntBits(this.getTRUCKPOSITIONSND2());
        result = result * PRIME + Float.floatToIntBits(this.getSpareDint1SND2());
        result = result * PRIME + this.getMasterStatusSND2();
        result = result * PRIME + this.getSpareInt2SND2();
        final Object $RTGToBMSTime = this.getRTGToBMSTime();
        // A null reference contributes the fixed value 43 instead of calling hashCode, which would
        // throw on null.
        result = result * PRIME + ($RTGToBMSTime == null ? 43 : $RTGToBMSTime.hashCode());
        final Object $BMSToITTime = this.getBMSToITTime();
        result = result * PRIME + ($BMSToITTime == null ? 43 : $BMSToITTime.hashCode());
        final Object $ITToVMSTime = this.getITToVMSTime();
        result = result * PRIME + ($ITToVMSTime == null ? 43 : $ITToVMSTime.hashCode());
        final Object $VMSToDFCVTime = this.getVMSToDFCVTime();
        result = result * PRIME + ($VMSToDFCVTime == null ? 43 : $VMSToDFCVTime.hashCode());
        result = result * PRIME + this.getHEARTBEATSND2();
        final Object $MasterUpdateSND2 = this.getMasterUpdateSND2();
        result = result * PRIME + ($MasterUpdateSND2 == null ? 43 : $MasterUpdateSND2.hashCode());
        final Object $SpareDateAndTimeSND2 = this.getSpareDateAndTimeSND2();
        result = result * PRIME + ($SpareDateAndTimeSND2 == null ? 43 : $SpareDateAndTimeSND2.hashCode());
        result = result * PRIME + this.getPortTypeSND2();
        result = result * PRIME + this.getMasterIDSND2();
        result = result * PRIME + Float.floatToIntBits(this.getHOISTPOSITIONSND2());
        result = result * PRIME + Float.floatToIntBits(this.getTROLLEYPOSITIONSND2());
        result = result * PRIME + Float.floatToIntBits(this.getGANTRYPOSITIONSND2());
        result = result * PRIME + Float.floatToIntBits(this.getBackFiledSnd2());
        result = result * PRIME + this.getCONTAINERTYPE20SND2();
        result = result * PRIME + this.getCONTAINERTYPE40SND2();
        result = result * PRIME + this.getISUNLOCKEDSND2();
        result = result * PRIME + this.getISLOCKEDSND2();
        result = result * PRIME + this.getISLANDEDSND2();
        result = result * PRIME + this.getISGANTRYMOVELEFTSND2();
        result = result * PRIME + this.getISGANTRYMOVERIGHTSND2();
        result = result * PRIME + this.getISGANTRYANGLE90SND2();
        result = result * PRIME + this.getISGANTRYANGLE0SND2();
        result = result * PRIME + this.getISTROLLEYMOVEFORWARDSND2();
        result = result * PRIME + this.getISTROLLEYMOVEBACKWARDSND2();
        result = result * PRIME + this.getISHOISTUPSND2();
        result = result * PRIME + this.getISHOISTDOWNSND2();
        result = result * PRIME + Float.floatToIntBits(this.getContainerWeightSND2());
        result = result * PRIME + Float.floatToIntBits(this.getSpareDint3SND2());
        result = result * PRIME + Float.floatToIntBits(this.getTaskIDSND2());
        result = result * PRIME + Float.floatToIntBits(this.getTOGKEYSND2());
        result = result * PRIME + Float.floatToIntBits(this.getCQGKEYSND2());
        result = result * PRIME + this.getWORKTYPSND2();
        result = result * PRIME + this.getWORKPLACSND2();
        final Object $VinSND2 = this.getVinSND2();
        result = result * PRIME + ($VinSND2 == null ? 43 : $VinSND2.hashCode());
        final Object $CNTRSND2 = this.getCNTRSND2();
        result = result * PRIME + ($CNTRSND2 == null ? 43 : $CNTRSND2.hashCode());
        final Object $TYPENOSND2 = this.getTYPENOSND2();
        result = result * PRIME + ($TYPENOSND2 == null ? 43 : $TYPENOSND2.hashCode());
        final Object $CNTRPLACSND2 = this.getCNTRPLACSND2();
        result = result * PRIME + ($CNTRPLACSND2 == null ? 43 : $CNTRPLACSND2.hashCode());
        final Object $SpareString1SND2 = this.getSpareString1SND2();
        result = result * PRIME + ($SpareString1SND2 == null ? 43 : $SpareString1SND2.hashCode());
        result = result * PRIME + this.getSendFlag();
        final long $sim = this.getSim();
        // The shift binds tighter than ^, so the high half is XORed onto the whole long and the
        // cast keeps the low 32 bits. For example, sim = 4294967301 (2^32 + 5) gives 1 ^ 5 = 4.
        result = result * PRIME + (int) ($sim >>> 32 ^ $sim);
        result = result * PRIME + this.getCraneInPlace();
        result = result * PRIME + this.getCheckNum();
        // Int arithmetic wraps on overflow without error, so after a few dozen multiplications by
        // 59 the result is effectively arbitrary but still deterministic for equal contents.
        return result;
    }

    @Override
    public String toString() {
        // Values go through string concatenation: nulls print as null, Dates use Date.toString in
        // the JVM's default time zone, and floats use Float.toString, so 12.5f prints as 12.5 and
        // 10,000,000f as 1.0E7.
        return "PLCInfoDto(CPSOKSND2=" + this.getCPSOKSND2() + ", TRUCKSAFETYOUTSND2=" + this.getTRUCKSAFETYOUTSND2() + ", SpareInt1SND2=" + this.getSpareInt1SND2() + ", VISIONTROLLEYPOSSND2=" + this.getVISIONTROLLEYPOSSND2() + ", TRUCKANGLESND2=" + this.getTRUCKANGLESND2() + ", TRUCKPOSITIONSND2=" + this.getTRUCKPOSITIONSND2() + ", SpareDint1SND2=" + this.getSpareDint1SND2() + ", MasterStatusSND2=" + this.getMasterStatusSND2() + ", SpareInt2SND2=" + this.getSpareInt2SND2() + ", RTGToBMSTime=" + this.getRTGToBMSTime() + ", BMSToITTime=" + this.getBMSToITTime() + ", ITToVMSTime=" + this.getITToVMSTime() + ", VMSToDFCVTime=" + this.getVMSToDFCVTime() + ", HEARTBEATSND2=" + this.getHEARTBEATSND2() + ", MasterUpdateSND2=" + this.getMasterUpdateSND2() + ", SpareDateAndTimeSND2=" + this.getSpareDateAndTimeSND2() + ", PortTypeSND2=" + this.getPortTypeSND2() + ", MasterIDSND2=" + this.getMasterIDSND2() + ", HOISTPOSITIONSND2=" + this.getHOISTPOSITIONSND2() + ", TROLLEYPOSITIONSND2=" + this.getTROLLEYPOSITIONSND2() + ", GANTRYPOSITIONSND2=" + this.getGANTRYPOSITIONSND2() + ", BackFiledSnd2=" + this.getBackFiledSnd2() + ", CONTAINERTYPE20SND2=" + this.getCONTAINERTYPE20SND2() + ", CONTAINERTYPE40SND2=" + this.getCONTAINERTYPE40SND2() + ", ISUNLOCKEDSND2=" + this.getISUNLOCKEDSND2() + ", ISLOCKEDSND2=" + this.getISLOCKEDSND2() + ", ISLANDEDSND2=" + this.getISLANDEDSND2() + ", ISGANTRYMOVELEFTSND2=" + this.getISGANTRYMOVELEFTSND2() + ", ISGANTRYMOVERIGHTSND2=" + this.getISGANTRYMOVERIGHTSND2() + ", ISGANTRYANGLE90SND2=" + this.getISGANTRYANGLE90SND2() + ", ISGANTRYANGLE0SND2=" + this.getISGANTRYANGLE0SND2() + ", ISTROLLEYMOVEFORWARDSND2=" + this.getISTROLLEYMOVEFORWARDSND2() + ", ISTROLLEYMOVEBACKWARDSND2=" + this.getISTROLLEYMOVEBACKWARDSND2() + ", ISHOISTUPSND2=" + this.getISHOISTUPSND2() + ", ISHOISTDOWNSND2=" + this.getISHOISTDOWNSND2() + ", ContainerWeightSND2=" + this.getContainerWeightSND2() + ", SpareDint3SND2=" + this.getSpareDint3SND2() + ", TaskIDSND2=" + this.getTaskIDSND2() + ", TOGKEYSND2=" + this.getTOGKEYSND2() + ", CQGKEYSND2=" + this.getCQGKEYSND2() + ", WORKTYPSND2=" + this.getWORKTYPSND2() + ", WORKPLACSND2=" + this.getWORKPLACSND2() + ", VinSND2=" + this.getVinSND2() + ", CNTRSND2=" + this.getCNTRSND2() + ", TYPENOSND2=" + this.getTYPENOSND2() + ", CNTRPLACSND2=" + this.getCNTRPLACSND2() + ", SpareString1SND2=" + this.getSpareString1SND2() + ", SendFlag=" + this.getSendFlag() + ", sim=" + this.getSim() + ", craneInPlace=" + this.getCraneInPlace() + ", checkNum=" + this.getCheckNum() + ")";
    }

}
