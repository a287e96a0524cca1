/*
 * Plain holder for a shop item's image, price, id, title, description and bTen flag.
 */
package pr.game.pizzatycoon;

class ShopItem {
	boolean bTen = false;
	int nImgRes, nPrice, nId;
	String sTitle;
	String sDes;
}
