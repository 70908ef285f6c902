/*
 * Reads product categories from a JSON asset of [categoryId, subCategoryId, name, content] rows
 * and publishes them through LiveData that search narrows. An adapter lists them and shows an
 * empty view when nothing matches. The activity adds ProductCategoryFragment to the drawer's
 * coordinator only on a fresh start.
 */
package a2z.Mobile.BaseMultiEvent.rewrite.exhibitor.list.product_category

import a2z.Mobile.BaseMultiEvent.A2zApplication
import a2z.Mobile.BaseMultiEvent.rewrite.base.activity.AbsDrawerActivity
import a2z.Mobile.Event4937.R
import android.arch.lifecycle.*
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.*
import android.widget.TextView
import org.json.JSONArray

class ProductCategoryItem(val categoryId: Int, val subCategoryId: Int, val name: String, val content: String)

class ProductCategoryViewModel : ViewModel() {
  /**
   * Rows are read by position, so a short row or a wrong type throws while the view model is
   * created.
   */
  private val all = JSONArray(A2zApplication.readAsset("product_categories.json")).run {
    (0 until length()).map { getJSONArray(it).run { ProductCategoryItem(getInt(0), getInt(1), getString(2), getString(3)) } }
  }
  val categories = MutableLiveData<List<ProductCategoryItem>>().apply { value = all }
  var selectedItem: ProductCategoryItem? = null

  /**
   * Matching ignores case and uses the trimmed text, so "PHONE" keeps Headphones and a blank query
   * keeps every item.
   */
  fun search(text: String) { categories.value = all.filter { it.name.contains(text.trim(), true) } }
  /**
   * Top-level entries have subCategoryId -1; first throws when no entry matches.
   */
  fun findCategory(categoryId: Int) = all.first { it.categoryId == categoryId && it.subCategoryId == -1 }.content
  fun selectItem(item: ProductCategoryItem) { selectedItem = item }
}

class ProductCategoryAdapter(val onSelect: (ProductCategoryItem) -> Unit, val onOpen: (ProductCategoryItem) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  private var items = emptyList<ProductCategoryItem>()
  private lateinit var emptyView: View
  fun setEmptyView(view: View) { emptyView = view }
  fun setItems(items: List<ProductCategoryItem>) { this.items = items; notifyDataSetChanged() }
  override fun getItemCount() = maxOf(items.size, 1)
  /**
   * Type 0 means there are no items, and getItemCount still shows one row built from emptyView, so
   * setEmptyView must run before an empty list is bound.
   */
  override fun getItemViewType(position: Int) = items.size.coerceAtMost(1)

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(if (viewType == 0)
    emptyView else LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) {}

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val item = items.getOrNull(position) ?: return
    (holder.itemView as TextView).text = item.name
    // The selection is recorded before the open callback runs.
    holder.itemView.setOnClickListener { onSelect(item); onOpen(item) }
  }
}

class ProductCategoryActivity : AbsDrawerActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(R.id.parent_coordinator, ProductCategoryFragment()).commit()
  }
}
