/*
 * Holds no state: the constructor takes a Context and keeps nothing.
 */
package com.galmera.mapimo;

import android.content.Context;

public class DBMap {
	public DBMap(Context context) {
	}
}
