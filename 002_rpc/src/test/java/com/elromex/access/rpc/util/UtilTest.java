/*
 * Plain unit tests of static helpers: naming status and alarm bits, RectifyUtil scaling with
 * invalid markers, DateUtil parsing and formatting, and the two response wrappers.
 */
package com.elromex.access.rpc.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UtilTest {

    @Test
    void vehicleStatusNamesEachBit() {
        List<String> alarms = Lists.newArrayList();
        // 0b110 sets bits 1 and 2, so exactly two names are added, in bit order.
        VehicleStatus.initVehicleAlarm(0b110, alarms);
        assertEquals(Lists.newArrayList("超速报警", "疲劳驾驶"), alarms);

        List<String> status = Lists.newArrayList();
        VehicleStatus.initVehicleStatus(1 << 9 | 1 << 8, status);
        assertTrue(status.contains("ACC关"));
        assertTrue(status.contains("满载"));
    }

    @Test
    void rectifyUtilMarksInvalidValues() {
        // All-ones raw values, such as -1 as a short or byte and 0xFFFFFFFF as an int, map to the
        // invalid markers instead of scaled numbers.
        assertEquals(RectifyUtil.INVALID_DOUBLE, RectifyUtil.shortToDouble((short) -1, 0.1, 0, 1));
        assertEquals(RectifyUtil.INVALID_INT, RectifyUtil.byteToInt((byte) -1, 1, -40));
        assertEquals(RectifyUtil.INVALID_INT, RectifyUtil.intToDouble(0xFFFFFFFF, 0.1, 0, 1));
        // 20 times factor 1 plus offset -40 gives -20.
        assertEquals(-20, RectifyUtil.byteToInt((byte) 20, 1, -40));
        assertEquals(200, RectifyUtil.unsignedByteToInt((byte) 200));
        // 0xFF is the invalid marker for an unsigned byte, while 200 is kept as is.
        assertEquals(RectifyUtil.INVALID_INT, RectifyUtil.unsignedByteToInt((byte) 0xFF));
        // 1234567 times 0.00001 is 12.34567, rounded to two places gives 12.35.
        assertEquals(12.35, RectifyUtil.correct(1234567, 0.00001, 2));
    }

    @Test
    void dateUtilParsesAndFormats() {
        Date date = DateUtil.parseDateTime("2024-02-29 13:45:10");
        assertEquals("2024-02-29 13:45:10", DateUtil.formatDateTime(date));
        assertEquals("20240229", DateUtil.formatIntDay(date));
        // 2024 is a leap year, so 28 February to 1 March spans two days.
        assertEquals(2, DateUtil.daysBetween("2024-02-28", "2024-03-01"));
        assertEquals("2024/02/29", DateUtil.format(date, "yyyy/MM/dd"));
        // An empty string parses to null rather than throwing.
        assertNull(DateUtil.parse("", "yyyy"));
        // 2 March 2024 is a Saturday.
        assertTrue(DateUtil.checkWeekend(DateUtil.parseDate("2024-03-02")));
    }

    @Test
    void responsesCarryTheirStatus() {
        SSIResponse<String> ok = SSIResponse.ok("d");
        assertEquals(Status.SUCCESS.getCode(), ok.getCode());
        assertEquals("d", ok.getData());
        SSIResponse<Object> no = SSIResponse.no("bad");
        assertEquals(Status.ERROR.getCode(), no.getCode());
        assertEquals("bad", no.getMsg());
        // no rejects the success status with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> SSIResponse.no(Status.SUCCESS));

        // failure nests code and details in a map under the "status" key.
        Map<?, ?> status = (Map<?, ?>) ResponseObj.failure("why").get("status");
        assertEquals(ResponseObj.CODE_FAIL_B, status.get("code"));
        assertEquals("why", status.get("details"));
    }
}
