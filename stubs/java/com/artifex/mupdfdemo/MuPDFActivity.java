// Stand-in for the MuPDF viewer: no PDF rendering; shows the title and the file it was given.
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra("title"));
		layout.addView(title);
		TextView path = new TextView(this);
		path.setText(getIntent().getData().getPath());
		layout.addView(path);
		setContentView(layout);
	}
}
