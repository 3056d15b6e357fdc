package com.elromex.access.common.util;

public interface Command {

    /**
     * 返回命令key
     * @return 命令key
     */
    String commandKey();
}
