import com.telbetix.IOTSPI_VegaANPR.VegaANPRClient;

/** Sends one request to the camera and prints the log events and the response document.
 * Arguments: host port request
 */
public class VegaANPRExample {

	public static void main(String[] aArgs) {
		VegaANPRClient vClient = new VegaANPRClient(aArgs[0], Integer.parseInt(aArgs[1]));
		vClient.addLogEventListener(aEvent -> System.out.println(aEvent.getLevel() + " " + aEvent.getMessage()));
		vClient.addDataDocumentListener(aEvent -> System.out.println(aEvent.getDataDocument().asXML()));
		vClient.sendRequest(aArgs[2]);
	}

}
