/*
 * Adds a bottom gap of space pixels, truncated to an integer, below every RecyclerView item; for
 * example, 8.7 gives 8.
 */
package a2z.Mobile.BaseMultiEvent.widget

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class SpaceItemDecoration(context: Context, orientation: Int, val space: Float) : RecyclerView.ItemDecoration() {
  override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) = outRect.set(0, 0, 0, space.toInt())
}
