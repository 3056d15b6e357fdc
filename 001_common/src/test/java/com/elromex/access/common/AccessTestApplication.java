package com.elromex.access.common;

import com.elromex.access.common.annotation.EnableAccess;
import com.elromex.access.common.exception.ErrorCode;
import com.elromex.access.common.listener.MsgErrorListener;

import java.util.concurrent.atomic.AtomicReference;

import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

/**
 * A caller of the framework: the access server with the caller's handlers for each agreement.
 */
@SpringBootConfiguration
@EnableAutoConfiguration
@EnableAccess
@Import(AgreementProcess.class)
public class AccessTestApplication {

    /** The last handling error reported to the caller. */
    public static final AtomicReference<ErrorCode> LAST_ERROR = new AtomicReference<>();

    @Bean
    public MsgErrorListener msgErrorListener() {
        // Only the latest code is kept, and it is shared by every test in the JVM. A test that
        // reads LAST_ERROR needs no other error to arrive after its own.
        return (connection, upMsg, errorCode) -> {
            LAST_ERROR.set(errorCode);
            return null;
        };
    }
}
