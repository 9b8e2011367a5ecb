package eu.davidea.flexibleadapter.livedata;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import java.util.List;

/**
 * ViewModel that loads a Source object for each Identifier posted to {@link #b} and builds
 * the adapter items from it into {@link #a}.
 * <p>
 * When the loaded Source is not valid, the previously built items are kept.
 */
public abstract class FlexibleViewModel<Source, AdapterItem, Identifier> extends ViewModel {

	/**
	 * Posting an Identifier here restarts loading. switchMap drops the LiveData of the previous
	 * Identifier, so late results for an old Identifier never reach a.
	 */
	protected MutableLiveData<Identifier> b = new MutableLiveData<>();
	protected LiveData<List<AdapterItem>> a =
			Transformations.switchMap(b, new Function<Identifier, LiveData<List<AdapterItem>>>() {
				@Override
				public LiveData<List<AdapterItem>> apply(Identifier identifier) {
					// Transformations.map applies this function on the main thread, matching the
					// @MainThread mark on c.
					return Transformations.map(a(identifier), new Function<Source, List<AdapterItem>>() {
						@Override
						public List<AdapterItem> apply(Source source) {
							// b receives a possibly null Source. When it fails, the current value
							// of a is returned, so observers get the old list again; before any
							// valid Source that value is null.
							return b(source)
									? c(source)
									: a.getValue();
						}
					});
				}
			});

	/**
	 * Loads the source data for the given identifier.
	 *
	 * @return the Source object for which to build all UI items.
	 * @see #a
	 */
	@NonNull
	protected abstract LiveData<Source> a(@NonNull Identifier identifier);

	/**
	 * Checks if the given Source object or list is valid and you can proceed.
	 *
	 * @param source the Source object for which to build the items.
	 * @return true if the source is valid and can be used.
	 * @see #a
	 */
	protected abstract boolean b(@Nullable Source source);

	/**
	 * @param source the Source object for which to build all UI items.
	 * @return build all items for the given Source.
	 * @see #a
	 */
	@MainThread
	protected abstract List<AdapterItem> c(@NonNull Source source);

}
