/*
 * Field-only record that XmlParser fills with a player's score, rank and related values.
 */
package pr.game.pizzatycoon;

class UserData {
	String sID;
	String sDeviceId;
	int nScore;
	int nExp;
	int nRank;
	int nHiScore;
	int nToday;
}
