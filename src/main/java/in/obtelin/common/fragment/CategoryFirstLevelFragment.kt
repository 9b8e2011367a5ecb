/*
 * Shows the top level of the activity's three-level category tree as a list and opens
 * CategorySecondLevelFragment for the tapped row, passing the row's index. The adapter's data is
 * the list returned by the activity's getCategoryList. refreshSelection rewrites the isSelect
 * flags on that list's second and third levels from the activity's selected categories, then
 * redraws. It runs on each resume, and on each RemoveCategoryEvent delivered on the main thread
 * while the fragment is resumed. The fragment is registered on the EventBus only between onResume
 * and onPause.
 */
package `in`.obtelin.common.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import `in`.obtelin.R
import `in`.obtelin.common.activity.SelectCategoryActivity
import `in`.obtelin.common.adapter.FirstLevelCategoryAdapter
import `in`.obtelin.common.bean.RemoveCategoryEvent
import `in`.obtelin.common.view.CommonToolbar
import `in`.obtelin.utils.LogUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CategoryFirstLevelFragment : Fragment() {
	private lateinit var commonToolbar: CommonToolbar
	private lateinit var rvFirstLevelCategory: RecyclerView
	/**
	 * Built in initViews from the activity's category list, so flag changes made by
	 * refreshSelection show up once it is notified.
	 */
	private lateinit var firstLevelCategoryAdapter: FirstLevelCategoryAdapter

	/**
	 * Rebuilds isSelect flags on the activity's shared category tree from its selected categories, so
	 * the badges match the current selection. It clears every flag first, then marks matches, so
	 * removed items do not stay flagged.
	 */
	private fun refreshSelection() {
		// Start time for the debug log below, which records how many milliseconds the whole
		// refresh took.
		val start = System.currentTimeMillis()
		// reset all selections
		for (ii in (0 until (requireActivity() as SelectCategoryActivity).getCategoryList().lastIndex + 1)) {
			for (jj in (0 until (requireActivity() as SelectCategoryActivity).getCategoryList()[ii].child.lastIndex + 1)) {
				// The second-level flag is cleared here, inside the third-level loop.
				for (kk in (0 until (requireActivity() as SelectCategoryActivity).getCategoryList()[ii].child[jj].child.lastIndex + 1)) { // all items
					(requireActivity() as SelectCategoryActivity).getCategoryList()[ii].child[jj].child[kk].isSelect = false
					(requireActivity() as SelectCategoryActivity).getCategoryList()[ii].child[jj].isSelect = false
				}
			}
		}
		// update selections
		for (si in (0 until (requireActivity() as SelectCategoryActivity).getSelectedCount())) {
			// Each selected category is matched against every third-level item, so the cost is the
			// selected count times the number of leaves. For example, 3 selections over 200 leaves
			// make 600 comparisons.
			for (ii in (0 until (requireActivity() as SelectCategoryActivity).getCategoryList().lastIndex + 1)) {
				for (jj in (0 until (requireActivity() as SelectCategoryActivity).getCategoryList()[ii].child.lastIndex + 1)) {
					for (kk in (0 until (requireActivity() as SelectCategoryActivity).getCategoryList()[ii].child[jj].child.lastIndex + 1)) { // all items
						// Codes are compared ignoring case, so "ab1" matches "AB1". A match marks
						// both the leaf and its second-level parent.
						if ((requireActivity() as SelectCategoryActivity).getCategoryList()[ii].child[jj].child[kk].dictItemCode.equals((requireActivity() as SelectCategoryActivity).getSelectedCategories()[si].dictItemCode, true)) {
							(requireActivity() as SelectCategoryActivity).getCategoryList()[ii].child[jj].child[kk].isSelect = true
							(requireActivity() as SelectCategoryActivity).getCategoryList()[ii].child[jj].isSelect = true
						}
					}
				}
			}
		}
		// A full redraw, because any number of flags across the list may have changed.
		firstLevelCategoryAdapter.notifyDataSetChanged()
		LogUtils.logDebugWithTag("CategoryFirstLevelFragm", (System.currentTimeMillis() - start).toString())
	}

	private fun initViews(view: View) {
		commonToolbar = view.findViewById(R.id.common_toolbar)
		commonToolbar.setLeftBtnOnClickListener {
			parentFragmentManager.popBackStack()
		}

		rvFirstLevelCategory = view.findViewById(R.id.rv_first_level_category)
		rvFirstLevelCategory.layoutManager = LinearLayoutManager(requireActivity())
		// The adapter receives the activity's list itself, which is the structure refreshSelection
		// edits.
		firstLevelCategoryAdapter = FirstLevelCategoryAdapter(R.layout.item_first_level_category, (requireActivity() as SelectCategoryActivity).getCategoryList())
		// The position is the top-level index that the second-level fragment later uses to read
		// getCategoryList()[position].child. The back-stack entry lets the toolbar's back button
		// and popBackStack return here.
		firstLevelCategoryAdapter.setOnItemClickListener { adapter, view, position ->
			parentFragmentManager
				.beginTransaction()
				.replace(R.id.fl_container, CategorySecondLevelFragment.newInstance(position), CategorySecondLevelFragment::class.java.name)
				.addToBackStack(CategoryFirstLevelFragment::class.java.name)
				.commit()
		}
		rvFirstLevelCategory.adapter = firstLevelCategoryAdapter
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// Inflate the layout for this fragment
		val view = inflater.inflate(R.layout.fragment_category_first_level, container, false)
		initViews(view)
		return view
	}

	override fun onPause() {
		super.onPause()
		// Pairs with the register in onResume, so no events reach this fragment while it is paused
		// or hidden behind the second level.
		EventBus.getDefault().unregister(this)
	}

	override fun onResume() {
		super.onResume()
		// Refreshing before registering picks up any removals made while the fragment was paused,
		// when it received no events.
		refreshSelection()
		EventBus.getDefault().register(this)
	}

	/**
	 * Delivered on the main thread because refreshSelection touches the adapter and the UI.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun removeCategory(event: RemoveCategoryEvent) {
		refreshSelection()
	}


}
