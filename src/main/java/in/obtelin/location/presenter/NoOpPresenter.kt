package `in`.obtelin.location.presenter

import `in`.obtelin.common.mvp.BasePresenter

/**
 * Presenter typed on Any that adds nothing beyond BasePresenter.
 */
class NoOpPresenter : BasePresenter<Any>()
