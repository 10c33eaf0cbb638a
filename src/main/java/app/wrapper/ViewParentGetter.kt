/*
 * Function object that maps a ViewParent to its parent, possibly null.
 */
package app.wrapper

import android.view.ViewParent

object ViewParentGetter : (ViewParent) -> ViewParent? {
    override fun invoke(viewParent: ViewParent): ViewParent? {
        return viewParent.parent
    }
}
