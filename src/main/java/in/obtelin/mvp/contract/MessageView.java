package in.obtelin.mvp.contract;

import in.obtelin.common.mvp.MvpView;

public interface MessageView extends MvpView {
    /**
     * Both methods take the same code string; only saved or updated differs.
     */
    void onContentSaved(String code);
    void onContentUpdated(String code);

}
