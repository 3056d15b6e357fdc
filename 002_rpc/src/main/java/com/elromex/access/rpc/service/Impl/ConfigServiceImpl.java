/*
 * Reads one config row by its param_key, serving it from Redis when a cached JSON copy exists and
 * otherwise querying the admin database and caching the result as JSON. Reads and writes share one
 * Redis key built from the config cache prefix and the param key, so both must format it the same
 * way.
 */
package com.elromex.access.rpc.service.Impl;

import com.alibaba.fastjson.JSON;
import com.elromex.access.rpc.common.Constant;
import com.elromex.access.rpc.common.RedisConstant;
import com.elromex.access.rpc.entity.functionDto.ConfigParamDto;
import com.elromex.access.rpc.redis.RedisService;
import com.elromex.access.rpc.service.ConfigService;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class ConfigServiceImpl implements ConfigService {

    @Autowired
    @Qualifier("adminJdbcTemplate")
    private JdbcTemplate adminJdbcTemplate;
    @Autowired
    private RedisService redisService;

    @Override
    public ConfigParamDto queryConfigParam(String paramKey) {
        String cacheKey = RedisConstant.formatRedisKey(RedisConstant.REDIS_CONFIG_INFO_CACHE_KEY, paramKey);
        // A null, empty or whitespace-only cached value counts as a miss and falls through to the
        // database.
        String configCache = redisService.get(cacheKey);
        if (StringUtils.isNotBlank(configCache)) {
            // a key without expiry gets one
            if (-1 == redisService.getExpire(cacheKey)) {
                redisService.expire(cacheKey, Constant.DEFAULT_CACHE_TIME * 60);
            }

            return JSON.parseObject(configCache, ConfigParamDto.class);
        }
        // If several rows share the key, only the first one returned is used; the query has no
        // ordering.
        List<ConfigParamDto> list = adminJdbcTemplate.query("SELECT id as id,param_key as paramKey,param_value as paramValue,status as status FROM `config` t WHERE t.`param_key` = ? ",
                new Object[]{paramKey}, new BeanPropertyRowMapper(ConfigParamDto.class));
        if (CollectionUtils.isNotEmpty(list)) {
            ConfigParamDto configParam = list.get(0);
            redisService.set(RedisConstant.formatRedisKey(RedisConstant.REDIS_CONFIG_INFO_CACHE_KEY, paramKey),
                    JSON.toJSONString(configParam), Constant.DEFAULT_CACHE_TIME);
            return configParam;
        }
        // Misses are not cached, so an unknown key queries the database on every call.
        return null;
    }

}
