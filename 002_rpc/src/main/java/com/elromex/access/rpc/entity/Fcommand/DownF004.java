/*
 * Mutable holder for a vin, a direction, a distance and a command number, extending Xy808Command
 * with hand-written getters and setters.
 */
package com.elromex.access.rpc.entity.Fcommand;

import com.elromex.access.common.xy_808.Xy808Command;

import javax.validation.constraints.NotBlank;

public class DownF004 extends Xy808Command {

    /**
     * Checked only when a Bean Validation validator runs on the object, which then rejects a null,
     * empty or whitespace-only vin; the setter itself accepts any value.
     */
    @NotBlank
    private String vin;
    /**
     * direction is a Byte and can be null, while distance and commandNo start at 0.
     */
    private Byte direction;
    private int distance;
    private int commandNo;

    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setDirection(Byte direction) {
        this.direction = direction;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setCommandNo(int commandNo) {
        this.commandNo = commandNo;
    }

    public String getVin() {
        return vin;
    }

    public Byte getDirection() {
        return direction;
    }

    public int getDistance() {
        return distance;
    }

    public int getCommandNo() {
        return commandNo;
    }
}
