/*
 * A serializable message made of a key and a body; by default the body is the message object
 * itself, while create() pairs an arbitrary key with a separate body object.
 */
package com.elromex.access.common.util;

import java.io.Serializable;

/**
 * 消息bean
 */
public interface XyMsg extends Serializable {

    Serializable msgKey();

    default Object msgBody() {
        return this;
    }

    static XyMsg create(Serializable key, Object body) {
        return new XyMsg() {
            @Override
            public Serializable msgKey() {
                return key;
            }

            @Override
            public Object msgBody() {
                return body;
            }
        };
    }

}
