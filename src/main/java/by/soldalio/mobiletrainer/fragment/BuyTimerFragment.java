/*
 * Shows the purchase screen for the timer feature, always using the fixed id "buy.timer" for the
 * stored Buy record, the price lookup and the BuyActivity calls. setupViews hides the free-trial
 * link if a Buy record for that id exists, sends the four clickable views to onClick, and starts a
 * background task that puts the price text on the open button. Promo codes go from a dialog to
 * storeScreenName, which checks them as TIMER promos before BuyActivity activates the purchase
 * with the code. The hosting activity has to be a BuyActivity, since each action casts getActivity
 * to it.
 */
package by.soldalio.mobiletrainer.fragment;

import android.os.AsyncTask;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import by.soldalio.mobiletrainer.activity.BuyActivity;
import by.soldalio.mobiletrainer.dao.model.Buy;
import by.soldalio.mobiletrainer.program.DialogHelper;
import by.soldalio.mobiletrainer.sync.BaseSync;
import by.soldalio.mobiletrainer.sync.PromoRepository;
import by.soldalio.mobiletrainer.service.data.BuyService;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;

import com.smartfit.personaltrainer.R;

public class BuyTimerFragment extends BaseFragment implements View.OnClickListener {

    private ImageButton closeBtn;
    private Button openButton;
    private TextView freeView;
    private TextView promoView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_buy_timer;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        // The shared toolbar is hidden and the layout draws under it; the layout's own close
        // button takes its place.
        this.navigation.setToolbarMode(Navigation.ToolbarMode.OVERLAP);
        toolbar.setVisibility(View.GONE);
        setToolbarShadowVisible(false);
    }

    @Override
    protected void bindViews(View view) {
        openButton = (Button) view.findViewById(R.id.openBtn);
        closeBtn = (ImageButton) view.findViewById(R.id.closeBtn);
        freeView = (TextView) view.findViewById(R.id.free);
        promoView = (TextView) view.findViewById(R.id.promo);
    }

    @Override
    protected void setupViews() {
        BuyService buyS = DbServiceManager.getInstance().getService(BuyService.class);
        Buy buy = buyS.readById("buy.timer");
        // an existing purchase record means the free trial was already used
        if (buy != null) freeView.setVisibility(View.GONE);
        closeBtn.setOnClickListener(this);
        freeView.setOnClickListener(this);
        openButton.setOnClickListener(this);
        promoView.setOnClickListener(this);
        // The task starts before the labels are set; its result only touches openButton, so this
        // order doesn't affect them.
        new LoadButtonTextTask().execute();
        freeView.setText(getUnderlinedText(R.string.buy_free));
        promoView.setText(getUnderlinedText(R.string.buy_promo));
    }

    /**
     * An empty code is not rejected here: it goes to PromoRepository like any other code, and a
     * failed check shows the error_promo toast.
     */
    protected void storeScreenName(final String code) {
        PromoRepository promoRepository = new PromoRepository(getContext());
        promoRepository.checkPromo(code, PromoRepository.PromoType.TIMER, new BaseSync.SyncCallback() {
            @Override
            public void onSuccess() {
                ((BuyActivity) getActivity()).activateBuyWithStream("buy.timer", code);
            }

            @Override
            public void onFailure() {
                Toast.makeText(getContext(), R.string.error_promo, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * One UnderlineSpan covers the whole string, from 0 to its length, so the free and promo
     * labels read as links.
     */
    protected SpannableString getUnderlinedText(int textRes) {
        String string = getContext().getResources().getString(textRes);
        SpannableString spanString = new SpannableString(string);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spanString.setSpan(underlineSpan, 0, string.length(), 0);
        return spanString;
    }

    protected void showPromoDialog() {
        DialogHelper.getInstance().showPromoInputDialog(getContext(), new DialogHelper.TextInputCallback() {
            @Override
            public void onInput(String content) {
                storeScreenName(content);
            }
        });
    }

    /**
     * Close acts like the back button and promo opens the code dialog; free starts the trial and
     * open starts the purchase, both for "buy.timer".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeBtn:
                getActivity().onBackPressed();
                break;
            case R.id.promo:
                showPromoDialog();
                break;
            case R.id.free:
                ((BuyActivity) getActivity()).startTaste("buy.timer");
                break;
            case R.id.openBtn:
                ((BuyActivity) getActivity()).activateBuy("buy.timer");
                break;
        }
    }

    /**
     * Gets the price text on a background thread and sets it as the open button's label on the
     * main thread.
     */
    private class LoadButtonTextTask extends AsyncTask<Void, Void, Void> {
        protected String buttonText;

        @Override
        protected Void doInBackground(Void... params) {
            // When the fragment is already detached the lookup is skipped, buttonText stays null,
            // and onPostExecute shows the billing error toast.
            if (getActivity() != null) {
                buttonText = ((BuyActivity) getActivity()).getPurchaseToken("buy.timer");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (buttonText != null) {
                    openButton.setText(buttonText);
                } else
                    Toast.makeText(getContext(), R.string.billing_error_cost, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // Any failure while updating the view is only logged.
                Log.e("thread", e.getMessage(), e);
            }
        }
    }
}
