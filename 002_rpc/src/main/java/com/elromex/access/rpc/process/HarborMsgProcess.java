package com.elromex.access.rpc.process;

import com.elromex.access.common._808.Msg8001;
import com.elromex.access.common._808._808Connection;
import com.elromex.access.common._808._808Constant;
import com.elromex.access.common.annotation.MsgProcess;
import com.elromex.access.common.annotation.UpMsg;
import com.elromex.access.common.xy_808.Xy808Msg;
import com.elromex.access.rpc.entity.vehicle.TboxInfo;
import com.elromex.access.rpc.service.TboxInfoService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;

/**
 * 港口车辆808消息处理类
 */
@ConditionalOnExpression("'_808'.equals('${spring.server.agreement}')")
@MsgProcess
public class HarborMsgProcess {

    @Autowired
    private TboxInfoService tboxInfoService;

    @UpMsg(receiveId = 0x0102, needAuth = false)
    private Msg8001 do_0102(_808Connection connection, Xy808Msg upMsg) {
        String sim = String.valueOf(upMsg.msgKey());
        TboxInfo tboxInfo = tboxInfoService.queryTboxInfo(sim);
        if (tboxInfo == null) {
            connection.authFail();
            return Msg8001.create(upMsg, _808Constant.RC_FAIL);
        }
        connection.authSuccess(sim, tboxInfo);
        return Msg8001.create(upMsg, _808Constant.RC_OK);
    }
}
