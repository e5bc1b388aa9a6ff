/*
 * Converts dp to pixels by scaling with screen density and rounding half up; for example, 1.25 dp
 * at density 2 gives 3.
 */
package com.mivorio.dev700274.app907830;

import android.content.Context;

public final class DpUtil {

	public static int dpToPx(Context ctx, float dp) {
		float density = ctx.getResources().getDisplayMetrics().density;
		return (int) (density * dp + 0.5);
	}

}
