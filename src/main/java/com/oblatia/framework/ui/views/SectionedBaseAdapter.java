package com.oblatia.framework.ui.views;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Base adapter to display a sectioned list. Supports section headers and items with different view types.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.SectionAdapter {

	// a mapping from an Adapter position to Section,Position
	@SuppressLint("UseSparseArrays")
	private SparseArray<Integer> positionToSection;
	/**
	 * All three caches are keyed by adapter position or section and are only cleared by the notify
	 * methods.
	 */
	@SuppressLint("UseSparseArrays")
	private SparseArray<Integer> positionToItem;

	// alternate mapping from a section to the count of items in that section
	@SuppressLint("UseSparseArrays")
	private SparseArray<Integer> sectionItemCounts;

	// Total count of items
	private int cachedCount = -1;
	/**
	 * -1 marks the count as not yet computed; 0 is a valid cached value.
	 */
	private int cachedSectionCount = -1;

	public SectionedBaseAdapter() {
		positionToSection = new SparseArray<Integer>();
		positionToItem = new SparseArray<Integer>();
		sectionItemCounts = new SparseArray<Integer>();
	}

	private int getCachedItemCount(int section) {
		Integer count = sectionItemCounts.get(section);
		if (count == null) {
			count = getItemCountInSection(section);
			sectionItemCounts.put(section, count);
		}

		return count;
	}
	
	/**
	 * Items default to type 0 and headers to getHeaderViewTypeCount() + 0, so 1, keeping both
	 * types below getViewTypeCount() of 2.
	 */
	private static int HEADER_VIEW_TYPE = 0;
	private static int ITEM_VIEW_TYPE = 0;

	@Override
	/**
	 * Given the item position, return true if the item is a header, false if the item is an item.
	 * 
	 * @return true if the item is a header, false otherwise
	 */
	public boolean isSectionHeader(int position) {
		// Each section takes its header plus its items. With sections of 2 and 3 items, headers
		// sit at 0 and 3, and items at 1-2 and 4-6.
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			// Is it the 0th position in the section? Then it must be a header
			if (position == count) {
				return true;
			}
			// is it within the current section? There it must be an item
			else if (position < count) {
				return false;
			}
			// Move to the next section count
			count += getCachedItemCount(i) + 1;
		}
		// Positions past the last section are never headers.
		return false;
	}

	@Override
	public int getPositionForSection(int section) {
		return HEADER_VIEW_TYPE;
	}

	@Override
	public final int getCount() {
		if (cachedCount >= 0) {
			return cachedCount;
		}

		int total = 0;

		// add all the sections.
		for (int i = 0; i < getSectionCount(); i++) {
			// The +1 counts the section header; sections of 2 and 3 items give 7.
			total += getCachedItemCount(i) + 1;
		}

		cachedCount = total;
		return total;
	}

	/**
	 * Returns the Adapter's Object at the given position.
	 */
	@Override
	public final Object getItem(int position) {
		int section = getSectionForPosition(position);
		int item = getItemIndexInSection(position);
		return getItemInSection(section, item);
	}

	/**
	 * Returns the Adapter's ID at the given position.
	 */
	@Override
	public final long getItemId(int position) {
		int section = getSectionForPosition(position);
		int item = getItemIndexInSection(position);
		return getItemIdInSection(section, item);
	}

	@Override
	public final int getItemViewType(int position) {
		if (isSectionHeader(position)) {
			// By default this yields 1, which is distinct from the item type 0.
			return getHeaderViewTypeCount() + getPositionForSection(getSectionForPosition(position));
		} else {
			return getItemType(getSectionForPosition(position), getItemIndexInSection(position));
		}
	}

	@Override
	public final int getSectionForPosition(int position) {
		// Results are memoized per position until the next notifyDataSetChanged or
		// notifyDataSetInvalidated.
		Integer cachedSection = positionToSection.get(position);
		if (cachedSection != null) {
			return cachedSection;
		}

		// the section at 0 is always 1st.. honestly!
		int prevSectionStartingPosition = 0;
		int currentSectionStartingPosition = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			// add 1 because of the header position
			currentSectionStartingPosition += (getCachedItemCount(i) + 1);
			// if the position is greater than the starting position of the
			// previous section
			if (!(position >= prevSectionStartingPosition)) {
				continue;
			}

			// but less then the current section, then it must belong to that
			// previous section
			if (position < currentSectionStartingPosition) {
				positionToSection.put(position, i);
				return i;
			}

			prevSectionStartingPosition = currentSectionStartingPosition;
		}

		// A position past the end maps to section 0.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// decide if the view needs to be a header or a standard item view
		if (isSectionHeader(position)) {
			return getSectionHeaderView(getSectionForPosition(position), convertView, parent);
		} else {
			return getItemViewInSection(getSectionForPosition(position), getItemIndexInSection(position), convertView,
					parent);
		}
	}

	/**
	 * Get the number of view types for the section item.
	 */
	public int getItemViewTypeCount() {
		return (1);
	}

	/**
	 * Get the number of view types for the section headers.
	 */
	public int getHeaderViewTypeCount() {
		return (1);
	}

	@Override
	public final int getViewTypeCount() {
		return getHeaderViewTypeCount() + getItemViewTypeCount();
	}
	
	public int getItemType(int section, int position){
		return  ITEM_VIEW_TYPE;
	}

	public abstract int getItemCountInSection(int section);

	public abstract Object getItemInSection(int section, int position);

	/**
	 * Returns the index within the section, not counting the header. Position 5 with sections of 2
	 * and 3 lies in the section starting at 3, so 5 - 3 - 1 = 1.
	 */
	public int getItemIndexInSection(int position) {
		Integer cachedPosition = positionToItem.get(position);
		if (cachedPosition != null) {
			return cachedPosition;
		}

		// the section at 0 is always 1st.. honestly!
		int prevSectionStartingPosition = 0;
		int currentSectionStartingPosition = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			// add 1 because of the header position
			currentSectionStartingPosition += (getCachedItemCount(i) + 1);
			// if the position is greater than the starting position of the
			// previous section
			if (!(position >= prevSectionStartingPosition)) {
				continue;
			}

			// but less then the current section, then it must belong to that
			// previous section
			if (position < currentSectionStartingPosition) {
				int subItemPosition = (position - prevSectionStartingPosition - 1);
				positionToItem.put(position, subItemPosition);
				return subItemPosition;
			}

			prevSectionStartingPosition = currentSectionStartingPosition;
		}

		// A position past the end maps to index 0.
		return 0;
	}

	public abstract long getItemIdInSection(int section, int position);

	@Override
	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	public abstract View getItemViewInSection(int section, int position, View convertView, ViewGroup parent);

	/**
	 * Specify the number of sections you have.
	 * 
	 * @return the number of sections
	 */
	public abstract int computeSectionCount();

	/**
	 * computeSectionCount is called at most once between data change notifications.
	 */
	private int getSectionCount() {
		if (cachedSectionCount >= 0) {
			return cachedSectionCount;
		}

		cachedSectionCount = computeSectionCount();

		return cachedSectionCount;
	}

	@Override
	public void notifyDataSetChanged() {
		// Every cache has to be dropped before notifying, or the list would read stale counts and
		// positions.
		positionToSection.clear();
		positionToItem.clear();
		sectionItemCounts.clear();
		cachedCount = -1;
		cachedSectionCount = -1;
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		positionToSection.clear();
		positionToItem.clear();
		sectionItemCounts.clear();
		cachedCount = -1;
		cachedSectionCount = -1;
		super.notifyDataSetInvalidated();
	}
}
