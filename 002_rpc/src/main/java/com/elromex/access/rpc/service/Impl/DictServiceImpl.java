/*
 * Looks up one dict entry by its code in the same way as the config lookup: a cached JSON copy in
 * Redis is returned if present, otherwise the admin database is queried and the found row is
 * stored back as JSON under the dict cache prefix.
 */
package com.elromex.access.rpc.service.Impl;

import com.alibaba.fastjson.JSON;
import com.elromex.access.rpc.common.Constant;
import com.elromex.access.rpc.common.RedisConstant;
import com.elromex.access.rpc.entity.functionDto.DictDto;
import com.elromex.access.rpc.redis.RedisService;
import com.elromex.access.rpc.service.DictService;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class DictServiceImpl implements DictService {

    @Autowired
    @Qualifier("adminJdbcTemplate")
    private JdbcTemplate adminJdbcTemplate;
    @Autowired
    private RedisService redisService;

    @Override
    public DictDto queryDict(String paramKey) {
        String cacheKey = RedisConstant.formatRedisKey(RedisConstant.REDIS_DICT_INFO_CACHE_KEY, paramKey);
        // Blank values, including a missing key, are treated as a miss.
        String dictCache = redisService.get(cacheKey);
        if (StringUtils.isNotBlank(dictCache)) {
            // a key without expiry gets one
            if (-1 == redisService.getExpire(cacheKey)) {
                redisService.expire(cacheKey, Constant.DEFAULT_CACHE_TIME * 60);
            }

            return JSON.parseObject(dictCache, DictDto.class);
        }
        // The code column is matched exactly, and the first row returned wins when several match.
        List<DictDto> list = adminJdbcTemplate.query("SELECT dict_id as dictId,parent_id as parentId,code,descrip FROM `dict` t WHERE t.`code` = ? ",
                new Object[]{paramKey}, new BeanPropertyRowMapper(DictDto.class));
        if (CollectionUtils.isNotEmpty(list)) {
            DictDto dictDto = list.get(0);
            redisService.set(RedisConstant.formatRedisKey(RedisConstant.REDIS_DICT_INFO_CACHE_KEY, paramKey), JSON.toJSONString(dictDto), Constant.DEFAULT_CACHE_TIME);
            return dictDto;
        }
        // Nothing is written to Redis when no row is found, so repeated lookups of an absent code
        // keep hitting the database.
        return null;
    }

}
