/*
 * Holds one guest's order; init puts it back to no burger (-1), not gold and price 0 so the object
 * can be reused.
 */
package pr.game.pizzatycoon;

class GuestOrder {
	
	int nBurgerIdx = -1;
	boolean bIsBurgerGold = false;
	int nPrice = 0;
	
	public GuestOrder() {
		
	}
	
	public void init() {
		
		nBurgerIdx = -1;
		bIsBurgerGold = false;
		nPrice = 0;
	}
}
