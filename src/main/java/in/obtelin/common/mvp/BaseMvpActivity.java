package in.obtelin.common.mvp;

import in.obtelin.net.exception.ApiException;
import in.obtelin.utils.ToastUtils;


/**
 * Ties a presenter to the activity's lifetime and shows API errors as a centered toast.
 */
public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseActivity implements MvpView {
	protected T presenter;

	@Override
	protected void onDestroy() {
		// presenter may never have been assigned by a subclass, so detach only when it exists,
		// before base teardown.
		if (presenter != null) {
			presenter.detachView();
		}
		super.onDestroy();
	}

	@Override
	public void showError(ApiException exception) {
		ToastUtils.showCenterToast(exception.getDisplayMessage());
	}
}
