/*
 * One Paint, built once with flags 3, kept in static field a.
 */
package j4;

import android.graphics.Paint;

public abstract class j {

    public static final Paint a = new Paint(3);
}
