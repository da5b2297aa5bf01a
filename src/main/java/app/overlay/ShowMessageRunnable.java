/*
 * Puts fetched HTML into the item's web view, using the page URL as base so relative links
 * resolve, then shows the item.
 */
package app.overlay;

class ShowMessageRunnable implements Runnable
{
	final AdItem item;
	final String html;
	final String url;

	ShowMessageRunnable(AdItem item, String html, String url)
	{
		this.item = item;
		this.html = html;
		this.url = url;
	}

	public void run()
	{
		item.webView.loadDataWithBaseURL(url, html, "text/html", Strings.CHARSET, null);
		item.show();
	}
}
