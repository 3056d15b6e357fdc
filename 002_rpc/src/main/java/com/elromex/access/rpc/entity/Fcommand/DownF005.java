/*
 * Mutable holder that pairs a vin and a port code with a latitude and longitude point and a
 * command number, extending Xy808Command through plain getters and setters.
 */
package com.elromex.access.rpc.entity.Fcommand;

import com.elromex.access.common.xy_808.Xy808Command;

public class DownF005 extends Xy808Command {
    private String vin;
    private String portCode;
    /**
     * Both coordinates are primitive doubles that start at 0.0, so an unset position reads as 0.0,
     * 0.0 and cannot be told apart from a real point there.
     */
    private double latitude;
    private double longitude;
    private int commandNo;

    public String getVin() {
        return vin;
    }

    public String getPortCode() {
        return portCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getCommandNo() {
        return commandNo;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setPortCode(String portCode) {
        this.portCode = portCode;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCommandNo(int commandNo) {
        this.commandNo = commandNo;
    }
}
