package com.elromex.access.rpc.service.Impl;

import com.alibaba.fastjson.JSON;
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
        String cacheKey = RedisConstant.formatRedisKey("harbor:dict", paramKey);
        String dictCache = redisService.get(cacheKey);
        if (StringUtils.isNotBlank(dictCache)) {
            // a key without expiry gets one
            boolean existsKey = -1 == redisService.getExpire(cacheKey);
            if (existsKey) {
                int vehicleExpireTime = 4 * 60 * 60;
                redisService.expire(cacheKey, vehicleExpireTime * 60);
            }

            return JSON.parseObject(dictCache, DictDto.class);
        }
        List<DictDto> list = adminJdbcTemplate.query("SELECT dict_id as dictId,parent_id as parentId,code,descrip FROM `dict` t WHERE t.`code` = ? ",
                new Object[]{paramKey}, new BeanPropertyRowMapper(DictDto.class));
        if (CollectionUtils.isNotEmpty(list)) {
            DictDto dictDto = list.get(0);
            redisService.set(RedisConstant.formatRedisKey("harbor:dict", paramKey), JSON.toJSONString(dictDto), 4 * 60 * 60 * 1L);
            return dictDto;
        }
        return null;
    }

}
