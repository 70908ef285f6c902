/*
 * Shows product categories in a vertical list and filters them from a search field in the options
 * menu. onCreateView builds the RecyclerView and its adapter, gets the view model and redraws the
 * list whenever the view model's categories change. Search text goes from onQueryTextChange to the
 * view model after a typing pause, and the filtered categories come back through that same
 * observer. searchJob holds the one pending search: each keystroke replaces it, and it is
 * cancelled when the view is destroyed.
 */
package a2z.Mobile.BaseMultiEvent.rewrite.exhibitor.list.product_category

import a2z.Mobile.BaseMultiEvent.rewrite.analytics.AnalyticsEvent
import a2z.Mobile.BaseMultiEvent.rewrite.analytics.AnalyticsLogger
import a2z.Mobile.BaseMultiEvent.rewrite.analytics.AnalyticsTracker
import a2z.Mobile.BaseMultiEvent.rewrite.data.config.AppStrings
import a2z.Mobile.BaseMultiEvent.utils.v2.EmptyStateView
import a2z.Mobile.BaseMultiEvent.utils.v2.OverlayActivity
import a2z.Mobile.BaseMultiEvent.widget.SpaceItemDecoration
import a2z.Mobile.Event4937.R
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ProductCategoryFragment : Fragment(), SearchView.OnQueryTextListener {
  private lateinit var viewModel: ProductCategoryViewModel
  private lateinit var listAdapter: ProductCategoryAdapter

  private var searchJob: Job? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // The layout root must be a RecyclerView for this cast; attachToRoot is false because the
    // fragment attaches the returned view itself.
    val listView = inflater.inflate(R.layout.component_recycler_view, container, false) as RecyclerView
    // Without this, onCreateOptionsMenu is not called and no search field appears.
    setHasOptionsMenu(true)

    with(listView) {
      layoutManager = LinearLayoutManager(context)
      addItemDecoration(SpaceItemDecoration(context, LinearLayoutManager.VERTICAL,
          this@ProductCategoryFragment.resources.getDimension(R.dimen.keyline_1)))

      // viewModel is assigned further down; these callbacks read it only when they are invoked,
      // not while the adapter is built.
      listAdapter = ProductCategoryAdapter({
        viewModel.selectItem(it)
      }, {
        // a sub category id of -1 marks a top-level category
        val content = if (it.subCategoryId == -1) {
          // A top-level item's content is looked up by category id, while a sub category item
          // carries its own content.
          viewModel.findCategory(it.categoryId)
        } else {
          it.content
        }
        val intent = OverlayActivity.Builder(2)
            .setContent(content)
            .build(activity!!)

        // Exactly one id extra is put: "prodcatid" for a top-level category, "subprodcatid" for a
        // sub category.
        if (it.subCategoryId == -1) {
          intent.putExtra("prodcatid", it.categoryId)
        } else {
          intent.putExtra("subprodcatid", it.subCategoryId)
        }
        startActivity(intent)
      })
      listAdapter.setEmptyView(EmptyStateView(activity))
      adapter = listAdapter
    }

    // Scoped to this fragment, so the same view model and its categories outlive a configuration
    // change.
    viewModel = ViewModelProviders.of(this).get(ProductCategoryViewModel::class.java)

    viewModel.categories.observe(this, Observer {
      // A null list is shown as an empty list.
      listAdapter.setItems(it?.toList() ?: emptyList())
    })

    return listView
  }

  override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
    super.onCreateOptionsMenu(menu, inflater)
    inflater?.inflate(R.menu.fragment_search_menu, menu)

    val searchView = menu?.findItem(R.id.action_search)?.actionView as SearchView

    searchView.queryHint = AppStrings.getInstance(context).getString(6243)
    searchView.setOnQueryTextListener(this)
  }

  /**
   * Returning false leaves submit to the SearchView's default handling; searching is driven by
   * text changes alone.
   */
  override fun onQueryTextSubmit(query: String?): Boolean {
    return false
  }

  override fun onQueryTextChange(newText: String?): Boolean {
    // Typing "a", "ab", "abc" within 500 ms cancels the first two jobs, so only "abc" is searched
    // and logged.
    searchJob?.cancel()
    searchJob = GlobalScope.launch(Dispatchers.Main) {
      // wait until typing pauses before searching
      delay(500)

      // A null or cleared query searches with an empty string.
      viewModel.search(newText.orEmpty())

      // Analytics record the keyword only for searches that survived the pause.
      AnalyticsTracker.getInstance(context).track(
          AnalyticsEvent.builder()
              .setAction("Load")
              .setCategory("ProductCategorySearch")
              .setLabel(AnalyticsEvent.param(
                  "ProductCategorySearch",
                  "Keyword",
                  newText.orEmpty()
              ))
              .build()
      )

      AnalyticsLogger.getInstance()
          .log(
              newText,
              "PRODUCTCATEGORYSEARCH",
              "ExhibitorList",
              0,
              0,
              0,
              "ExhibitorList")
    }

    return true
  }

  override fun onDestroyView() {
    // Cancelling here stops a pending search from running after the view is gone.
    searchJob?.cancel()
    super.onDestroyView()
  }
}
