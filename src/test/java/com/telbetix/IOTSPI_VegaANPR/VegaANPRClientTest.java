/*
 * Checks VegaANPRClient end to end against a fake camera on a local ServerSocket, which records
 * the request line it gets and answers with a fixed text. Listener callbacks and camera threads
 * run off the test thread, so results pass through blocking queues that tests poll with a timeout.
 */
package com.telbetix.IOTSPI_VegaANPR;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.dom4j.Document;
import org.junit.Test;

/** Drives VegaANPRClient against a ServerSocket on localhost that plays the camera.
 *
 */
public class VegaANPRClientTest {

	/**
	 * Filled from the camera thread, read by the tests; a LinkedBlockingQueue lets poll wait for
	 * that hand-off.
	 */
	BlockingQueue<String> iRequests = new LinkedBlockingQueue<>();
	BlockingQueue<VegaANPRLogEvent> iLogs = new LinkedBlockingQueue<>();
	BlockingQueue<Document> iDocs = new LinkedBlockingQueue<>();

	/** Start a camera that reads one request, waits aDelay ms, answers aResponse and closes.
	 * @return the camera's port
	 */
	int camera(String aResponse, long aDelay) throws Exception {
		// Port 0 lets the system pick a free port, so tests never clash on a fixed one.
		ServerSocket vServer = new ServerSocket(0);
		new Thread(() -> {
			// Both sockets close after one exchange, so each camera serves a single request.
			try (ServerSocket vS = vServer; Socket vSocket = vS.accept()) {
				iRequests.add(new BufferedReader(new InputStreamReader(vSocket.getInputStream())).readLine());
				Thread.sleep(aDelay);
				vSocket.getOutputStream().write(aResponse.getBytes("UTF-8"));
			} catch (Exception vEx) {
				// the client may be gone
			}
		}).start();
		return vServer.getLocalPort();
	}

	void send(int aPort, String aRequest) {
		VegaANPRClient vClient = new VegaANPRClient("localhost", aPort);
		vClient.addLogEventListener(iLogs::add);
		vClient.addDataDocumentListener(aEvent -> iDocs.add(aEvent.getDataDocument()));
		vClient.sendRequest(aRequest);
	}

	@Test
	public void responseReachesDataListener() throws Exception {
		send(camera("\n<?xml version=\"1.0\"?><plate><number>AB123CD</number></plate>", 0), "GET_PLATE");
		Document vDoc = iDocs.poll(5, TimeUnit.SECONDS);
		assertNotNull(vDoc);
		assertEquals("AB123CD", vDoc.getRootElement().elementText("number"));
		assertEquals("GET_PLATE", iRequests.poll(5, TimeUnit.SECONDS));
	}

	@Test
	public void errorsEndInErrorLogAndNoDocument() throws Exception {
		// Its port is closed again, so the connect in sendRequest fails and the error comes from
		// that method's catch.
		ServerSocket vClosed = new ServerSocket(0);
		vClosed.close();
		Object[][] vCases = {
			{ camera("<!DOCTYPE a [<!ENTITY x \"y\">]><a>&x;</a>", 0), "DOCTYPE" },
			{ camera("<a/>", 2000), "SocketTimeout" },
			{ vClosed.getLocalPort(), "Metodo sendRequest" }
		};
		for (Object[] vCase : vCases) {
			// Clearing stops a log left by the previous case from matching; iDocs is not cleared,
			// so no case may produce a document.
			iLogs.clear();
			send((Integer) vCase[0], "GET_PLATE");
			VegaANPRLogEvent vEvent;
			// Skips non-error logs until the first T_ERR; a 5 second gap with nothing fails the
			// case.
			do {
				vEvent = iLogs.poll(5, TimeUnit.SECONDS);
				assertNotNull("no error logged for " + vCase[1], vEvent);
			} while (vEvent.getLevel() != VegaANPRLogEventListenerInterface.T_ERR);
			assertTrue(vEvent.getMessage(), vEvent.getMessage().contains((String) vCase[1]));
			assertTrue(iDocs.isEmpty());
		}
	}

	@Test
	public void resetClosesSocket() throws Exception {
		ServerSocket vServer = new ServerSocket(0);
		Socket vSocket = new Socket("localhost", vServer.getLocalPort());
		Socket vCamera = vServer.accept();
		// Linger time 0 makes close send a reset rather than a normal end of stream.
		vCamera.setSoLinger(true, 0);
		vCamera.close();
		vServer.close();
		// run is called directly, not start, so the socket state is final when the assertion runs.
		new VegaANPRReader(vSocket, new VegaANPRClient("localhost", 0)).run();
		assertTrue(vSocket.isClosed());
	}

}
