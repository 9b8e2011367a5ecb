// Stand-in for the data-binding mapper generated for FlexibleAdapter's databinding module (eu.davidea.flexibleadapter.databinding): it binds no layouts.
package eu.davidea.flexibleadapter.databinding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Every tag gives 0 here, while a generated mapper maps its own layouts' tags to layout
        // ids.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
