/*
 * Maps a side value and a rectangle to an integer index; each implementation supplies the rule.
 */
package com.telrovel.pip;

import android.graphics.RectF;

interface RectIndexer {
	int indexForRect(int side, RectF r);
}
