package com.telbetix.IOTSPI_VegaANPR;

import java.io.PrintWriter;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.dom4j.Document;

/** This class sends a request to the Vega ANPR camera and forwards its response and log messages to the listeners.
 *
 */
public class VegaANPRClient {

	private String iHost;
	private int iPort;
	private List<VegaANPRLogEventListenerInterface> iLogListeners = new CopyOnWriteArrayList<>();
	private List<VegaANPRDataDocumentListenerInterface> iDataListeners = new CopyOnWriteArrayList<>();

	public VegaANPRClient(String aHost, int aPort) {
		iHost = aHost;
		iPort = aPort;
	}

	/** Register a log event listener.
	 * @param aListener
	 */
	public void addLogEventListener(VegaANPRLogEventListenerInterface aListener) {
		iLogListeners.add(aListener);
	}

	/** Register a data document listener.
	 * @param aListener
	 */
	public void addDataDocumentListener(VegaANPRDataDocumentListenerInterface aListener) {
		iDataListeners.add(aListener);
	}

	/** Send the request to the camera and start the reader of its response.
	 * @param aRequest
	 */
	public void sendRequest(String aRequest) {
		try {
			Socket vSocket = new Socket(iHost, iPort);
			PrintWriter vOut = new PrintWriter(vSocket.getOutputStream());
			vOut.println(aRequest);
			vOut.flush();
			new VegaANPRReader(vSocket, this).start();
		} catch (Exception vEx) {
			fowardLogEvent(VegaANPRLogEventListenerInterface.T_ERR, "Errore classe VegaANPRClient - Metodo sendRequest - " + vEx.getMessage());
		}
	}

	/** Forward a log message to every log listener.
	 * @param aLevel
	 * @param aMessage
	 */
	public void fowardLogEvent(int aLevel, String aMessage) {
		VegaANPRLogEvent vEvent = new VegaANPRLogEvent();
		vEvent.setLogLevel(aLevel);
		vEvent.setMessage(aMessage);
		for (VegaANPRLogEventListenerInterface vListener : iLogListeners) {
			vListener.menageLogEvent(vEvent);
		}
	}

	/** Forward the response document to every data document listener.
	 * @param aDoc
	 */
	public void fowardDataDocumentEvent(Document aDoc) {
		VegaANPRDataDocumentEvent vEvent = new VegaANPRDataDocumentEvent();
		vEvent.setDataDocument(aDoc);
		for (VegaANPRDataDocumentListenerInterface vListener : iDataListeners) {
			vListener.menageEventDataDocument(vEvent);
		}
	}

}
