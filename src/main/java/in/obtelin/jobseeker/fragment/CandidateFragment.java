/*
 * Base fragment with empty onPageShown and onPageHidden hooks for subclasses to override.
 */
package in.obtelin.jobseeker.fragment;

import androidx.fragment.app.Fragment;

public class CandidateFragment extends Fragment {

    protected void onPageHidden() {}

    protected void onPageShown() {}

}
