/*
 * Integer keys for the flag values that DataMgr.getFlagVal reads. The ids are not continuous: 11
 * to 17 and 20 to 28 have no constants here, so new keys must not reuse an id that is already
 * taken.
 */
package pr.game.pizzatycoon;

class PRFlag{
	
	 final public static int	PLAY_DAYS	= 1;
	 final public static int	KAS_ONE		= 2;
	 final public static int	REVIEW_ONE	= 3;
	 /**
	  * When this flag is 1, GameScene stops music 2 before showing the result popup.
	  */
	 final public static int	BGM			= 4;
	 final public static int	SOUND		= 5;
	 final public static int	TUTORIAL_BURGER = 6;
	 final public static int	TUTORIAL_BEVERAGE = 7;
	 final public static int	TUTORIAL_ICECREAM = 8;
	 final public static int	TUTORIAL_FRENCH = 9;
	 final public static int	IS_FIRST		= 10;
	 final public static int	OPEN_BURGER_CNT = 18;
	 final public static int	GAME_TIME		= 19;	//시간 
	 
	 final public static int COMING_GUEST = 29;
	 final public static int	GUEST_WAIT_TIME	= 30;
	 final public static int	GOLD_PERCENT = 31;
	 final public static int GUEST_MAX		= 32;
	 final public static int FEVER_INCOME	= 33;
	 final public static int GUEST_TIP1		= 34;
	 final public static int GUEST_TIP2		= 35;
	 final public static int GUEST_TIP3		= 36;
	 final public static int GUEST_TIP4		= 37;
	 final public static int GUEST_TIP5		= 38;
	 final public static int GUEST_TIP6		= 39;
	 final public static int GUEST_TIP7		= 40;
	 final public static int GUEST_TIP8		= 41;
	 final public static int GUEST_TIP9		= 42;
	 final public static int GUEST_TIP10	= 43;
	 final public static int OPEN_DAY		= 44;
	 /**
	  * A value of 1 or more makes GameScene attach the tv sprite.
	  */
	 final public static int FEVER_TIME		= 45;
	 final public static int GUEST_TIP		= 46;// Guest Tip
	 final public static int NATION			= 47;//국가를 선택 
	 final public static int AD_OFF			= 48;// 광고 OFF

}
