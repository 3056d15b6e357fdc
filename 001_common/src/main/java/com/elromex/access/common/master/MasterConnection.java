/*
 * Couples a connected server's Netty channel with the ServerInfo it reported, and renders that
 * pairing as a log prefix or as a JSON summary.
 */
package com.elromex.access.common.master;

import com.alibaba.fastjson.JSONObject;
import com.elromex.access.common.message.ServerInfo;
import com.elromex.access.common.util.Connection;

import io.netty.channel.Channel;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public class MasterConnection extends Connection {
    public final ServerInfo serverInfo;

    public MasterConnection(Channel channel, ServerInfo serverInfo) {
        super(channel);
        this.serverInfo = serverInfo;
    }

    @Override
    public String desc(){
        // The result has the form "[host:port][connKey] " with a trailing space, so log text can
        // follow it directly; the host and port fields are inherited from Connection.
        return  "[" + remoteHost + ":" + remotePort + "][" + serverInfo.getConnKey() + "] ";
    }

    public JSONObject toJson(DateTimeFormatter formatter) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ip", remoteHost);
        // connTime is read as epoch milliseconds and shown in the JVM's default zone; for example,
        // 0 in a UTC zone becomes 1970-01-01T00:00 before the caller's formatter is applied.
        jsonObject.put("time", formatter.format(LocalDateTime.ofInstant(
                        Instant.ofEpochMilli(serverInfo.getConnTime()),
                        ZoneId.systemDefault())));
        jsonObject.put("connKey", serverInfo.getConnKey());
        jsonObject.put("agreement", serverInfo.getAgreement().name());
        jsonObject.put("port", serverInfo.getPort());
        jsonObject.put("monitor", serverInfo.isEnableMonitor());
        return jsonObject;
    }
}
