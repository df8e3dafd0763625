package com.example.swiprefreshviewdemo.Utils;

/**
 * Where a refresh was pulled from.
 */
public enum SwipyRefreshLayoutDirection {
	TOP, BOTTOM, BOTH
}
