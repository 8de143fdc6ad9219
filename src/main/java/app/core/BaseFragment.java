package app.core;

import androidx.fragment.app.Fragment;

/**
 * The base of the app's drawer and detail fragments.
 */
public class BaseFragment extends Fragment {
}
