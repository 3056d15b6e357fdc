/*
 * Before the test context refreshes, sets the server port and the monitor port to ports found by
 * briefly binding port 0.
 */
package com.elromex.access.common;

import java.net.ServerSocket;

import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.test.context.support.TestPropertySourceUtils;

/**
 * Puts the servers of a test context on free ports.
 */
public class FreePorts implements ApplicationContextInitializer<ConfigurableApplicationContext> {

    @Override
    public void initialize(ConfigurableApplicationContext context) {
        // Each port comes from its own call, and nothing holds either port between this point and
        // the server binding it.
        TestPropertySourceUtils.addInlinedPropertiesToEnvironment(context,
                "spring.server.port=" + freePort(), "spring.server.monitorPort=" + freePort());
    }

    public static int freePort() {
        // Binding port 0 lets the system pick a free port. try-with-resources closes the socket,
        // freeing the port before it is returned.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
