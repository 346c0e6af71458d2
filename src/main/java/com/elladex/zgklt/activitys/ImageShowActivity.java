package com.elladex.zgklt.activitys;

import android.view.View;
import android.widget.ImageView;

import com.elladex.base.activity.BaseActivity;
import com.elladex.base.utils.AbImageUtil;
import com.elladex.zgklt.exam.R;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * Shows a question's picture full screen; a tap closes it. The "imageurl" extra holds the Base64
 * image data itself, not a URL.
 */
@EActivity(R.layout.activity_image_show)
public class ImageShowActivity extends BaseActivity {

	@ViewById(R.id.MainView)
	View _MainView;

	@ViewById(R.id.image_show)
	ImageView _ImageView;

	@AfterViews
	void main() {
		super.setMainView(_MainView);
		// The whole image travels inside the intent extra, so its size is bounded by what an
		// intent can carry.
		AbImageUtil.displayByBase64Str(this, _ImageView, getIntent().getStringExtra("imageurl"));
	}

	/**
	 * The image view is the tap target, so a tap anywhere on the picture closes the screen.
	 */
	@Click(R.id.image_show)
	void close() {
		finish();
	}
}
