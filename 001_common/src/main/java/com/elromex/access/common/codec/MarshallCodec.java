/*
 * Builds the Netty encoder and decoder that carry objects between Master and Server with the JBoss
 * Marshalling serial factory. Each build call creates a fresh configuration whose class resolver
 * refuses any dotted class name outside the accepted package prefixes. The decoder also caps a
 * single object at 10 MiB. Only the two static build methods are public.
 */
package com.elromex.access.common.codec;

import io.netty.handler.codec.marshalling.DefaultMarshallerProvider;
import io.netty.handler.codec.marshalling.DefaultUnmarshallerProvider;
import io.netty.handler.codec.marshalling.MarshallingDecoder;
import io.netty.handler.codec.marshalling.MarshallingEncoder;

import java.util.Arrays;

import org.jboss.marshalling.ContextClassResolver;
import org.jboss.marshalling.MarshallerFactory;
import org.jboss.marshalling.Marshalling;
import org.jboss.marshalling.MarshallingConfiguration;

/**
 * Master与Server之间的对象编解码(JBoss Marshalling serial)
 */
public final class MarshallCodec {

    /**
     * 1024 * 1024 * 10 = 10,485,760 bytes, passed to the decoder as its largest accepted object
     * size.
     */
    private static final int MAX_OBJECT_SIZE = 1024 * 1024 * 10;

    private static final MarshallerFactory FACTORY = Marshalling.getProvidedMarshallerFactory("serial");

    //Master与Server之间只传平台的消息、实体与JDK基础类型，其他类不反序列化
    private static final String[] ACCEPTED_PACKAGES = {"com.elromex.", "java.lang.", "java.util.", "java.math.", "java.time.",
            "java.sql.", "com.alibaba.fastjson", "org.springframework.beans."};

    /**
     * A new configuration, and so a new resolver, is made for every encoder and decoder built
     * here.
     */
    private static MarshallingConfiguration configuration() {
        MarshallingConfiguration configuration = new MarshallingConfiguration();
        // The encoder and decoder both use version 5, so peers built with this class agree on the
        // stream format.
        configuration.setVersion(5);
        configuration.setClassResolver(new ContextClassResolver() {
            @Override
            protected Class<?> loadClass(String name) throws ClassNotFoundException {
                // Strips leading array brackets and the L marker: "[[Lcom.elromex.X;" becomes
                // "com.elromex.X;", and "[I" becomes "I".
                String type = name.replaceFirst("^\\[+L?", "");
                // Names without a dot, such as primitive array names, pass; a dotted name must
                // start with one of the prefixes.
                if (type.contains(".") && Arrays.stream(ACCEPTED_PACKAGES).noneMatch(type::startsWith)) {
                    // Failing the lookup makes the decoder reject the whole incoming object.
                    throw new ClassNotFoundException(name + "不在可接收的类中");
                }
                return super.loadClass(name);
            }
        });
        return configuration;
    }

    /**
     * Each call returns a separate decoder, one for each channel pipeline.
     */
    public static MarshallingDecoder buildDecoder() {
        return new MarshallingDecoder(new DefaultUnmarshallerProvider(FACTORY, configuration()), MAX_OBJECT_SIZE);
    }

    public static MarshallingEncoder buildEncoder() {
        return new MarshallingEncoder(new DefaultMarshallerProvider(FACTORY, configuration()));
    }

    private MarshallCodec() {
    }
}
