/*
 * Click listener for AdMob items; inherits WebClickListener, so clicking hides the item.
 */
package app.overlay;

class AdMobClickListener extends WebClickListener
{
	AdMobClickListener(AdItem item)
	{
		super(item);
	}
}
