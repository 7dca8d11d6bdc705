package com.telbetix.IOTSPI_VegaANPR;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

/** This class reads the XML response sent on a socket and forwards it as a document.
 *
 */
public class VegaANPRReader extends Thread {
	
	private VegaANPRClient iSourceClient = null;
	Socket iSocket;
	PrintWriter out;
	
	public VegaANPRReader(Socket aSocket, VegaANPRClient aSource) {
		iSocket = aSocket;
		iSourceClient = aSource;
		
	}

	/** Invio del messaggio di log al chiamante
	 * @param aLevel
	 * @param aMessage
	 */
	public void log(int aLevel, String aMessage) {
		
		iSourceClient.fowardLogEvent(aLevel, aMessage);
	}
	
	@Override
	public void run() {
		
		try {
			String vResult = "";
			
			// Preparazione del buffer di lettura
			log(VegaANPRLogEventListenerInterface.T_DBG, "Classe VegaReader - Metodo run");
			BufferedReader vInBuffer = new BufferedReader(
				new InputStreamReader(iSocket.getInputStream())
			);
			log(VegaANPRLogEventListenerInterface.T_DBG, "Classe VegaReader - Metodo run - Estratto buffer");

			// Bufefr di scambio dei dati
			final int vBuffSize = 1024 * 32;
			char[] vBuffer = new char[vBuffSize];
			int  vNChar = 0;
			StringWriter vWriter = new StringWriter();
			
			// Leggo il messaggio inviatomi
			try {
				// Il messaggio viene interroto
				iSocket.setSoTimeout(1000); // 1 sec. di timeout
				int vReaded;

				// Reads until the peer closes its side. A gap longer than the one-second timeout
				// drops the partial text, closes the socket and forwards nothing.
				while((vReaded = vInBuffer.read(vBuffer)) != -1 ) {
					vWriter.write(vBuffer, 0, vReaded);
					vNChar += vReaded;
				}
			} catch (SocketTimeoutException vEx) {
				log(VegaANPRLogEventListenerInterface.T_ERR, "Errore classe VegaReader - Metodo run - SocketTimeout - " + vEx.getMessage());
				 vInBuffer.close();
				 iSocket.close();
				 return;
			}

			// Leading whitespace before an XML declaration makes the parser fail, so it is
			// trimmed.
			vResult = vWriter.toString().trim();
			// Closing the reader also closes the socket input stream and with it the socket.
			vInBuffer.close();
			log(VegaANPRLogEventListenerInterface.T_DBG, "Classe VegaReader - Metodo run - Chiuso il chiamante");

			Document vDoc = null;
			SAXReader xmlReader = new SAXReader();
			// Data comes from the network: reject DOCTYPE to avoid external entities
			xmlReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

			// An empty or malformed response throws here and is only logged below.
			vDoc = xmlReader.read(new InputSource(new StringReader(vResult)));

			// Listeners run on this reader thread.
			iSourceClient.fowardDataDocumentEvent(vDoc);

		} catch (Exception vEx) {
			log(VegaANPRLogEventListenerInterface.T_ERR, 	"Errore classe VegaReader - Metodo run - " + vEx.getMessage());
			// An I/O or parse error must not leave the socket open.
			try {
				iSocket.close();
			} catch (Exception vCloseEx) {
				// the error is already logged
			}
			return;
		}
	}
	
}
