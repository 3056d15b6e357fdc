/*
 * Holds a vin and an integer commandType for an Xy808Command, with plain accessors; commandType
 * reads 0 until its setter is called.
 */
package com.elromex.access.rpc.entity.Fcommand;

import com.elromex.access.common.xy_808.Xy808Command;

public class DownF006 extends Xy808Command {
    private String vin;
    private int commandType;

    public String getVin() {
        return vin;
    }

    public int getCommandType() {
        return commandType;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setCommandType(int commandType) {
        this.commandType = commandType;
    }
}
