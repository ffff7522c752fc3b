package ch.tutti.li.base

import ch.tutti.api.models.shared.Item
import ch.tutti.core.Presenter
import ch.tutti.core.view.events.ViewEvent

interface Contract {

    class ViewEvents {
        /**
         * True makes the presenter show the refresh state before loading.
         */
        class AdLoadEvent(val reload: Boolean) : ViewEvent
    }

    class AdapterEvents {
        /**
         * Changing the sort always triggers a full reload.
         */
        class OutputSort(val sortIndex: Int) : ViewEvent
    }

    interface LiView<T> {
        /**
         * Show listings in the ViewHolder.
         *
         * @param liItems List of Items to be displayed in the ViewHolder
         * @param sortingIndex The current selected sorting index
         * @param totalSearchResult The total number of items responded for search
         * @param stateIndex The location where item was posted
         * @param canLoadMore A boolean which is true if more items possible to fetch
         */
        fun showItems(liItems: List<out T>, sortingIndex: Int, stateIndex: Int, totalSearchResult: Int, canLoadMore: Boolean)

        /**
         * Append listings to the existing items in ViewHolder.
         *
         * @param liItems List of Items to be appended to the ViewHolder
         */
        fun appendItems(liItems: List<out T>, canLoadMore: Boolean)

        /**
         * Display empty info when zero result in the search.
         */
        fun showEmptyScreen()

        /**
         * Show being in a refreshing state.
         */
        fun showRefreshing()

        /**
         * Hide being in a refreshing state.
         */
        fun hideLoadingIndicator()

        fun selectItem(item: Item)
    }

    interface LiPresenter : Presenter {
        fun resetFilterAndSort()
    }
}
