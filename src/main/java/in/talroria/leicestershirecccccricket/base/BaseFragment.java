package in.talroria.leicestershirecccccricket.base;

import android.support.v4.app.Fragment;

/**
 * Base fragment: hideDialog closes the wait dialog of its host screen, as BaseActivity's
 * hideDailog does for a screen.
 */
public class BaseFragment extends Fragment {

    public void hideDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideDailog();
        }
    }
}
