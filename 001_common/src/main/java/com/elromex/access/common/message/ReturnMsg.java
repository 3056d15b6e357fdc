/*
 * Serializable base holding the return key shared by call and result messages.
 */
package com.elromex.access.common.message;

import java.io.Serializable;

public class ReturnMsg implements Serializable {
  public String returnKey;
}
