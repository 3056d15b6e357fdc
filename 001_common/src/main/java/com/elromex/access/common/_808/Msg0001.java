/*
 * Body of the terminal's general reply 0x0001, which echoes the serial number and message id of
 * the downstream message it answers together with a result code. The reply counts as finished only
 * when the result is not OK.
 */
package com.elromex.access.common._808;

/**
 *  description: 终端通用应答消息ID:0x0001, 消息体数据格式
 */
public class Msg0001 implements _808ReplyMsg{
    private int sn; //应答流水号
    private int msgId; //应答消息 id
    private byte rc; //应答结果

    @Override
    public Integer downSn() {
        return sn;
    }

    /**
     * 判断此消息的回复是否全部结束
     */
    @Override
    public boolean replyOver() {
        // A non-OK code ends the reply at once, while RC_OK returns false and leaves it open.
        return !success();
    }

    /**
     * 判断下行消息是否应答成功
     */
    public boolean success(){
        return rc == _808Constant.RC_OK;
    }

    /**
     * 应答失败消息描述
     */
    public String failureDesc(){
        if(rc == _808Constant.RC_FAIL){
            return "失败";
        }else if(rc == _808Constant.RC_BAD_REQUEST){
            return "消息有误";
        }else if(rc == _808Constant.RC_NOT_SUPPORT){
            return "不支持";
        }
        // Any code other than the three failure constants, including RC_OK, falls through to this
        // text.
        return "未知原因";
    }

    public int getSn() {
        return sn;
    }

    public int getMsgId() {
        return msgId;
    }

    public byte getRc() {
        return rc;
    }

    public void setSn(int sn) {
        this.sn = sn;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setRc(byte rc) {
        this.rc = rc;
    }
}
