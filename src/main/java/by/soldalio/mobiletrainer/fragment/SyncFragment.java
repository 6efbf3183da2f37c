/*
 * Shows the signed-in user's profile and active purchases, and lets the user switch account or
 * sync purchases with the server. setupViews reads the user for the token stored in Settings and
 * lists that user's active buys. syncBuys runs FirebaseProgramSync.completeBuy behind a wait
 * dialog and reloads the list on success. The progress dialog is closed again whenever the screen
 * style is applied or the fragment resumes.
 */
package by.soldalio.mobiletrainer.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import by.soldalio.mobiletrainer.adapter.BuyAdapter;
import by.soldalio.mobiletrainer.ui.BaseRecyclerAdapter;
import by.soldalio.mobiletrainer.dao.model.Buy;
import by.soldalio.mobiletrainer.dao.model.User;
import by.soldalio.mobiletrainer.dialog.AuthDialog;
import by.soldalio.mobiletrainer.model.Settings;
import by.soldalio.mobiletrainer.service.data.BuyService;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;
import by.soldalio.mobiletrainer.service.data.UserService;
import by.soldalio.mobiletrainer.program.DialogHelper;
import by.soldalio.mobiletrainer.program.ImageLoader;
import by.soldalio.mobiletrainer.sync.BaseSync;
import by.soldalio.mobiletrainer.sync.FirebaseProgramSync;

import com.smartfit.personaltrainer.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SyncFragment extends BaseFragment implements View.OnClickListener {

    protected Toolbar syncToolbar;
    /**
     * Set in setupViews and reused by syncBuys to reload the list.
     */
    BuyService buyService;
    private CircleImageView profileImage;
    private TextView nameText;
    private TextView emailText;
    private Button changeAccountButton;
    private Button syncButton;
    private RecyclerView buyRecyclerView;
    protected List<Buy> buys;
    protected BuyAdapter buyAdapter;
    /**
     * Loaded once in setupViews; its token keys every purchase read on this screen.
     */
    private User user;
    private com.afollestad.materialdialogs.MaterialDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sync;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setVisibility(View.GONE);
        navigation.setToolbarMode(Navigation.ToolbarMode.OVERLAP);
        setToolbarShadowVisible(false);
    }

    @Override
    protected void bindViews(View view) {
        profileImage = (CircleImageView) view.findViewById(R.id.profileImage);
        nameText = (TextView) view.findViewById(R.id.txtName);
        emailText = (TextView) view.findViewById(R.id.txtEmail);
        changeAccountButton = (Button) view.findViewById(R.id.changeAccount);
        syncButton = (Button) view.findViewById(R.id.sync);
        buyRecyclerView = (RecyclerView) view.findViewById(R.id.buyRecyclerView);
        syncToolbar = (Toolbar) view.findViewById(R.id.toolbar);
    }

    /**
     * Expects a user to exist for the stored token, since the user's fields are read right away.
     */
    @Override
    protected void setupViews() {
        DbServiceManager serviceProvider = DbServiceManager.getInstance();
        UserService userService = serviceProvider.getService(UserService.class);
        user = userService.readByToken(Settings.getInstance().getToken());

        ImageLoader.getInstance().displayImage(profileImage, user.getIcon());
        nameText.setText(user.getName());
        emailText.setText(user.getEmail());

        changeAccountButton.setOnClickListener(this);
        syncButton.setOnClickListener(this);

        syncToolbar.setTitle(R.string.sync_fragment_name);
        navigation.setToolbar(syncToolbar);

        buyService = serviceProvider.getService(BuyService.class);
        buys = buyService.readActiveBuy(user.getToken());
        buyAdapter = new BuyAdapter(getContext(), buys);
        buyRecyclerView.setAdapter(buyAdapter);
        buyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        buyRecyclerView.addItemDecoration(new BaseRecyclerAdapter.TopSpacingDecoration(0));
    }

    /**
     * Marks the session as started before showing the sign-in dialog, and passes cancel as true to
     * AuthDialog through its arguments.
     */
    protected void showAuthDialog() {
        Settings.getInstance().setSessionStarted(true);
        AuthDialog authDialog = new AuthDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("cancel", true);
        authDialog.setArguments(bundle);
        authDialog.show(getChildFragmentManager(), "AuthDialog ");

    }

    /**
     * completeBuy starts only when the wait dialog reports confirmation through onConfirmed. On
     * success the active buys are read again and a new adapter replaces the old one, while the
     * layout manager and decoration from setupViews stay in place. On failure the list is left as
     * it was.
     */
    protected void syncBuys() {
        progressDialog =  DialogHelper.getInstance().showTimedWaitDialog(getContext(), 0L, new DialogHelper.ConfirmCallback() {
            @Override
            public void onConfirmed() {
                final FirebaseProgramSync programSync = new FirebaseProgramSync(getContext());
                programSync.completeBuy(new BaseSync.SyncCallback() {
                    @Override
                    public void onSuccess() {

                        progressDialog.dismiss();
                        buys = buyService.readActiveBuy(user.getToken());
                        buyAdapter = new BuyAdapter(getContext(), buys);
                        buyRecyclerView.setAdapter(buyAdapter);

                    }

                    @Override
                    public void onFailure() {
                        progressDialog.dismiss();
                        Toast.makeText(getContext(), R.string.sync_error, Toast.LENGTH_SHORT).show();

                    }
                });
            }
        });

    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.statusbar_green;
    }

    @Override
    public void applyScreenStyle() {
        super.applyScreenStyle();
        // Closes a wait dialog still open from an earlier sync when the screen style is applied
        // again.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public String getScreenName() {
        return "Sync";
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.changeAccount:
                showAuthDialog();
                break;
            case R.id.sync:
                syncBuys();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
