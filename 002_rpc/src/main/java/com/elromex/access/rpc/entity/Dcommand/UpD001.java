/*
 * Decodes one uplink fault report from a Netty buffer. parseD001 first reads a fixed position
 * block: scaled coordinates, altitude, speed, direction and a BCD time. It then reads a count of
 * fault sources, and each source carries its own count of 4-byte fault records. Each record
 * becomes a FaultItem tagged with its source id, and initFaultInfo unpacks the SPN and FMI from
 * the record. The buffer is consumed strictly in sequence, so the read order must match the wire
 * layout.
 */
package com.elromex.access.rpc.entity.Dcommand;

import com.elromex.access.common.exception.CodecException;
import com.elromex.access.common.util.ProtoUtil;
import com.elromex.access.rpc.entity.UpBase;
import com.elromex.access.rpc.util.RectifyUtil;
import com.google.common.collect.Lists;

import io.netty.buffer.ByteBuf;
import lombok.Data;

import java.math.BigInteger;
import java.util.List;

@Data
public class UpD001 extends UpBase {

    private double latitude;
    private double longitude;
    private short altitude;
    private double gpsSpeed;
    private short direction;
    private Long gpsTimestamp;

    public Long getGpsTimestamp(){
        return gpsTimestamp;
    }

    private List<FaultItem> faultItems = Lists.newArrayList();

    public void parseD001(ByteBuf reqBuf) throws CodecException {
        this.setLatitude(RectifyUtil.intToDouble(reqBuf.readInt(),0.000001,0,6));
        this.setLongitude(RectifyUtil.intToDouble(reqBuf.readInt(),0.000001,0,6));
        this.setAltitude(reqBuf.readShort());
        this.setGpsSpeed(RectifyUtil.shortToDouble(reqBuf.readShort(),0.1,0,1));
        this.setDirection(reqBuf.readShort());
        this.setGpsTimestamp(ProtoUtil.readBcdTime(reqBuf));
        // The collect time inherited from UpBase is set to the GPS time of this report.
        this.setCollectTime(gpsTimestamp);

        // Both counts are unsigned bytes, so 0 to 255; a zero count adds no items.
        short sourceCount = reqBuf.readUnsignedByte();
        for (int i = 0 ; i < sourceCount ; i ++){
            int id = reqBuf.readUnsignedByte();
            int faultCount = reqBuf.readUnsignedByte();
            for (int j = 0 ; j < faultCount ; j ++ ){
                FaultItem faultInfo = new FaultItem();
                String faultCode = Integer.toHexString(id);
                // Pads the hex id to two characters, e.g. id 10 gives "a", then " a", then "0A".
                faultCode = String.format("%2s",faultCode).replace(' ','0').toUpperCase();
                faultInfo.setFaultCode(faultCode);
                faultInfo.initFaultInfo(reqBuf);
                faultItems.add(faultInfo);
            }
        }
    }

    @Data
    public static class FaultItem{

        //与J1939-73中的SPN定义一一对应，J1939-73没定义的SPN保留
        private Integer spn;

        private Integer fmi;

        //故障源ID的两位大写十六进制表示
        private String faultCode;




        /**
         * Reads four bytes per record. The SPN is built from the first three characters of the
         * third byte's string, then the second byte's string, then the first byte's. The FMI is
         * the third byte's last five characters, e.g. 0xA5 gives "10100101", so "101" leads the
         * SPN and "00101" gives FMI 5.
         */
        public void initFaultInfo(ByteBuf reqBuf){
            String     spn1  = ProtoUtil.byte2BinaryStr(reqBuf.readByte());
            String     spn2  = ProtoUtil.byte2BinaryStr(reqBuf.readByte());
            String     binaryStr  = ProtoUtil.byte2BinaryStr(reqBuf.readByte());
            String     spn3 = binaryStr.substring(0,3);
            this.spn = binaryToDecimal(spn3+spn2+spn1).intValue();
            this.fmi = binaryToDecimal(binaryStr.substring(3,8)).intValue();
            // The fourth byte is still read so that the next record starts at the right offset.
            initByte4(reqBuf.readByte());
        }

        //第4字节只读取，暂不解析
        private void initByte4(byte byte4){

        }

        /**
         * Parses the concatenated string as base 2.
         */
        private BigInteger binaryToDecimal(String binarySource){
            return new BigInteger(binarySource,2);
        }


    }
}
