/*
 * Stand-in for the embedded reader engine's FBReader activity, which is not part of this source.
 * It shows the path of the book it was opened with.
 */
package com.quatetix.org.xhrd.android.fbreader;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

public class FBReader extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		Uri uri = getIntent().getData();
		text.setText(uri == null ? "" : uri.getPath());
		setContentView(text);
	}
}
