package com.telbetix.IOTSPI_VegaANPR;

/** This interface defines the data document event listener for VegaANPR.
 *
 */
public interface VegaANPRDataDocumentListenerInterface {

	/** Response XML byte or XML formatted data.
	 * @param event
	 */
	public void menageEventDataDocument(VegaANPRDataDocumentEvent event);
	
}
