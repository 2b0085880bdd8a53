/*
 * Part of the backend stand-in (see StandInServer): the endpoints of the app's Shop screens.
 */
package server;

public class ShopApi {

	static void register(final StandInServer s) {
	}
}
