/*
 * Body of the multimedia upload reply 0x8800, which carries the media id and an optional list of
 * packet indices to resend.
 */
package com.elromex.access.common._808;

import java.util.List;

/**
 *  description: 多媒体数据上传应答消息ID:0x8800, 消息体数据格式
 */
public class Msg8800 {

    private int mediaId;
    private List<Integer> packIndex; //重传包列表

    /**
     * Only mediaId is set here, so packIndex stays null unless it is set afterwards.
     */
    public static Msg8800 create(int mediaId){
        Msg8800 msg8800 = new Msg8800();
        msg8800.setMediaId(mediaId);
        return msg8800;
    }

    public int getMediaId() {
        return mediaId;
    }

    public List<Integer> getPackIndex() {
        return packIndex;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public void setPackIndex(List<Integer> packIndex) {
        this.packIndex = packIndex;
    }
}
