/*
 * Click listener for AdSense items; like WebClickListener, a click hides the item's view.
 */
package app.overlay;

class AdSenseClickListener extends WebClickListener
{
	AdSenseClickListener(AdItem item)
	{
		super(item);
	}
}
