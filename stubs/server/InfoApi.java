/*
 * Part of the backend stand-in (see StandInServer): the endpoints of the app's Info screens.
 */
package server;

public class InfoApi {

	static void register(final StandInServer s) {
	}
}
