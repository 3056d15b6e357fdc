/*
 * Holds a terminal's reply listing its audio and video files, with the answered serial number, a
 * file count and each file's name length, name and size.
 */
package com.elromex.access.rpc.entity;

import com.elromex.access.common._808._808ReplyMsg;
import com.google.common.collect.Lists;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 车载终端上传的音视频资源列表
 */
@Data
public class Up1205 implements _808ReplyMsg {
    private Integer sn;  //6：对应客户端的 '应答流水号'
    private Integer fileNum;
    /**
     * The list starts empty, so entries can be added without a null check.
     */
    private List<VideoFile> fileList = Lists.newArrayList();


    public VideoFile createVideoFile(){
        return new VideoFile();
    }

    @Data
    public static class VideoFile implements Serializable{
        private Integer nameLength;
        private String fileName;
        private Integer fileSize;  //单位KB
    }

    @Override
    public Integer downSn() {
        return sn;
    }
}
