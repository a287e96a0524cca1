/*
 * Item ids for counts kept through DataMgr. The numbers are not in order and have gaps: 10 and 15
 * to 19 are unused, and ITEM_DISH_STUFF (20) is declared after ITEM_TIME (21).
 */
package pr.game.pizzatycoon;

class PRItem {
	
	/**
	 * Item ids for DataMgr getItem and setItem.
	 */
	final public static int	ITEM_GOLD			= 1;	//골드
	final public static int	ITEM_STAR			= 2;
	final public static int	ITEM_EXP_B			= 3;	//경험치up
	/**
	 * GameScene takes one of these away in loadImage whenever the count is positive.
	 */
	final public static int	ITEM_SCORE_B		= 4;	//% 점수 up
	final public static int	ITEM_SUPERSTAR		= 5;
	final public static int	ITEM_GOLD_BURGER	= 6;
	final public static int	ITEM_GOLD_BURGER_P	= 22;
	final public static int	ITEM_MONEY_AUTO		= 7;
	final public static int	ITEM_LESSON			= 8;
	final public static int	ITEM_TRASH			= 9;
	/**
	 * Owning at least one of these shows the CCTV sprite in the game scene.
	 */
	final public static int	ITEM_CCTV			= 11;
	final public static int	ITEM_TREE			= 12;
	final public static int	ITEM_TABLE_ADD		= 13;
	final public static int	ITEM_INTERIOR		= 14;
	final public static int	ITEM_TIME			= 21;
	final public static int ITEM_DISH_STUFF		= 20;
}
