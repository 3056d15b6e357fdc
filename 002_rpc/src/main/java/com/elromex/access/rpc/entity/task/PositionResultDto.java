/*
 * Groups a result code and message with a longitude and latitude pair.
 */
package com.elromex.access.rpc.entity.task;

public class PositionResultDto {

    private String code;

    private String msg;

    /**
     * Boxed Double, so an absent coordinate can stay null.
     */
    private Double longitude;

    private Double latitude;

}
