/*
 * Static helpers for a binary protocol carried in Netty ByteBufs: hex dumps, packed BCD numbers
 * and times, one-byte-per-field times, bit tests and edits, GBK strings, an ID string encoder and
 * a Spring bean lookup. Times are converted through the yyMMddHHmmss pattern at a fixed UTC+8
 * offset, whatever the system zone. The read helpers consume bytes by advancing the reader index,
 * the write helpers append at the writer index, and the hex dumps move neither index.
 */
package com.elromex.access.common.util;

import com.elromex.access.common.codec.PackDecoder;
import com.elromex.access.common.exception.CodecException;
import com.elromex.access.common.exception.ErrorCode;
import com.elromex.access.common.tcp.TcpConnection;
import com.google.common.io.BaseEncoding;

import io.netty.buffer.ByteBuf;
import io.netty.util.AttributeKey;

import java.nio.charset.Charset;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Base64;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;

public interface ProtoUtil {

    /** 针对 channel 的属性, 属性key: "connection" */
    AttributeKey<TcpConnection> CONN_KEY = AttributeKey.newInstance("connection");
    /**
     * Channel attribute key under which each channel's PackDecoder is stored.
     */
    AttributeKey<PackDecoder> DECODER_KEY = AttributeKey.newInstance("decoder");


    BaseEncoding ENCODING_16 = BaseEncoding.base16();// 16进制显示
    BaseEncoding ENCODING_16_SPACE = ENCODING_16.withSeparator(" ", 2);// 16进制显示(有空格)

    DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyMMddHHmmss");

    Charset DEFAULT_CHARSET = Charset.forName("GBK");

    String JOIN_CHAT = "_";

    /** 整个字串的16进制字串, 字节之间没有空格 */
    static String wholeStr(ByteBuf byteBuf) {
        // The dump covers bytes 0 up to writerIndex, including bytes already read.
        byte[] bytes = new byte[byteBuf.writerIndex()];
        byteBuf.getBytes(0, bytes);
        return ENCODING_16.encode(bytes);
    }

    static String wholeStrWithSpace(ByteBuf byteBuf) {
        byte[] bytes = new byte[byteBuf.writerIndex()];
        byteBuf.getBytes(0, bytes);
        return ENCODING_16_SPACE.encode(bytes);
    }

    static String byte2BinaryStr(byte value) {
        // Adding 0x100 forces nine binary digits so substring(1) keeps leading zeros, e.g. 5 gives
        // "100000101", then "00000101".
        return Integer.toBinaryString((value & 0xFF) + 0x100).substring(1);
    }

    /**
     * 读取BCD码表示的数字
     */
    static long readBcdLong(ByteBuf byteBuf, int len) {
        // Each packed nibble is one decimal digit, so the hex text is the number itself, e.g.
        // bytes 0x12 0x34 give "1234" and then 1234; a nibble above 9 makes parseLong throw
        // NumberFormatException.
        return Long.parseLong(ENCODING_16.encode(readBytes(byteBuf, len)));
    }


    /**
     * 写入BCD码表示的数字
     * @param value 待转换的数字
     * @param len 指定 byteBuf 中需要使用的字节长度
     */
     static void writeBcdLong(ByteBuf byteBuf, long value, int len) {
        byte[] bcd = new byte[len];
        long l = value;
        // Bytes are filled from the last one backwards, two decimal digits per byte with the lower
        // digit in the low nibble, e.g. 1234 with len 3 gives 00 12 34; digits beyond 2*len are
        // not written.
        for (int i=0; i<len; i++) {
            byte lo = (byte) (l % 10);
            l = l / 10;
            byte hi = (byte) (l % 10);
            l = l / 10;
            bcd[len-1-i] = (byte) (hi << 4 | lo);
        }
        byteBuf.writeBytes(bcd);
    }

    /**
     * 读取BCD码时间, 格式: yyMMddHHmmss , 共6个字节
     */
    static long readBcdTime(ByteBuf byteBuf) throws CodecException {
        // Six BCD bytes hold the twelve digits of yyMMddHHmmss.
        return getTimestamp(ENCODING_16.encode(readBytes(byteBuf, 6)));
    }

    /**
     * 写入BCD码时间, 格式: yyMMddHHmmss , 共6个字节
     */
    static void writeBcdTime(ByteBuf byteBuf, long timestamp) {
        // The formatted time text is parsed as a twelve-digit number and packed into six BCD
        // bytes.
        writeBcdLong(byteBuf, Long.parseLong(DATE_FORMAT.format(getDataTime(timestamp))), 6);
    }

    /**
     * 读取12072报文的时间: yy mm dd HH MM ss, 无符号字节编码, 共6个字节
     */
    static long readCollTime(ByteBuf byteBuf) throws CodecException {
        StringBuilder sb = new StringBuilder();
        for (int i=0; i<6; i++) {
            // Each byte holds one field as a plain binary value printed as two decimal digits,
            // e.g. the byte 24 gives "24".
            sb.append(String.format("%02d", byteBuf.readByte()));
        }
        return getTimestamp(sb.toString());
    }

    /**
     * 写入12072报文的时间: yy mm dd HH MM ss, 无符号字节编码, 共6个字节
     */
    static void writeCollTime(ByteBuf byteBuf, long timestamp) {
        String format = DATE_FORMAT.format(getDataTime(timestamp));
        for (int i=0; i<6; i++) {
            // Each two-digit pair becomes one byte with that value, e.g. "24" is written as 0x18.
            byteBuf.writeByte(Short.parseShort(format.substring(i * 2, (i+1) * 2)));
        }
    }

    /**
     * 时间戳 -> LocalDateTime
     * @param timestamp 时间
     * @return LocalDateTime
     */
    static LocalDateTime getDataTime(long timestamp) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneOffset.of("+8"));
    }

    /**
     * 时间字串 -> 时间戳
     * @param yyMMddHHmmss 时间格式: yyMMddHHmmss
     * @return 时间戳
     */
    static long getTimestamp(String yyMMddHHmmss) throws CodecException {
        try {
            // The "yy" pattern maps a two-digit year into 2000 to 2099.
            return LocalDateTime.parse(yyMMddHHmmss, DATE_FORMAT)
                    .toInstant(ZoneOffset.of("+8")).toEpochMilli();
        } catch (DateTimeParseException e) {
            // Parse failures are rethrown as a CodecException with FORMAT_TIME_ERROR and the
            // offending text.
            throw new CodecException(ErrorCode.FORMAT_TIME_ERROR, yyMMddHHmmss+"不能转换为yyMMddHHmmss");
        }
    }

    /**
     * 以0x开头, 至少4位16进制字符显示
     */
    static String formatId(int id) {
        // Values shorter than four hex digits are zero-padded, e.g. 26 gives "0x001a"; wider
        // values keep all their digits.
        return "0x" + String.format("%04x", id);
    }

    /**
     * 判断 num 中的 第x位 是否是1
     * @param num  整型数字
     * @param i 第几位, 从0开始
     */
    static boolean isBitOne(int num, int i) {
        return (num & (1 << i)) != 0;
    }

    /**
     * 判断 num 中的 第i位 是否是0
     * @param num  整型数字
     * @param i 第几位, 从0开始
     */
    static boolean isBitZero(int num, int i) {
        return (num & (1 << i)) == 0;
    }

    /**
     * 判断 num 中的 第x位 是否是1
     * @param num  长整型数字
     * @param i 第几位, 从0开始
     */
    static boolean isBitOne(long num, int i) {
        return (num & (1L << i)) != 0;
    }

    /**
     * 判断 num 中的 第x位 是否是0
     * @param num  长整型数字
     * @param i 第几位, 从0开始
     */
    static boolean isBitZero(long num, int i) {
        return (num & (1L << i)) == 0;
    }

    static int setBitOne(int num, int i) {
        // The set and clear helpers return a new value and leave the argument unchanged; bit i
        // counts from 0 at the least significant end.
        return num | (1 << i);
    }

    static int setBitZero(int num, int i) {
        return num & ~(1 << i);
    }

    static long setBitOne(long num, int i) {
        return num | (1L << i);
    }

    static long setBitZero(long num, int i) {
        return num & ~(1L << i);
    }

    /**
     * 获取 num 在 start, end 位置之间的整数(不包括右端点)
     * @param num 待判的整数
     * @param start start
     * @param end end
     * @return 结果
     */
    static int getBitIndex(int num, int start, int end) {
        int subLen = end - start;
        // end must be greater than start; an empty or reversed range throws.
        if (subLen <= 0) throw new IndexOutOfBoundsException("index out of range: " + subLen);
        // For example, num 0b110100 with start 2 and end 5 shifts to 0b1101 and masks with 0b111,
        // giving 0b101 = 5.
        return (num >> start) & ((1 << subLen) - 1);
    }


    /**
     * 读字节编码的字串, 去掉末尾的0
     */
    static String readString(ByteBuf dataBuf, int dataLen) {
        byte[] data = new byte[dataLen];
        dataBuf.readBytes(data);
        // The loop scans backwards for the last non-zero byte and decodes only up to it, so an
        // all-zero field gives "".
        for (int i=dataLen; i>0; i--) {
            if (data[i-1] != 0) {
                return new String(data, 0, i, DEFAULT_CHARSET);
            }
        }
        return "";
    }


    /**
     * 读取指定长度的字节数组
     * @param buf 缓冲
     * @param dataLen 指定长度
     */
    static byte[] readBytes(ByteBuf buf, int dataLen) {
        byte[] data = new byte[dataLen];
        buf.readBytes(data);
        return data;
    }


    /**
     * 写字节编码的字串
     * @return 写入的字串长度(字节数)
     */
    static int writeString(ByteBuf buf, String src) {
        // A null string writes nothing and reports 0 bytes.
        if (src == null) return 0;
        byte[] bytes = src.getBytes(DEFAULT_CHARSET);
        buf.writeBytes(bytes);
        return bytes.length;
    }

    /**
     * 写字节编码的字串, 字串长度占用一个字节
     * @return 写入的字串长度(字节数)
     */
     static int writeStringWithLen(ByteBuf buf, String src) {
        if (src != null) {
            byte[] data = src.getBytes(DEFAULT_CHARSET);
            // The one-byte prefix holds the encoded byte count, not the character count; a null
            // string writes a single zero length byte.
            buf.writeByte(data.length);
            buf.writeBytes(data);
            return data.length;
        } else {
            buf.writeByte(0);
            return 0;
        }
    }

    /**
     * 去掉首字符后, 数字串按4位一组与salt异或并转为16进制, 再Base64编码, 结果取8位
     */
     static String encode(String numStr, int salt) {
        // After the first character is dropped, each group of four digits is parsed as decimal,
        // XORed with salt and appended in hex; a shorter tail group is handled after the loop. For
        // example, "X12345678" with salt 1 gives 1235 = "4d3" and 5679 = "162f", so the text is
        // "4d3162f".
        numStr = numStr.substring(1);
        int length = numStr.length();
        StringBuilder stringBuilder = new StringBuilder();
        while (length / 4 > 0) {
            String intStr = numStr.substring(0, 4);
            String hexStr = Integer.toHexString(Integer.parseInt(intStr) ^ salt);
            numStr = numStr.substring(4);
            length = numStr.length();
            stringBuilder.append(hexStr);
        }
        if(length != 0){
            String hexStr = Integer.toHexString(Integer.parseInt(numStr) ^ salt);
            stringBuilder.append(hexStr);
        }
        // The MIME encoder inserts a comma after every 8 output characters, so cutting to 8 below
        // keeps only the first line.
        Base64.Encoder encoder = Base64.getMimeEncoder(8, ",".getBytes());
        String encoderStr = encoder.encodeToString(stringBuilder.toString().getBytes());
        // A result shorter than 8 characters is padded with the Base64 of the salt's decimal text
        // before the cut.
        if(encoderStr.length() < 8) {
            encoderStr += encoder.encodeToString(String.valueOf(salt).getBytes());
        }
        if(encoderStr.length() > 8){
            encoderStr = encoderStr.substring(0,8);
        }
        return encoderStr;
    }

     static <T> T getBean(ApplicationContext applicationContext, Class<T> clazz) {
        try {
            // Any BeansException, such as no matching bean or several matches, yields null instead
            // of an exception.
            return applicationContext.getBean(clazz);
        } catch (BeansException e) {
            return null;
        }
    }

}
