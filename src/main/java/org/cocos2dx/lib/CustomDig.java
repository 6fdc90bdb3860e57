/*
 * Shows an alert dialog whose content is custom_layout, with a message and two buttons. Any button
 * click passes the clicked view id to an optional OnCallbackListener and then dismisses the
 * dialog.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenveno.mm.R;

public class CustomDig extends AlertDialog implements View.OnClickListener {

	OnCallbackListener mOnCallbackListener = null;

	/**
	 * Assigned only in onCreate, so setMsg works only after the dialog has been shown.
	 */
	TextView mMsgText = null;

	public CustomDig(Context context) {
		super(context);
	}

	public CustomDig(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_layout);

		Button btnOk = findViewById(R.id.btn_ok);
		Button btnCancel = findViewById(R.id.btn_cancel);
		mMsgText = findViewById(R.id.msg_text);
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

	}

	public void setMsg(int resId) {
		mMsgText.setText(resId);
	}

	public void setMsg(String text) {
		mMsgText.setText(text);
	}

	@Override
	public void onClick(View v) {
		Log.i("CustomDig", "onClick v.getId = " + v.getId());
		if (mOnCallbackListener != null) {
			// The listener gets the raw view id, so callers compare it against R.id.btn_ok or
			// R.id.btn_cancel.
			mOnCallbackListener.onClick(v.getId());
		}
		this.dismiss();
	}

	public void setOnCallbackListener(OnCallbackListener listener) {
		mOnCallbackListener = listener;
	}

}
