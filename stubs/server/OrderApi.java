/*
 * Part of the backend stand-in (see StandInServer): the endpoints of the app's Order screens.
 */
package server;

public class OrderApi {

	static void register(final StandInServer s) {
	}
}
