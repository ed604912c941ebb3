package app.widget.list.adapter.base.loadmore

/**
 * Footer states handed to LoadMoreView.convert to choose what it shows.
 */
enum class LoadState {
    Complete,
    Loading,
    Fail,
    End
}
