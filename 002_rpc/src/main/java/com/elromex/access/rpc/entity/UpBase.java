/*
 * Fills the common fields of an uplink record. initBase copies vehicle identity from the TboxInfo
 * attached to the connection, stamps the receive time, stores the message id and optionally its
 * original text, then returns the message's data buffer so the caller can parse the body.
 */
package com.elromex.access.rpc.entity;

import com.elromex.access.common._808._808Connection;
import com.elromex.access.common.xy_808.Xy808Msg;
import com.elromex.access.rpc.entity.vehicle.TboxInfo;

import io.netty.buffer.ByteBuf;
import lombok.Data;

@Data
public class UpBase {
    private String vin;
    private String sim;          //sim卡号
    private String did;
    private long receiveTime;    //接收时间，时间戳
    private String msgId;        //808 消息id
    private String protoMsg;     //上报消息
    private String plateNo;      //车牌号
    private String vehicleType;  //车型
    private String vehicleCompany; //公司
    private long collectTime;      //采集时间，时间戳

    /**
     * Passes setMsg as true, so protoMsg is always filled on this path.
     */
    public ByteBuf initBase(_808Connection tcpConnection, Xy808Msg upMsg){
        return initBase(tcpConnection, upMsg, true);
    }

    public ByteBuf initBase(_808Connection tcpConnection, Xy808Msg upMsg, boolean setMsg){
        // The connection's entity must be a TboxInfo, or this cast throws ClassCastException.
        TboxInfo tboxInfo = (TboxInfo) tcpConnection.getEntity();
        this.vin = tboxInfo.getVin();
        this.sim = tboxInfo.getSim();
        this.did = tboxInfo.getDid();
        // The local clock at processing time; collectTime is not set here.
        this.receiveTime = System.currentTimeMillis();
        this.msgId = upMsg.getId();
        if (setMsg) this.protoMsg = upMsg.getOriginal(false);

        this.plateNo = tboxInfo.getPlateNo();
        this.vehicleType = tboxInfo.getVehicleType();
        this.vehicleCompany = tboxInfo.getVehicleCompany();

        return upMsg.dataBuf;
    }

}
