/*
 * Field-only record holding an id, title, body text and price.
 */
package pr.game.pizzatycoon;

class bookData
{
	int nId;
	String sTitle;
	String sBody;
	int nPrice;
}
