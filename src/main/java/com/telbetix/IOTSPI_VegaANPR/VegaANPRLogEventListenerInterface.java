package com.telbetix.IOTSPI_VegaANPR;

/** This interface defines the log event listener for VegaANPR.
 *
 */
public interface VegaANPRLogEventListenerInterface {

	/**
	 * A higher value means more severe: debug 0, info 10, error 50.
	 */
	public static final int T_DBG  =  0;
	public static final int T_INFO = 10;
	public static final int T_ERR  = 50;

	/** Manage log request.
	 * @param event
	 */
	public void menageLogEvent(VegaANPRLogEvent event);
	
}
