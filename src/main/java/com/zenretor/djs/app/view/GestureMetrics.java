/*
 * Mutable holder for the values computed for one swipe, filled in and read inside this package.
 */
package com.zenretor.djs.app.view;

/**
 * 一次滑动的位移、距离和角度上限的正弦值，由 ChainedGestureListener.computeMetrics 填写。
 */
final class GestureMetrics {
	float dx;
	float dy;
	float absDx;
	float absDy;
	float distance;
	double sinX;
	double sinY;
}
