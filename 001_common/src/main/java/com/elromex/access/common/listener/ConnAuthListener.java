/*
 * Reports authentication success together with its info string, or failure; maxErrorCount returns
 * 0 unless an implementation overrides it.
 */
package com.elromex.access.common.listener;

import com.elromex.access.common.tcp.TcpConnection;

public interface ConnAuthListener {

    void authSuccess(String authInfo, TcpConnection connection);

    void authFail(TcpConnection connection);

    default int maxErrorCount(){
        return 0;
    }
}
