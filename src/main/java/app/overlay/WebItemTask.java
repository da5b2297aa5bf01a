package app.overlay;

// fetches a web item's page again; the UI thread shows it
class WebItemTask implements Runnable
{
	final AdItem item;

	WebItemTask(AdItem item)
	{
		this.item = item;
	}

	public void run()
	{
		String url = (String)item.params.get("URL");
		byte[] page = Utils.loadBytes(url);
		if (page != null)
		{
			try
			{
				item.runOnUi(url, new String(page, Strings.CHARSET));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
