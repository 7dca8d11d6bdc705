package com.telbetix.IOTSPI_VegaANPR;

import org.dom4j.Document;

/**
 * Holds the parsed XML response handed to data document listeners; null until set.
 */
public class VegaANPRDataDocumentEvent {

	Document iDoc;
	
	public VegaANPRDataDocumentEvent() {
		
	}
	
	/** Set XML document for this event.
	 * @param aDoc
	 */
	public void setDataDocument(Document aDoc) {
		iDoc = aDoc;
	}
	
	/** Get XML document for this event.
	 * @return
	 */
	public Document getDataDocument() {
		return iDoc;
	}
	
}
