/*
 * Builds an expandable list for one top-level category. Each second-level child becomes a header,
 * and its third-level children become selectable items. An item starts checked when its code
 * matches, ignoring case, one of the activity's selected categories. The top-level index comes
 * from the arguments set by newInstance and is read in onCreate, so items is filled before
 * initViews hands it to the adapter. A tap either reports the item to the activity in single mode
 * or toggles it in the activity's selection, and a RemoveCategoryEvent clears the matching check
 * while the view exists.
 */
package `in`.obtelin.common.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration
import `in`.obtelin.R
import `in`.obtelin.common.activity.SelectCategoryActivity
import `in`.obtelin.common.adapter.CategorySecondLevelAdapter
import `in`.obtelin.common.bean.RemoveCategoryEvent
import `in`.obtelin.common.view.CommonToolbar
import `in`.obtelin.common.view.ExpandableHeaderItem
import `in`.obtelin.common.view.SelectableDictItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CategorySecondLevelFragment : Fragment(), FlexibleAdapter.OnItemClickListener, FlexibleAdapter.OnItemLongClickListener {
	private lateinit var commonToolbar: CommonToolbar
	private lateinit var rvCategories: RecyclerView
	private lateinit var categorySecondLevelAdapter: CategorySecondLevelAdapter
	/**
	 * Holds only ExpandableHeaderItem entries, each of which owns SelectableDictItem sub-items.
	 * removeCategory casts on this basis.
	 */
	private val items = ArrayList<eu.davidea.flexibleadapter.items.IFlexible<*>>()
	/**
	 * -1 means no index was read, and onCreate then builds no items.
	 */
	private var dictPosition = -1

	companion object {
		private val DICT_POSITION_KEY = "DICT_DATA_POSITION"

		fun getDictPositionKey() = DICT_POSITION_KEY

		/**
		 * Stores the top-level index under DICT_POSITION_KEY for onCreate to read.
		 */
		fun newInstance(position: Int): CategorySecondLevelFragment {
			return CategorySecondLevelFragment().apply {
				arguments = Bundle().apply {
					putInt(getDictPositionKey(), position)
				}
			}
		}
	}

	private fun initViews(view: View) {
		commonToolbar = view.findViewById(R.id.common_toolbar)
		commonToolbar.setLeftBtnOnClickListener {
			parentFragmentManager.popBackStack()
		}

		// This fragment is passed as the listener, so taps reach onItemClick.
		categorySecondLevelAdapter = CategorySecondLevelAdapter(items, this)
		categorySecondLevelAdapter.expandItemsAtStartUp()
		categorySecondLevelAdapter.H1(true)
		categorySecondLevelAdapter.l0()

		rvCategories = view.findViewById(R.id.rv_categories)
		rvCategories.layoutManager = LinearLayoutManager(requireActivity())
		rvCategories.adapter = categorySecondLevelAdapter
		rvCategories.setHasFixedSize(true)
		val decoration = FlexibleItemDecoration(requireActivity())
		// The 4 offset is applied around views of the header layout.
		decoration.addItemViewType(R.layout.recycler_expandable_header_item)
		decoration.withOffset(4)
		rvCategories.addItemDecoration(decoration)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		arguments?.let {
			// Bundle.getInt returns 0 when the key is missing, so arguments without the key select
			// the first top-level category.
			dictPosition = it.getInt(DICT_POSITION_KEY)
		}
		if (dictPosition != -1) {
			val dictBeans = (requireActivity() as SelectCategoryActivity).getCategoryList()[dictPosition].child
			if (dictBeans.size > 0) {
				for (ii in dictBeans.indices) {
					// Ids are derived from indices: header 1's third child gets "EH1-SB2". They
					// stay unique within one top-level category.
					val headerItem = ExpandableHeaderItem("EH" + ii)
					headerItem.title = dictBeans[ii].dictItemName
					if (dictBeans[ii].child.size > 0) {
						for (jj in dictBeans[ii].child.indices) {
							val item = SelectableDictItem(headerItem.id + "-SB" + jj, dictBeans[ii].child[jj], (requireActivity() as SelectCategoryActivity).isSingleMode())
							item.title = dictBeans[ii].child[jj].dictItemName
							// check if selected
							for (dict in (requireActivity() as SelectCategoryActivity).getSelectedCategories()) {
								if (dict.dictItemCode.equals(item.dictBean.dictItemCode, true)) {
									item.isSelected = true
									break
								}
							}

							headerItem.addSubItem(item)
						}
					}

					items.add(headerItem)
				}
			}
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// Registered per view and undone in onDestroyView. Removals made while this fragment is on
		// screen reach the open list.
		EventBus.getDefault().register(this)
		// Inflate the layout for this fragment
		val view = inflater.inflate(R.layout.fragment_category_second_level, container, false)
		initViews(view)
		return view
	}

	override fun onDestroyView() {
		EventBus.getDefault().unregister(this)
		super.onDestroyView()
	}

	override fun onItemClick(view: View?, position: Int): Boolean {
		// Assumes the adapter has an item at the tapped position.
		val item = categorySecondLevelAdapter.getItem(position)!!
		if (item is SelectableDictItem) {
			// Single mode passes the item straight to the activity and keeps no checked state
			// here.
			if ((requireActivity() as SelectCategoryActivity).isSingleMode()) {
				(requireActivity() as SelectCategoryActivity).onCategoryClick(item.dictBean)
			} else {
				// change selection status and update items
				if (item.isSelected) {
					item.isSelected = false
					// The row is redrawn before the activity is told to remove the item.
					categorySecondLevelAdapter.notifyItemChanged(position)
					// remove
					(requireActivity() as SelectCategoryActivity).removeCategory(item.dictBean)
				} else {
					// In multi mode a new check is refused when the activity reports it is full.
					// The item stays unchecked and the activity shows its message.
					if ((requireActivity() as SelectCategoryActivity).isFull()) {
						(requireActivity() as SelectCategoryActivity).showFullMessage()
					} else {
						item.isSelected = true
						// add
						(requireActivity() as SelectCategoryActivity).onCategoryClick(item.dictBean)
						categorySecondLevelAdapter.notifyItemChanged(position)
					}
				}
			}
		}
		// Returning false for every tap.
		return false
	}

	override fun onItemLongClick(position: Int) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	fun removeCategory(event: RemoveCategoryEvent) {
		for (ii in items.indices) {
			for (jj in (items[ii] as ExpandableHeaderItem).subItems.indices) {
				val subItem = ((items[ii] as ExpandableHeaderItem).subItems[jj]) as SelectableDictItem
				// set selected status
				if (subItem.dictBean.dictItemCode.equals(event.dictItemCode, true) && subItem.isSelected) {
					subItem.isSelected = false
					categorySecondLevelAdapter.notifyDataSetChanged()
					return
				}
			}
		}
	}
}
