/*
 * Part of the backend stand-in (see StandInServer): the endpoints of the app's Client screens.
 */
package server;

public class ClientApi {

	static void register(final StandInServer s) {
	}
}
