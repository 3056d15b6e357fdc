/*
 * Decoded command reply. downSn hands sn to the _808ReplyMsg contract, and commandResult keeps the
 * one-byte result.
 */
package com.elromex.access.rpc.entity.Fcommand;

import com.elromex.access.common._808._808ReplyMsg;

import lombok.Data;

@Data
public class UpF104 implements _808ReplyMsg {
    private Integer sn;
    private Byte commandResult;

    @Override
    public Integer downSn() {
        return this.sn;
    }
}
