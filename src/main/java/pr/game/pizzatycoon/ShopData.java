/*
 * Plain holder for one shop entry: index, image, three count and price pairs, and type.
 */
package pr.game.pizzatycoon;

class ShopData {
	int nIdx = 0;
	int nImgRes = 0;
	int nItemCnt = 0, nItemCnt2 = 0, nItemCnt3 = 0;
	int nPrice = 0, nPrice2 = 0, nPrice3 = 0;
	int nType = 0;
}
