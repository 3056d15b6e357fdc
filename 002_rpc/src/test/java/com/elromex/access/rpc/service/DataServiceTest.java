/*
 * Integration tests of the data services against the database and Redis of the GatewayTest
 * context. Rows are seeded either through the services or straight through JdbcTemplate, then read
 * back through service queries. Keys, codes and VINs get a random suffix so runs against the same
 * stores do not collide. The config and dict tests also check read-through caching by changing the
 * database behind the cache.
 */
package com.elromex.access.rpc.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elromex.access.rpc.GatewayTest;
import com.elromex.access.rpc.entity.Ecommand.DownE004;
import com.elromex.access.rpc.entity.Fcommand.DownF002Dto;
import com.elromex.access.rpc.entity.Fcommand.DownF009;
import com.elromex.access.rpc.entity.cps.RedisCpsInfo;
import com.elromex.access.rpc.entity.crane.CraneMapConfigDto;
import com.elromex.access.rpc.entity.functionDto.RemoteInstructionDto;
import com.elromex.access.rpc.entity.task.OrdersAlterDto;
import com.elromex.access.rpc.entity.task.PositionDto;
import com.elromex.access.rpc.entity.task.QueryPositionDto;
import com.elromex.access.rpc.entity.vehicle.TboxInfo;
import com.elromex.access.rpc.entity.vehicle.VehicleInfoDto;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

@GatewayTest
class DataServiceTest {

    @Autowired
    JdbcTemplate jdbcTemplate;
    @Autowired
    StringRedisTemplate redis;
    @Autowired
    ConfigService configService;
    @Autowired
    DictService dictService;
    @Autowired
    CpsDataService cpsDataService;
    @Autowired
    CraneMapConfigService craneMapConfigService;
    @Autowired
    OrdersAlterService ordersAlterService;
    @Autowired
    PositionService positionService;
    @Autowired
    TboxInfoService tboxInfoService;
    @Autowired
    TosOrderService tosOrderService;
    @Autowired
    VehicleService vehicleService;

    /**
     * Eight hex characters from a random UUID, enough to keep keys apart between runs.
     */
    private static String unique() {
        return UUID.randomUUID().toString().substring(0, 8);
    }

    @Test
    void configIsReadFromTheDatabaseThenFromRedis() {
        String key = "cfg_" + unique();
        jdbcTemplate.update("INSERT INTO config(param_key,param_value,status) VALUES (?,?,0)", key, "42");
        assertEquals("42", configService.queryConfigParam(key).getParamValue());
        // The first query loads the row and stores it under this prefixed key with an expiry.
        String cacheKey = "harbor:config:" + key;
        assertTrue(redis.getExpire(cacheKey) > 0);

        jdbcTemplate.update("UPDATE config SET param_value='43' WHERE param_key=?", key);
        // The database now holds 43, so getting 42 shows this read was served from Redis.
        assertEquals("42", configService.queryConfigParam(key).getParamValue());

        // persist removes the expiry; the next query is expected to set one again, so a cache hit
        // renews the expiry.
        redis.persist(cacheKey);
        configService.queryConfigParam(key);
        assertTrue(redis.getExpire(cacheKey) > 0);
        // An unknown key yields null rather than an exception.
        assertNull(configService.queryConfigParam("missing_" + unique()));
    }

    @Test
    void dictIsReadFromTheDatabaseThenFromRedis() {
        String code = "dict_" + unique();
        jdbcTemplate.update("INSERT INTO dict(parent_id,code,descrip) VALUES (7,?,'crane')", code);
        assertEquals("crane", dictService.queryDict(code).getDescrip());
        // The row is deleted, yet the lookup still returns parent 7, again served from the cache.
        jdbcTemplate.update("DELETE FROM dict WHERE code=?", code);
        assertEquals(7, dictService.queryDict(code).getParentId());
    }

    @Test
    void cpsRecordsAreSavedUpdatedAndFound() {
        String vin = "LCPS" + unique();
        String task = "T" + unique();
        RedisCpsInfo info = new RedisCpsInfo();
        info.setVin(vin);
        info.setTaskNo(task);
        info.setPortCode("P1");
        cpsDataService.saveCpsInfo(info);

        info.setSendCpsStatus(2);
        info.setSuccessStatus(1);
        // The two update calls set different fields, sending and success status versus last and
        // current status, and both must survive.
        cpsDataService.updateCpsInfo(info);
        info.setLastStatus(3);
        info.setCurrentStatus(4);
        cpsDataService.updateCpsInfoVehicleStatus(info);

        RedisCpsInfo byTask = cpsDataService.getCpsInfoByTaskno(vin, task);
        assertEquals(2, byTask.getSendCpsStatus());
        assertEquals(1, byTask.getSuccessStatus());
        long now = System.currentTimeMillis();
        // The port code lookup takes a time range, here one minute either side of now, which must
        // cover the record just saved.
        RedisCpsInfo byPort = cpsDataService.getCpsInfoByPortcode(vin, now - 60000, now + 60000, "P1");
        assertEquals(4, byPort.getCurrentStatus());
        // A null VIN still finds the record by port code and time range alone.
        assertEquals(task, cpsDataService.getCpsInfoByPortcode(null, now - 60000, now + 60000, "P1").getTaskNo());
    }

    @Test
    void craneMapConfigListsAllRows() {
        String crane = "C" + unique();
        jdbcTemplate.update("INSERT INTO vms_crane_pos_map(crane_no,latitude,longitude) VALUES (?,31.2,121.5)", crane);
        List<CraneMapConfigDto> all = craneMapConfigService.queryAllMapConfi();
        // The list must include the newly inserted crane with its latitude of 31.2.
        assertTrue(all.stream().anyMatch(c -> crane.equals(c.getCraneNo()) && c.getLatitude() == 31.2));
    }

    @Test
    void orderAlterationsAreStoredPerTask() {
        OrdersAlterDto alter = new OrdersAlterDto();
        alter.setTaskNo("T" + unique());
        // substring cuts the 18-character literal to a 17-character VIN.
        alter.setVin("LNEW00000000000001".substring(0, 17));
        alter.setOriginVin("LOLD0000000000001");
        alter.setCreateTime(new Date());
        ordersAlterService.insertDriverConfirm(alter);
        List<OrdersAlterDto> found = ordersAlterService.queryAppConfirmStatus(alter.getTaskNo());
        assertEquals(1, found.size());
        assertEquals("LOLD0000000000001", found.get(0).getOriginVin());
    }

    @Test
    void positionIsInsertedThenUpdatedOnTheSamePlace() {
        String yard = "Y" + unique();
        PositionDto position = new PositionDto();
        position.setPositionType("yard");
        position.setYardNum(yard);
        position.setBayNum("01");
        position.setContainerSize(20);
        position.setContainerPosition(1);
        position.setLatitude(30.123456);
        position.setLongitude(122.0 + Math.random());
        // The longitude is random, so this place differs from ones left by earlier runs.
        positionService.insertPositionInfo(position);
        position.setBayNum("02");
        // The second insert of the same place, with only the bay changed, must not add a row: one
        // row remains, now under bay 02, and none under 01.
        positionService.insertPositionInfo(position);

        QueryPositionDto query = new QueryPositionDto();
        query.setYardNum(yard);
        query.setBayNum("02");
        query.setContainerSize(20);
        query.setContainerPosition(1);
        List<PositionDto> found = positionService.getPositionInfo(query);
        assertEquals(1, found.size());
        assertEquals(30.123456, found.get(0).getLatitude(), 1e-9);
        query.setBayNum("01");
        assertTrue(positionService.getPositionInfo(query).isEmpty());
    }

    @Test
    void terminalAndVehicleAreRegisteredAndLookedUp() {
        TboxInfo tbox = new TboxInfo();
        // A random four-digit tail makes a sim that likely differs from earlier runs.
        tbox.setSim("1370000" + (int) (Math.random() * 10000));
        tbox.setDid("D" + unique());
        tbox.setVin("LREG" + unique() + "00000");
        tbox.setIsValid("1");
        tbox.setVehicleType("3");
        tbox.setPlateNo("沪B12345");
        tbox.setCreateTime(new Date());
        tboxInfoService.insertTboxInfo(tbox);

        TboxInfo bySim = tboxInfoService.queryTboxInfo(tbox.getSim());
        assertEquals(tbox.getVin(), bySim.getVin());
        assertEquals(tbox.getDid(), bySim.getDid());
        VehicleInfoDto byVin = tboxInfoService.queryTboxInfoByVin(tbox.getVin());
        assertEquals(tbox.getSim(), byVin.getSim());
        // The vehicle type stored as the string "3" is read back as the number 3.
        assertEquals(3, byVin.getVehicleType());
        // The vehicle-number lookup finds the record by its did.
        assertEquals(tbox.getVin(), tboxInfoService.queryTboxInfoByVehicleNum(tbox.getDid()).getVin());
        // A sim with no record gives null.
        assertNull(tboxInfoService.queryTboxInfo("1"));
    }

    @Test
    void tosOrdersAreInsertedUpdatedAndQueried() {
        String vin = "LTOS" + unique() + "00000";
        DownF002Dto order = new DownF002Dto();
        order.setVin(vin);
        order.setTaskNo("T" + unique());
        order.setTaskNoMapping("M" + unique());
        order.setTaskLocationType((byte) 1);
        order.setContainerSize((byte) 20);
        order.setContainerNum((byte) 1);
        order.setCollectTime(System.currentTimeMillis());
        order.setStartTime(System.currentTimeMillis());
        order.setSeq("S" + unique());
        order.setContainerId("C" + unique());
        tosOrderService.insertCommand(order);

        DownF002Dto byMapping = tosOrderService.queryCommandByTaskNoMapping(order.getTaskNoMapping());
        assertEquals(order.getTaskNo(), byMapping.getTaskNo());
        assertNotNull(tosOrderService.queryCommandByTaskNo(order.getTaskNo()));

        order.setStartTime(null);
        order.setStatus(41);
        order.setLatitude(31.5);
        order.setLongitude(121.25);
        // Both batch updates take a list; after them the latest task for the VIN shows status 41
        // while the container count set at insert time is still 1.
        tosOrderService.batchUpdateCommandByTaskNo(Collections.singletonList(order));
        tosOrderService.batchUpdateCommandExecuteStatus(Collections.singletonList(order));
        DownF002Dto latest = tosOrderService.queryLatestTaskByVin(vin);
        assertEquals(41, latest.getStatus());
        assertEquals((byte) 1, latest.getContainerNum());
        assertEquals(order.getSeq(), tosOrderService.queryTaskNoByContainerId(vin, order.getContainerId(), 1).getSeq());
        assertEquals(1, tosOrderService.queryCommandByTaskNoList(order.getTaskNo()).size());
        assertEquals(vin, tosOrderService.queryCommandListByTaskNo(order.getTaskNo()).get(0).getVin());
    }

    @Test
    void tosOrderWithoutStartTimeIsSavedAndQueriesForNoVehicleFindNothing() {
        DownF002Dto waiting = new DownF002Dto();
        waiting.setVin("LTOS" + unique() + "00000");
        waiting.setTaskNo("T" + unique());
        // A task with only VIN and task number, and no start time, can still be inserted and
        // found.
        tosOrderService.insertCommand(waiting);
        assertNotNull(tosOrderService.queryCommandByTaskNo(waiting.getTaskNo()));

        long now = System.currentTimeMillis();
        // Each query given an empty VIN or seq list returns an empty list rather than failing.
        assertTrue(tosOrderService.queryWaitForExecutionCommandByVin(Collections.emptyList(), 0, now).isEmpty());
        assertTrue(tosOrderService.queryTwentyFootTaskByVin(Collections.emptyList(), 0, now).isEmpty());
        assertTrue(tosOrderService.getTosOrderSeq(Collections.emptyList(), 0, now).isEmpty());
        assertTrue(tosOrderService.queryTwentyFootTaskBySeq(Collections.emptyList()).isEmpty());
    }

    @Test
    void vehicleRecordsAreSaved() {
        String vin = "LVEH" + unique() + "00000";
        DownE004 stop = new DownE004();
        stop.setVin(vin);
        stop.setEmergencyType((byte) 1);
        stop.setReceiveTime(new Date());
        stop.setResult(1);
        vehicleService.saveRecords(stop);
        // The id of the last emergency record is expected positive, so the record just saved is
        // found.
        int id = vehicleService.queryLastEmergencyRecord(stop);
        assertTrue(id > 0);
        stop.setEmergencyType((byte) 2);
        stop.setParentId(id);
        // The second record, type 2, stores the first record's id as parent, checked straight in
        // the table below.
        vehicleService.saveRecords(stop);
        assertEquals(id, jdbcTemplate.queryForObject(
                "SELECT parent_id FROM vms_vehicle_emergency_stop WHERE vin=? AND emergency_type=2", Integer.class, vin));

        RemoteInstructionDto instruction = new RemoteInstructionDto();
        instruction.setVin(vin);
        instruction.setInstructionType("APP");
        instruction.setResult(1);
        vehicleService.saveRemoteInstruction(instruction);
        DownF009 power = new DownF009();
        power.setVin(vin);
        power.setStatus(1);
        vehicleService.saveRemotePower(power);
        // The instruction and the power record add one row each to their tables, so the sum is 2.
        assertEquals(2, jdbcTemplate.queryForObject("SELECT (SELECT COUNT(*) FROM vms_vehicle_remote_instruction WHERE vin=?)"
                + " + (SELECT COUNT(*) FROM vms_remote_power WHERE vin=?)", Integer.class, vin, vin));

        String ship = "V" + unique();
        jdbcTemplate.update("INSERT INTO cargo_ship_config_info(code,bridge_no,lane_no,is_active) VALUES (?,'B1','L3',1)", ship);
        // The ship config is found by code and bridge number among active rows.
        assertEquals("L3", vehicleService.queryShipConfig(ship, "B1").getLaneNo());
        jdbcTemplate.update("INSERT INTO vms_vehicle(vin,vehicle_num,vehicle_type) VALUES (?,?,4)", vin, vin);
        assertEquals(4, vehicleService.getVehicleType(vin));
    }
}
