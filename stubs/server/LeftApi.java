/*
 * Part of the backend stand-in (see StandInServer): the endpoints of the app's Left screens.
 */
package server;

public class LeftApi {

	static void register(final StandInServer s) {
	}
}
