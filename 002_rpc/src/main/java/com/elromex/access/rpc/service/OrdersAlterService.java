/*
 * Contract to read confirmation records for a task number and to record a driver confirmation.
 */
package com.elromex.access.rpc.service;

import com.elromex.access.rpc.entity.task.OrdersAlterDto;

import java.util.List;

public interface OrdersAlterService {
    List<OrdersAlterDto> queryAppConfirmStatus(String taskNo);

    void insertDriverConfirm(OrdersAlterDto alterDto);
}
