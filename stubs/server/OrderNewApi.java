/*
 * Part of the backend stand-in (see StandInServer): the endpoints of the app's OrderNew screens.
 */
package server;

public class OrderNewApi {

	static void register(final StandInServer s) {
	}
}
