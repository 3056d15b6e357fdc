/*
 * Declares a @CommandCall interface with no methods.
 */
package com.elromex.access.rpc.server;

import com.elromex.access.common.annotation.CommandCall;

@CommandCall
public interface TestService {

}
