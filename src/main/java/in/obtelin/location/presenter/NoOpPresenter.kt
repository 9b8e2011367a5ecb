package `in`.obtelin.location.presenter

import `in`.obtelin.common.mvp.BasePresenter
import `in`.obtelin.common.mvp.MvpView

/**
 * Presenter typed on any MvpView that adds nothing beyond BasePresenter.
 */
class NoOpPresenter : BasePresenter<MvpView>()
