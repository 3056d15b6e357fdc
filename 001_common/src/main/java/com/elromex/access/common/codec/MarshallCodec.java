package com.elromex.access.common.codec;

import io.netty.handler.codec.marshalling.DefaultMarshallerProvider;
import io.netty.handler.codec.marshalling.DefaultUnmarshallerProvider;
import io.netty.handler.codec.marshalling.MarshallingDecoder;
import io.netty.handler.codec.marshalling.MarshallingEncoder;

import org.jboss.marshalling.MarshallerFactory;
import org.jboss.marshalling.Marshalling;
import org.jboss.marshalling.MarshallingConfiguration;

/**
 * Master与Server之间的对象编解码(JBoss Marshalling serial)
 */
public final class MarshallCodec {

    private static final int MAX_OBJECT_SIZE = 1024 * 1024 * 10;

    private static final MarshallerFactory FACTORY = Marshalling.getProvidedMarshallerFactory("serial");

    private static MarshallingConfiguration configuration() {
        MarshallingConfiguration configuration = new MarshallingConfiguration();
        configuration.setVersion(5);
        return configuration;
    }

    public static MarshallingDecoder buildDecoder() {
        return new MarshallingDecoder(new DefaultUnmarshallerProvider(FACTORY, configuration()), MAX_OBJECT_SIZE);
    }

    public static MarshallingEncoder buildEncoder() {
        return new MarshallingEncoder(new DefaultMarshallerProvider(FACTORY, configuration()));
    }

    private MarshallCodec() {
    }
}
