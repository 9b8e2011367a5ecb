package in.obtelin.mvp.contract;

import in.obtelin.common.mvp.MvpView;

public interface MessageView extends MvpView {
    /**
     * Both methods take the same code string; only toast or dialog differs.
     */
    void showToast(String code);
    void showDialog(String code);

}
