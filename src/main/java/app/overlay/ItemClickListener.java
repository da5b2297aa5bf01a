package app.overlay;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

// a button item opens its URL in the browser
class ItemClickListener implements View.OnClickListener
{
	final AdItem item;

	ItemClickListener(AdItem item)
	{
		this.item = item;
	}

	public void onClick(View v)
	{
		item.activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse((String)item.params.get("URL"))));
	}
}
