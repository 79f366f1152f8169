/*
 * AsyncTask that builds the activity's content HTML and parses it with Html.fromHtml on a
 * background thread. Back on the UI thread, it fades contentTextView in from transparent over 500
 * ms while setting the parsed text.
 */
package com.lorsaren.system;

import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.view.animation.AlphaAnimation;

final class HtmlLoadTask extends AsyncTask<Object, Void, Object>
{

	final NetworkAddressActivity	activity;

	HtmlLoadTask(NetworkAddressActivity activity)
	{
		this.activity = activity;
	}

	@Override
    protected final Object doInBackground(Object... params)
	{
		return Html.fromHtml(NetworkAddressActivity.buildContentHtml(activity));
	}

	@Override
    protected final void onPostExecute(Object result)
	{
		Spanned spanned = (Spanned) result;
		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(500);
		activity.contentTextView.startAnimation(aa);
		activity.contentTextView.setText(spanned);
	}
}
