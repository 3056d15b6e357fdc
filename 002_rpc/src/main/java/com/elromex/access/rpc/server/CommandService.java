/*
 * Declares the platform's downlink commands to vehicles. Each method takes one Down request object
 * for its command and returns a reply object. The reply type decides what a caller can read back:
 * some methods yield only the generic Msg0001 reply, while others, such as sendRemoteControl,
 * yield a specific Up reply paired with that command. The interface is tagged @CommandCall, and
 * only some of its methods carry @RemoteParam settings.
 */
package com.elromex.access.rpc.server;

import com.elromex.access.common._808.Msg0001;
import com.elromex.access.common.annotation.CommandCall;
import com.elromex.access.common.annotation.RemoteParam;
import com.elromex.access.rpc.entity.Down8300;
import com.elromex.access.rpc.entity.Ecommand.DownE001;
import com.elromex.access.rpc.entity.Ecommand.DownE002;
import com.elromex.access.rpc.entity.Ecommand.DownE003;
import com.elromex.access.rpc.entity.Ecommand.DownE004;
import com.elromex.access.rpc.entity.Ecommand.DownE005;
import com.elromex.access.rpc.entity.Ecommand.DownE006;
import com.elromex.access.rpc.entity.Ecommand.DownE007;
import com.elromex.access.rpc.entity.Ecommand.UpE101;
import com.elromex.access.rpc.entity.Ecommand.UpE102;
import com.elromex.access.rpc.entity.Ecommand.UpE104;
import com.elromex.access.rpc.entity.Fcommand.DownF002;
import com.elromex.access.rpc.entity.Fcommand.DownF004;
import com.elromex.access.rpc.entity.Fcommand.DownF005;
import com.elromex.access.rpc.entity.Fcommand.DownF006;
import com.elromex.access.rpc.entity.Fcommand.DownF007;
import com.elromex.access.rpc.entity.Fcommand.DownF008;
import com.elromex.access.rpc.entity.Fcommand.DownF009;
import com.elromex.access.rpc.entity.Fcommand.UpF104;
import com.elromex.access.rpc.entity.Fcommand.UpF106;
import com.elromex.access.rpc.entity.Fcommand.UpF107;
import com.elromex.access.rpc.entity.Fcommand.UpF109;

@CommandCall
public interface CommandService {

    //10. 文本信息命令下发（0x8300）
    Msg0001 sendTextInfo(Down8300 down8300);

    //12. TOS系统命令平台下发（0xF002）
    @RemoteParam(timeout = 20, retry = 0)
    Msg0001 sendTosCommand(DownF002 downF002);


    //14. 强制吊车下发指定位置命令平台下发（0xF005）
    Msg0001 sendCraneLocationCommand(DownF005 downF005);

    //16. 激活状态应答命令平台下发（0xF106）
    UpF106 sendAppActiveCommand(DownF006 downF006);

    //17. 远程启动\熄火命令平台下发（0xE101）
    UpE101 sendRemoteControl(DownE001 downE001);

    //18. 随车远程驾驶命令平台下发（0xE102，试做）
    @RemoteParam(timeout = 1, retry = 0)
    UpE102 sendRemoteOperation(DownE002 downE002);

    //19. 远程心跳命令下发（0xE003）
    Msg0001 sendVMSHeartBeat(DownE003 downE003);

    //20. 紧急停车（0xE104）
    UpE104 sendEmergencyParking(DownE004 downE004);

    //21. 踩油门命令平台下发（0xF104）
    UpF104 sendSteppingCommand(DownF004 downF004);

    //22. 切手动自动命令平台下发（0xF107）
    UpF107 sendSwitchAutoCommand(DownF007 downF007);

    //23. 智能中控命令下发（0xF008，试做）
    @RemoteParam(timeout = 1, retry = 0)
    Msg0001 sendIPCSCommand(DownF008 downF008);

    //24. 远程发电命令平台下发（0xF109）
    @RemoteParam(timeout = 20, retry = 0)
    UpF109 sendRemotePower(DownF009 downF009);

    //25、让车接近充电命令装置下发(0xE005，试做)
    Msg0001 sendChargingRequestCommand(DownE005 downE005);

    //26、车锁显示命令下发(0xE006，试做)
    Msg0001 sendLockShowRequestCommand(DownE006 downE006);

    //27、车辆检测命令下发(0xE007，试做)
    Msg0001 sendDetectionStatus(DownE007 downE007);

}
