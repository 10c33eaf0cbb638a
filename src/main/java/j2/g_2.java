/*
 * Two methods taking a Context and a name: a returns a File, b an Object.
 */
package j2;

import android.content.Context;

import java.io.File;

public interface g_2 {
    File a(Context context, String name);

    Object b(Context context, String name);
}
