package com.garririx.xiyou.uc;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
