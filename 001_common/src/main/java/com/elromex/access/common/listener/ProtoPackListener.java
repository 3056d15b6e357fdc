/*
 * Receives each inbound or outbound pack as spaced text for logging.
 */
package com.elromex.access.common.listener;

import com.elromex.access.common.util.Connection;

public interface ProtoPackListener {

    void receive(Connection connection, String protoStr);

    void send(Connection connection, String protoStr);
}
