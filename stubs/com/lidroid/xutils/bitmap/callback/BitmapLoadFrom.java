/*
 * Working replacement for xUtils' BitmapLoadFrom: where BitmapUtils got a bitmap from.
 */
package com.lidroid.xutils.bitmap.callback;

/**
 * There is no DISK_CACHE value as in xUtils, since BitmapUtils here caches only in memory.
 */
public enum BitmapLoadFrom {
	MEMORY_CACHE, URI
}
