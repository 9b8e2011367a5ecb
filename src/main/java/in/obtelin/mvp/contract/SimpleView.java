package in.obtelin.mvp.contract;

import in.obtelin.common.mvp.MvpView;

/**
 * 通用的MvpView
 */
public interface SimpleView extends MvpView {

}
