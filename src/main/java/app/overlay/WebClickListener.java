package app.overlay;

import android.view.View;

// the close button: hides the item
class WebClickListener implements View.OnClickListener
{
	final AdItem item;

	WebClickListener(AdItem item)
	{
		this.item = item;
	}

	public void onClick(View v)
	{
		item.view.setVisibility(View.GONE);
	}
}
