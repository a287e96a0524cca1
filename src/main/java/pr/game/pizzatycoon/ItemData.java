/*
 * Holds the item counts passed through OnItemDataListener; every field starts at zero.
 */
package pr.game.pizzatycoon;

class ItemData {
	 
	int nGold	= 0;
	int nExpB	;
	int nScoreB	;
	int nBonusDay;
	int nHeart	;
	int nGoldCrap;
	int nHeal	;
	int nKas	;
	int nReview	;
	int nTalkDay;
	
	int nPet1	;
	int nPet2	;
	int nPet3	;
	int nPet4	;
	
	int nBook1	;
	int nBook2	;
	int nBook3	;
	int nBook4	;
	int nBook5	;
}
