package com.elladex.zgklt.activitys;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.elladex.base.utils.ToastUtil;
import com.elladex.zgklt.exam.R;

/**
 * Plays the video at the intent's data URI under the "title" extra. Started by its own class, not
 * through an annotations subclass. A missing or unplayable address is reported and closes the
 * screen.
 */
public class VideoPlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		// A video code that is not a full address parses to a URI without a scheme.
		if (uri == null || uri.getScheme() == null) {
			ToastUtil.show(this, R.string.video_url_invalid, Toast.LENGTH_SHORT);
			finish();
			return;
		}
		// The layout is inflated only after the URI check, so a rejected address never builds the
		// view.
		setContentView(R.layout.activity_video_player);
		((TextView) findViewById(R.id.title_textview)).setText(getIntent().getStringExtra("title"));

		VideoView videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setMediaController(new MediaController(this));
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				ToastUtil.show(VideoPlayerActivity.this, R.string.video_url_invalid,
						Toast.LENGTH_SHORT);
				finish();
				// Returning true marks the error as handled, so VideoView shows no error dialog of
				// its own over the toast.
				return true;
			}
		});
		videoView.setVideoURI(uri);
		// Calling start() before preparation is allowed. VideoView begins playback once the URI is
		// prepared.
		videoView.start();
	}
}
