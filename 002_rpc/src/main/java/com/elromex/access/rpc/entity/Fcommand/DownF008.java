/*
 * Holds status, truckAngle, truckPosition, craneInPlace, vin and commandNo values extending
 * Xy808Command, each read and written through its own accessor with no check or conversion.
 */
package com.elromex.access.rpc.entity.Fcommand;

import com.elromex.access.common.xy_808.Xy808Command;

public class DownF008 extends Xy808Command {


    /**
     * status, craneInPlace and commandNo are ints and the two doubles are stored exactly as given;
     * every primitive starts at 0, and only vin can be null.
     */
    private int status;
    private double truckAngle;
    private double truckPosition;
    private int craneInPlace;
    private String vin;
    private int commandNo;

    public int getStatus() {
        return status;
    }

    public double getTruckAngle() {
        return truckAngle;
    }

    public double getTruckPosition() {
        return truckPosition;
    }

    public int getCraneInPlace() {
        return craneInPlace;
    }

    public String getVin() {
        return vin;
    }

    public int getCommandNo() {
        return commandNo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTruckAngle(double truckAngle) {
        this.truckAngle = truckAngle;
    }

    public void setTruckPosition(double truckPosition) {
        this.truckPosition = truckPosition;
    }

    public void setCraneInPlace(int craneInPlace) {
        this.craneInPlace = craneInPlace;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setCommandNo(int commandNo) {
        this.commandNo = commandNo;
    }
}
