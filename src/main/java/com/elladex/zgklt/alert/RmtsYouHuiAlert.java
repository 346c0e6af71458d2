/*
 * Shows a non-cancelable dialog whose text embeds the message given to the constructor,
 * highlighted in red through Html.fromHtml. The button only closes it.
 */
package com.elladex.zgklt.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elladex.zgklt.exam.R;

public class RmtsYouHuiAlert extends Dialog implements View.OnClickListener {

	
	Context _Context;
	View _RootView;
	Button _Button;
	String msg;
	
	public RmtsYouHuiAlert(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public RmtsYouHuiAlert(Context context, int theme) {
		super(context, theme);
	}
	
	public RmtsYouHuiAlert(Context context) {
		super(context, R.style.dialog);
		_Context = context;
	}
	
	public RmtsYouHuiAlert(Context context,String message) {
		super(context, R.style.dialog);
		_Context = context;
		// Used only in initViews(). The other constructors leave msg null, and string
		// concatenation then inserts the text "null".
		msg=message;
	}
	
	void initViews() {
		_RootView = LayoutInflater.from(_Context).inflate(R.layout.rmts_youhui_alert, null);
		setContentView(_RootView);
		
		_Button = (Button)_RootView.findViewById(R.id.okButton);
		TextView tv=(TextView)_RootView.findViewById(R.id.textView);
		// The message is placed inside a font tag, so Html.fromHtml renders it in red within the
		// fixed sentence.
		tv.setText(Html.fromHtml("恭喜您获得一张价值5元的购书优惠券,优惠码:<font color='red'>"+msg+"</font>,可在示例图书商城(http://books.example)购买图书时使用。(优惠码限每本书使用一个)"));
		_Button.setOnClickListener(this);
		// Cancel is turned off, so the button is the only way to close the dialog.
		setCancelable(false);
	}
	
	@Override
	public void onClick(View v) {
		try {
			if (this.isShowing()) {
				this.dismiss();
			}
			
			// The button triggers nothing beyond the dismiss above.
			if (v == _Button) {
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void show() {
		try {
			super.show();
			initViews();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
}
