/*
 * Thin wrapper over Spring's StringRedisTemplate for string values with expiry counted in seconds.
 */
package com.elromex.access.rpc.redis;

import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class RedisService {

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    public String get(String key) {
        return stringRedisTemplate.opsForValue().get(key);
    }

    /**
     * @return 剩余秒数, -1 没有过期时间, -2 key不存在
     */
    public long getExpire(String key) {
        Long expire = stringRedisTemplate.getExpire(key, TimeUnit.SECONDS);
        // The template returns null inside a pipeline or transaction. That is reported as -2, the
        // same as a missing key.
        return expire == null ? -2 : expire;
    }

    public boolean expire(String key, long seconds) {
        // Boolean.TRUE.equals turns a null reply into false instead of failing on unboxing.
        return Boolean.TRUE.equals(stringRedisTemplate.expire(key, seconds, TimeUnit.SECONDS));
    }

    public void set(String key, String value, long seconds) {
        // Writes the value and its time-to-live in one call, so the key never exists without an
        // expiry.
        stringRedisTemplate.opsForValue().set(key, value, seconds, TimeUnit.SECONDS);
    }
}
