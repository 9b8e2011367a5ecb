/*
 * Inflates the fragment_jobseeker_msg_chat layout without a parent and returns it; it keeps no
 * state and registers no listeners.
 */
package in.obtelin.jobseeker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import in.obtelin.R;

public class JobseekerMsgChatFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_jobseeker_msg_chat, null);
        return rootView;
    }
}
