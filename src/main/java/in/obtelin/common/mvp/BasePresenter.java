package in.obtelin.common.mvp;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class BasePresenter<V extends MvpView> {
    // The view associated with this presenter
    protected Reference<V> viewRef;
    // Same reference under the name the app.* presenters use.
    protected Reference<V> view;

    // Attach the view to this presenter
    public void attachView(V view) {
        // The weak reference keeps the presenter from holding the view alive. Attaching again
        // replaces the previous view.
        viewRef = this.view = new WeakReference<>(view);
    }

    // Detach the view when done
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = view = null;
        }
    }

    // Check if the view is attached
    public boolean isViewAttached() {
        // Check this before each use of the view. get() can return null once the view is
        // collected, even without detachView.
        return viewRef != null && viewRef.get() != null;
    }

}
