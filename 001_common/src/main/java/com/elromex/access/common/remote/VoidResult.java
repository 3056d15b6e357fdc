package com.elromex.access.common.remote;

import java.io.Serializable;

/**
 * 用于标识返回空值
 *
 */
public class VoidResult implements Serializable {
}
