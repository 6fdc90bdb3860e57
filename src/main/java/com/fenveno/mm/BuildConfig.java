package com.fenveno.mm;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
