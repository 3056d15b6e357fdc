package com.elromex.access.rpc.service;

import com.elromex.access.rpc.entity.Ecommand.AppRemoteDto;
import com.elromex.access.rpc.entity.Fcommand.DownF002Dto;

import java.util.List;

/**
 * Stores and reads DownF002Dto task commands by task number, mapped order number, seq, parent task
 * or VIN within a time window.
 */
public interface TosOrderService {
    /**
     * insert task info to db
     * @param command 队列命令
     */
    void insertCommand(DownF002Dto command);

    /**
     * @param taskNoMapping 映射外部订单编号
     * @return
     */
    DownF002Dto queryCommandByTaskNoMapping(String taskNoMapping);
    /**
     * @param taskNo 任务编号
     * @return
     */
    DownF002Dto queryCommandByTaskNo(String taskNo);
    /**
     * @param taskno 任务编号(兼容重复情况)
     * @return
     */
    List<DownF002Dto> queryCommandByTaskNoList(String taskno);
    /**
     * @param taskno 任务编号
     * @return
     */
    List<DownF002Dto> queryCommandListByTaskNo(String taskno);
    /**
     * @param vin 车架号
     * @param start 开始时间
     * @param end 结束时间
     * @return
     */
    List<DownF002Dto> queryWaitForExecutionCommandByVin(List<String> vin, long start, long end);
    /**
     * @param vin 车架号
     * @param date 采集时间下限
     * @return
     */
    DownF002Dto queryLatestCommandByVin(String vin, long date);
    /**
     * @param command 队列命令
     */
    void updateCommandByTaskNo(DownF002Dto command);
    /**
     * @param command 强制取消的队列命令
     */
    public void updateForceCancelByTaskNo(DownF002Dto command);

    /**
     * Batch form of updateCommandByTaskNo; each command carries its own task number.
     */
    void batchUpdateCommandByTaskNo(List<DownF002Dto> commands);
    /**
     * @param command 标题命令
     */
    void deleteCommandByTaskNo(DownF002Dto command);
    /**
     * @param command 标题命令
     */
    void deleteCommandBySeq(DownF002Dto command);
    /**
     * @param commands 标题命令
     */
    void batchInsertCommand(List<DownF002Dto> commands);
    /**
     * @param vin vin
     * @param startQueryTime 采集时间下限
     * @return
     */
    List<DownF002Dto> queryLatestParentTaskNoByVin(String vin, long startQueryTime);
    /**
     * 查询父任务编号相同的任务
     * @param parentTaskNo 父任务编号
     * @return
     */
    List<DownF002Dto> queryExecutionCommandByParentTaskNo(String parentTaskNo, int taskLocationType);
    /**
     * @param command 标题命令
     */
    void updateCommandBySeq(DownF002Dto command);

    /**
     * Takes the same VIN list and start/end window as queryWaitForExecutionCommandByVin.
     */
    List<DownF002Dto> queryTwentyFootTaskByVin(List<String> vin, long start, long end);

    void updatePassLocation(DownF002Dto command);
    /**
     * 根据任务编号和状态更新command
     * @param command
     */
    public void updateCommandByTaskNoAndType(DownF002Dto command);
    /**
     * 接管状态更新
     * @param remote 标题命令
     */
    void updateAppTakeOver(AppRemoteDto remote);
    /**
     * 查询接管任务获取子任务编号
     * @param vins 车架号
     * @param start 开始时间
     * @param end 结束时间
     */
    List<String> getTosOrderSeq(List<String> vins,long start, long end);
    /**
     * 获得20尺任务
     * @param seqs 获取id
     */
    List<DownF002Dto> queryTwentyFootTaskBySeq(List<String> seqs);

    DownF002Dto queryLatestTaskByVin(String vin);

    /**
     * Overload that also takes a task number to narrow the VIN lookup.
     */
    DownF002Dto queryLatestTaskByVin(String vin, String taskNo);
    /**
     * 根据vin和seq 获取最新数据
     * @param vin
     * @param seq
     * @return
     */
    DownF002Dto queryLatestTaskByVinAndSeq(String vin, String seq);

    /**
     * Batch update of execution status for the given commands.
     */
    void batchUpdateCommandExecuteStatus(List<DownF002Dto> commands);

    DownF002Dto queryLatestExecuteTaskByVin(String vin, String taskNo);

    /**
     * Looks up a task by VIN, container id and task location type together.
     */
    DownF002Dto queryTaskNoByContainerId(String vin, String containerId, int taskLocationType);

    /**
     * Moves the task found by vin and containerId from currentSeq to newSeq.
     */
    void updateTaskSeq(String newSeq, String currentSeq, String vin, String containerId);

    /**
     * Sets status on the task identified by seq, vin and containerId.
     */
    void updateTaskStatus(String seq, String vin, String containerId, int status);
}
