/*
 * Callback that receives the view id of the button clicked in CustomDig.
 */
package org.cocos2dx.lib;

public abstract class OnCallbackListener {
	public abstract void onClick(int id);
}
