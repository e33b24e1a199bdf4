/*
 * Settings screen: mDeclarations binds five buttons to this fragment's onClick. onClick opens the
 * about page, the change-password or profile activity, or a confirmation dialog for logout or
 * account deletion. Confirming logout clears every stored preference, including the login user
 * whose token NewsListFragment sends as a header. It then starts the login activity and finishes
 * this activity along with those below it that share its affinity. Both dialog builders follow the
 * same order: an untitled cancelable dialog, lookup and wiring of the Yes and No buttons, show,
 * then sizing of the window.
 */
package in.talroria.leicestershirecccccricket.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import in.talroria.leicestershirecccccricket.AboutUsDialogActivity;
import in.talroria.leicestershirecccccricket.AppConstants;
import in.talroria.leicestershirecccccricket.ChangePasswordActivity;
import in.talroria.leicestershirecccccricket.LoginScreenActivity;
import in.talroria.leicestershirecccccricket.ProfileScreenActivity;
import in.talroria.leicestershirecccccricket.R;
import in.talroria.leicestershirecccccricket.base.BaseFragment;
import in.talroria.leicestershirecccccricket.model.LoginUser;
import in.talroria.leicestershirecccccricket.utils.AnimUtils;
import in.talroria.leicestershirecccccricket.utils.AppUtil;
import in.talroria.leicestershirecccccricket.utils.SharedPreference;

public class SettingsFragment extends BaseFragment implements View.OnClickListener, AppConstants {

    private View mParent;
    private Button btnRefer;
    private Button btnReferral, btnChangePassword, btnPrivacy, btnAboutUs, btnLogout,btnMyProfile,btnDeleteAccount;
    private ProgressDialog mProgressDialog;
    private LinearLayout mRootView;
    private LoginUser loginUser;

    //Check internet availability
    private AppUtil mAppUtils;
    private SharedPreference mSharedPref;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParent = inflater.inflate(R.layout.setting_screen_fragment, container, false);
        mDeclarations();
        return mParent;
    }

    //---------------------------------- Declaration Method-------------------------------------------
    private void mDeclarations() {
        mAppUtils = new AppUtil(getContext());
        mSharedPref = new SharedPreference(getContext());
        // Snapshot of the stored login user, taken when the view is built.
        loginUser = mSharedPref.getLoginUser();
        // Each of these ids must exist in the layout. A missing one makes findViewById return
        // null, and the setOnClickListener call then throws.
        btnChangePassword = (Button) mParent.findViewById(R.id.btnChangePasswordSettingScreen);
        btnChangePassword.setOnClickListener(this);
        btnAboutUs = (Button) mParent.findViewById(R.id.btnAboutUsSettingScreen);
        btnAboutUs.setOnClickListener(this);
        btnDeleteAccount = (Button) mParent.findViewById(R.id.btnDeleteAccountSettingScreen);
        btnDeleteAccount.setOnClickListener(this);
        btnLogout = (Button) mParent.findViewById(R.id.btnLogoutSettingScreen);
        btnLogout.setOnClickListener(this);
        btnMyProfile = (Button) mParent.findViewById(R.id.btnProfileSettingScreen);
        btnMyProfile.setOnClickListener(this);
    }


    //---------------------------------- OnClick----------------------------------------------------
    @Override
    public void onClick(View view) {
        Intent intent;
        // Only the five ids registered in mDeclarations reach here. Any other id falls through
        // with no action.
        switch (view.getId()) {
            case R.id.btnAboutUsSettingScreen:
                intent = new Intent(getContext(), AboutUsDialogActivity.class);
                // AboutUsDialogActivity receives a title and a page URL as extras. The URL points
                // at an HTML file bundled in the app's assets.
                intent.putExtra("Title", "ABOUT US");
                intent.putExtra("Url", "file:///android_asset/Aboutus.html");
                startActivity(intent);

                break;

            case R.id.btnChangePasswordSettingScreen:
                startActivity(new Intent(getContext(),ChangePasswordActivity.class));
                break;

            case R.id.btnLogoutSettingScreen:
                alterDialogForLogout();
                break;

            case R.id.btnProfileSettingScreen:
                startActivity(new Intent(getContext(),ProfileScreenActivity.class));
                break;

            case R.id.btnDeleteAccountSettingScreen:
                alterDialogForDeleteAccount();
                break;
        }
    }
    /**
     * The delete layout must define the same Yes and No ids as the logout layout, or the lookups
     * return null and wiring them throws. Here Yes and No each only close the dialog.
     */
    public void alterDialogForDeleteAccount() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Cancelable, so the back key dismisses the dialog without any action.
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_delete_account_screen);
        Button btnYes = (Button)dialog.findViewById(R.id.btnYes_LogoutDialog);
        Button btnNo = (Button)dialog.findViewById(R.id.btnNo_LogoutDialog);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Window changes follow show. The transparent background leaves only the layout's own
        // drawing visible, the width spans the window and the height wraps the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
        /**
         * Same construction as the delete dialog, with its own layout. Only Yes ends the session.
         */
        public void alterDialogForLogout() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_logout_screen);
        Button btnYes = (Button)dialog.findViewById(R.id.btnYes_LogoutDialog);
        Button btnNo = (Button)dialog.findViewById(R.id.btnNo_LogoutDialog);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Clearing every preference removes the stored login user along with all other
                // saved values.
                SharedPreference sharedPreference = new SharedPreference(getContext());
                sharedPreference.clearAllPreferences();
                Intent loginIntent = new Intent(getActivity(), LoginScreenActivity.class);
                startActivity(loginIntent);
                // The exit animation is set before finishAffinity. finishAffinity finishes this
                // activity and those below it in the task with the same affinity, so back from the
                // login screen does not return here.
                AnimUtils.activityexitAnim(getActivity());
                getActivity().finishAffinity();

            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
