/*
 * Stand-in for q.rorbin.badgeview.Badge (the BadgeView library's badge interface), which no Maven
 * repository serves. Only the members the app calls (MainFragment): setBadgeNumber and hide.
 */
package q.rorbin.badgeview;

public interface Badge {

	/** A number > 0 shows it (99+ above 99), -1 a plain dot, 0 hides the badge. */
	Badge setBadgeNumber(int badgeNum);

	/** Hides the badge. */
	void hide(boolean animate);
}
