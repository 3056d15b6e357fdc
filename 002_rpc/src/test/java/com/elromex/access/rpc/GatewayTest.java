package com.elromex.access.rpc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.net.ServerSocket;

import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.support.TestPropertySourceUtils;

/**
 * The gateway started as its program starts it, on free ports, with a test database.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@SpringBootTest(classes = GatewayApplication.class, properties = {
        "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/vms_test?createDatabaseIfNotExist=true",
        "spring.server.idleTimeout=2",
        "spring.server.maxErrorCount=3"})
@ContextConfiguration(initializers = GatewayTest.FreePorts.class)
public @interface GatewayTest {

    class FreePorts implements ApplicationContextInitializer<ConfigurableApplicationContext> {
        @Override
        public void initialize(ConfigurableApplicationContext context) {
            // The inlined properties enter the environment before any bean reads
            // spring.server.port or monitorPort.
            TestPropertySourceUtils.addInlinedPropertiesToEnvironment(context,
                    "spring.server.port=" + freePort(), "spring.server.monitorPort=" + freePort());
        }

        public static int freePort() {
            // Port 0 lets the OS pick an unused port; the socket is closed on return so the server
            // can bind that port next.
            try (ServerSocket socket = new ServerSocket(0)) {
                return socket.getLocalPort();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
