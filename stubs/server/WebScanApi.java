/*
 * Part of the backend stand-in (see StandInServer): the endpoints of the app's WebScan screens.
 */
package server;

public class WebScanApi {

	static void register(final StandInServer s) {
	}
}
