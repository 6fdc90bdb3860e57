/*
 * Loads the native "game" library at class load, then after the base onCreate passes the activity
 * to PayAndroidApi.initInstance.
 */
package com.fenveno.mm;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.PayAndroidApi;

public class MainActivity extends Cocos2dxActivity {

	static {
		System.loadLibrary("game");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayAndroidApi.initInstance(this);
	}
}
