package com.telbetix.IOTSPI_VegaANPR;

public class VegaANPRLogEvent {

	/**
	 * Defaults to 0, equal to T_DBG, until setLogLevel is called; the message stays null until
	 * set.
	 */
	private int iLevel;
	private String iMessage;

	public VegaANPRLogEvent() {

	}

	/** Set log level.
	 * @param aLevel
	 */
	public void setLogLevel(int aLevel) {
		iLevel = aLevel;
	}
	
	/** Set log message.
	 * @param aMessage
	 */
	public void setMessage(String aMessage) {
		iMessage = aMessage;
	}
	
	/** Return log message
	 * @return
	 */
	public String getMessage() {
		return iMessage;
	}
	
	/** Return log level.
	 * @return
	 */
	public int getLevel() {
		return iLevel;
	}

}
